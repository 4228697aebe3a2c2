/*
 * Lists per-member visit summaries (MgrVisitSum) for a CpyTeamUI screen, with counts shown in
 * units of "家". Each row shows an avatar, a shortened name and title, today's and the month's
 * counts beside dgqty and mgqty, and two percentages. Both percentages are computed over the whole
 * list rather than the row. The address text and the map icon are hidden on every row. A row tap
 * goes to the hosting CpyTeamUI's showDirVisitFollow, and an avatar tap dials the stored mobile
 * when it is not empty.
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
import com.ixvolio.app.ui.CpyTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CpyVistSumAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MgrVisitSum> list;
	private CpyTeamUI cpyteamui = null;
	private SimpleDateFormat hdf = new SimpleDateFormat("HH:mm");
	private String nam = "";
	private int resource;

	public CpyVistSumAdapter(Context context, int resource, List<MgrVisitSum> list) {
		this.resource = resource;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context passed in must be a CpyTeamUI; any other Context fails this cast.
		cpyteamui = (CpyTeamUI) context;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = mInflater.inflate(resource, null);
		DecimalFormat df=new DecimalFormat("0.00");
		final MgrVisitSum obj = list.get(position);

		SmartImageView usrimg = (SmartImageView) convertView.findViewById(R.id.usrimg);
		TextView bdattv = (TextView) convertView.findViewById(R.id.bdattv);
		TextView edattv = (TextView) convertView.findViewById(R.id.edattv);
		TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
		addrtv.setVisibility(View.GONE);
		
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView todaygqtytv = (TextView) convertView.findViewById(R.id.todaygqtytv);
		ImageView mapimg = (ImageView) convertView.findViewById(R.id.maplocimg);
		mapimg.setVisibility(View.GONE);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mgqtytv = (TextView) convertView.findViewById(R.id.mgqtytv);

		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),R.drawable.photo_teamdefault, R.drawable.photo100_loading);
		String usrnam = obj.nam;
		// Null names skip the shortening. Names longer than 8 characters keep their last 8 behind
		// "...".
		if (usrnam != null && usrnam.length() > 8) {
			usrnam = "..." + usrnam.substring(usrnam.length() - 8);
		}
		usrnamtv.setText(usrnam + "丨" + obj.title);
		// Sums run over the entire list on each bind, so every row shows the same two percentages.
		int dqty = 0, mqty = 0;
		double dgqty = 0, mgqty = 0;
		for (MgrVisitSum ord : list) {
			dqty += ord.dqty;
			mqty += ord.mqty;
			dgqty += ord.dgqty;
			mgqty += ord.mgqty;
		}
		// Multiplying by 100.0 makes the product a double before the division, e.g. 6 against a
		// total of 8 gives "75.00%". An empty text is shown when the total is zero. Here bdattv
		// and edattv hold the today and month percentages.
		bdattv.setText(dgqty != 0 ? df.format(dqty * 100.0 / dgqty) + "%" : "");
		edattv.setText(mgqty != 0 ? df.format(mqty * 100.0 / mgqty) + "%" : "");
		// Counts are written with String.valueOf, so they show no fixed decimal places, unlike the
		// percentages.
		todayqtytv.setText(String.valueOf(obj.dqty) + "家");
		todaygqtytv.setText(String.valueOf(obj.dgqty) + "家");

		mqtytv.setText(String.valueOf(obj.mqty) + "家");
		mgqtytv.setText(String.valueOf(obj.mgqty) + "家");
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cpyteamui.showDirVisitFollow(obj.id, obj.nam);
			}
		});

		final FrameLayout imglayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
		// The mobile is stored in the tag on each bind and read at click time, so a recycled row
		// dials the number of the row it now shows.
		imglayout.setTag(obj.mobile);
		imglayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mob = (String) v.getTag();
				if (!StringUtils.isEmpty(mob)) {
					UIHelper.dial(v.getContext(), mob);
				}
			}
		});
		return convertView;
	}
}
