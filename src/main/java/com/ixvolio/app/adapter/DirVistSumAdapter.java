/*
 * Lists MgrVisitSum rows for the DirTeamUI screen. Each row shows a photo, name and title, the
 * person's day and month counts, and two ratios built from the totals of the whole list, so every
 * row shows the same ratios. The address and map views are hidden on each bind. Tapping a row asks
 * the host activity for the follow-up view, and tapping the photo dials the stored mobile number.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MgrVisitSum;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.DirTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DirVistSumAdapter extends BaseAdapter {
	private List<MgrVisitSum> list;
	private LayoutInflater mInflater;
	private int resource;
	private DirTeamUI cpyteamui = null;
	private String nam = "";
	private long dirid = 0;
	private SimpleDateFormat hdf = new SimpleDateFormat("HH:mm");

	/**
	 * The int named mgrId is the row layout resource. The context must be a DirTeamUI, because it
	 * is cast to one.
	 */
	public DirVistSumAdapter(Context context, int mgrId,
			List<MgrVisitSum> list, String nam, long dirid) {
		this.resource = mgrId;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cpyteamui = (DirTeamUI) context;
		this.nam = nam;
		this.dirid = dirid;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this indexes the list with no null check.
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
		DecimalFormat df = new DecimalFormat("0.00");
		final MgrVisitSum obj = list.get(position);
		SmartImageView usrimg = (SmartImageView) convertView
				.findViewById(R.id.usrimg);
		TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
		// These views are hidden on every bind, so recycled rows never show them.
		addrtv.setVisibility(View.GONE);
		TextView bdattv = (TextView) convertView.findViewById(R.id.bdattv);
		TextView edattv = (TextView) convertView.findViewById(R.id.edattv);
		TextView todayqtytv = (TextView) convertView
				.findViewById(R.id.todayqtytv);
		TextView todaygqtytv = (TextView) convertView
				.findViewById(R.id.todaygqtytv);
		ImageView mapimg = (ImageView) convertView.findViewById(R.id.maplocimg);
		mapimg.setVisibility(View.GONE);
		
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mgqtytv = (TextView) convertView.findViewById(R.id.mgqtytv);

		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),
				R.drawable.photo_teamdefault, R.drawable.photo100_loading);
		// A null name is left null. Only non-null names longer than 8 characters become "..." plus
		// their last 8.
		String usrnam = obj.nam;
		if (usrnam != null) {
			if (usrnam.length() > 8)
				usrnam = "..." + usrnam.substring((usrnam.length()) - 8);
		}
		usrnamtv.setText(usrnam + "丨" + obj.title);
		// The totals are summed again over the whole list for every row. E.g. dqty totals 6 and
		// dgqty totals 8 give "75.00%", and a zero divisor gives empty text.
		int dqty = 0, mqty = 0;
		double dgqty = 0, mgqty = 0;
		for (MgrVisitSum ord : list) {
			dqty += ord.dqty;
			mqty += ord.mqty;
			dgqty += ord.dgqty;
			mgqty += ord.mgqty;
		}
		bdattv.setText(dgqty != 0 ? df.format(dqty * 100.0 / dgqty) + "%" : "");
		edattv.setText(mgqty != 0 ? df.format(mqty * 100.0 / mgqty) + "%" : "");
		// The counts print as plain numbers followed by 家, without decimal formatting.
		todayqtytv.setText(obj.dqty + "家");
		todaygqtytv.setText(obj.dgqty + "家");
		
		mqtytv.setText(obj.mqty + "家");
		mgqtytv.setText(obj.mgqty + "家");

		// The listener captures this bind's obj, so a reused row opens its current person.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cpyteamui
				.showMgrVisitFollow(obj.id,dirid,nam,obj.nam);
			}
		});
		
		final FrameLayout imglayout = (FrameLayout)convertView.findViewById(R.id.img_layout);
		// The tag holds this row's mobile number and is read back on click. An empty or null
		// number does nothing.
		imglayout.setTag(obj.mobile);
		imglayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mob = (String)v.getTag();
				if(!StringUtils.isEmpty(mob))
					UIHelper.dial(v.getContext(), mob);
			}
		});
		return convertView;
	}

}
