/*
 * Lists per-member order summaries (MgrOrdSum) for a CpyTeamUI screen. Each row shows an avatar, a
 * shortened name with title, today's and the month's quantities and sale figures, and two
 * percentages. Both percentages are computed over the whole list rather than the row. Tapping a
 * row asks the hosting CpyTeamUI to show that member's follow-up view. Tapping the avatar area
 * dials the member's mobile number when one is set.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MgrOrdSum;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.CpyTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CpyOrderRouteAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MgrOrdSum> list;
	private CpyTeamUI cpyteamui = null;
	private int resource;

	public CpyOrderRouteAdapter(Context context, int resource, List<MgrOrdSum> list) {
		this.resource = resource;
		this.list = list;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		final MgrOrdSum obj = list.get(position);

		SmartImageView usrimg = (SmartImageView)convertView.findViewById(R.id.usrimg);
		TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
		
		TextView daotv = (TextView)convertView.findViewById(R.id.todayaotv);
		TextView todayqtytv = (TextView)convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv = (TextView)convertView.findViewById(R.id.todayamttv);
		TextView mdaotv = (TextView)convertView.findViewById(R.id.maotv);
		TextView mamttv = (TextView)convertView.findViewById(R.id.mamttv);
		TextView mqtytv = (TextView)convertView.findViewById(R.id.mqtytv);

		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),R.drawable.doorhead, R.drawable.photo100_loading);
		
		String usrnam = obj.nam;
		// Names longer than 8 characters keep only their last 8 behind "...", so a 10-character
		// name loses its first two.
		if (usrnam.length() > 8) {
			usrnam = "..." + usrnam.substring(usrnam.length() - 8);
		}
		
		usrnamtv.setText(usrnam+"丨"+obj.title);

		// Totals are summed over every entry in list on each bind, so both percentages are the
		// same on every row. For example, dqty totals of 30 against dgsale totals of 40 give
		// "75.00%".
		double dqty=0,mqty=0,dgqty=0,mgqty=0;
		for(MgrOrdSum ord:list){
			dqty+=ord.dqty;
			mqty+=ord.mqty;
			dgqty+=ord.dgsale;
			mgqty+=ord.mgsale;
		}
		
		// A zero total leaves the text empty, which avoids dividing by zero.
		daotv.setText(dgqty!=0?df.format(dqty*100/dgqty)+"%":"");
		mdaotv.setText(mgqty!=0?df.format(mqty*100/mgqty)+"%":"");
		todayqtytv.setText(df.format(obj.dqty)+"箱");
		mqtytv.setText(df.format(obj.mqty)+"箱");
		// These amount views receive the row's dgsale and mgsale values with the "箱" unit.
		todayamttv.setText(df.format(obj.dgsale)+"箱");
		mamttv.setText(df.format(obj.mgsale)+"箱");
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cpyteamui.showDirVisitFollow(obj.id, obj.nam);
			}
		});
		final FrameLayout imglayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
		// The number is carried in the view tag and read back at click time, so a recycled row
		// dials the mobile of the row it now shows.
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
