/*
 * Binds stores to rows with a photo, name, shortened address, distance, contact, days since the
 * last visit and flag icons. Two optional constructor settings shape each row: showflg "0" colours
 * the day count by visit cycle, and showGSB allows the grade icon. The distance and each flag icon
 * are set visible or gone on every bind, since rows are recycled across stores.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.common.ImageUtils;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 门店列表适配器：门店名、地址、距离、联系人、未拜访天数与标识
 */
public class StoreListAdapter extends BaseAdapter {
	/**
	 * "0" colours the visit-reminder circle by the visit cycle.
	 */
	private String showflg = "0";
	/**
	 * Shows the importance-grade "A" icon.
	 */
	private boolean showGSB = true;

	private List<Cust> list;
	private int resource;
	private LayoutInflater mInflater;

	/**
	 * Leaves the defaults in place: showflg "0" and showGSB true, which only the longer
	 * constructors override.
	 */
	public StoreListAdapter(Context context, int resource, List<Cust> list) {
		this.resource = resource;
		this.list = list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public StoreListAdapter(Context context, int resource, List<Cust> list, String showflg) {
		this(context, resource, list);
		this.showflg = showflg;
	}

	public StoreListAdapter(Context context, int resource, List<Cust> list, String showflg,
			boolean showGSB) {
		this(context, resource, list, showflg);
		this.showGSB = showGSB;
	}

	/**
	 * 1000 米以上以千米显示，如 1534 为 "1.53千米"；0 表示没有距离
	 */
	private String getDistance(long dist) {
		if (dist >= 1000) {
			// Divides as float and shows two decimals, so 1534 gives "1.53千米". Below 1000 the
			// whole metres are shown.
			return String.format("%.2f千米", (float) dist / 1000f);
		} else {
			return dist + "米";
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		Cust cust = list.get(position);
		TextView custnamTxt = (TextView) convertView.findViewById(R.id.prodnam_tv);
		custnamTxt.setText(cust.custnam);

		String custaddr = cust.address;
		TextView custaddrTxt = (TextView) convertView.findViewById(R.id.amt_tv);
		// An address longer than 12 characters keeps only its last 12 behind "...", so a
		// 20-character address drops its first 8.
		if (custaddr != null && custaddr.length() > 12) {
			custaddr = "..." + custaddr.substring(custaddr.length() - 12);
		}
		custaddrTxt.setText(custaddr);

		TextView custdistanceTXT = (TextView) convertView.findViewById(R.id.store_distance_tv);
		// A distance of zero or less means none is known, so the field is hidden.
		if (cust.dist > 0) {
			custdistanceTXT.setVisibility(View.VISIBLE);
			custdistanceTXT.setText(getDistance(cust.dist));
		} else {
			custdistanceTXT.setVisibility(View.GONE);
		}
		TextView linkmanTxt = (TextView) convertView.findViewById(R.id.store_linkman_tv);
		linkmanTxt.setText(cust.linkman);

		TextView ncdayTxt = (TextView) convertView.findViewById(R.id.ncday_tv);
		// With no cycle, or 100 days or more, the field shows three spaces instead of a number.
		if (cust.cycle == 0 || cust.ncday >= 100) {
			ncdayTxt.setText("   ");
		} else {
			ncdayTxt.setText(String.valueOf(cust.ncday));
		}
		if ("0".equals(showflg)) {
			// Cycle 0 is grey, 1 green, 2 yellow, and any other value red. With any other showflg
			// the background is left as the layout sets it.
			if (cust.cycle == 0) {
				ncdayTxt.setBackgroundResource(R.drawable.graycircle);
			} else if (cust.cycle == 1) {
				ncdayTxt.setBackgroundResource(R.drawable.greencircle);
			} else if (cust.cycle == 2) {
				ncdayTxt.setBackgroundResource(R.drawable.yellowcircle);
			} else {
				ncdayTxt.setBackgroundResource(R.drawable.redcircle);
			}
		}

		ImageView gsbimg = (ImageView) convertView.findViewById(R.id.img_gsbflg);
		ImageView ecimg = (ImageView) convertView.findViewById(R.id.img_ecflg);
		ImageView agimg = (ImageView) convertView.findViewById(R.id.img_agflg);
		// The grade icon needs both showGSB and an impdeg of "A".
		gsbimg.setVisibility(showGSB && "A".equals(cust.impdeg) ? View.VISIBLE : View.GONE);
		agimg.setVisibility("Y".equals(cust.agflg) ? View.VISIBLE : View.GONE);
		if ("Y".equals(cust.agflg)) {
			agimg.setBackgroundResource(R.drawable.icon_agflg);
		}
		ecimg.setVisibility("Y".equals(cust.ecflg) ? View.VISIBLE : View.GONE);

		SmartImageView img = (SmartImageView) convertView.findViewById(R.id.doorhead_img);
		// The thumbnail URL comes from ImageUtils.getMinImageHttpUrl, with the door-head drawable
		// as the fallback and the loading drawable shown while it downloads.
		img.setImageUrl(ImageUtils.getMinImageHttpUrl(cust.picurl), R.drawable.doorhead,
				R.drawable.photo100_loading);
		return convertView;
	}
}
