/*
 * Lists MgrOrdSum rows for the DirTeamUI screen. Each row shows a person's photo, name and title,
 * their own day and month figures, and two ratios. The ratios are computed over the whole list on
 * every bind, so each row shows the same pair. Tapping a row opens the follow-up view through the
 * host activity, using the id and name given at construction. Tapping the photo dials the row's
 * mobile number.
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
import com.ixvolio.app.ui.DirTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class DirOrderRouteAdapter extends BaseAdapter{
	private List<MgrOrdSum> list;
	private LayoutInflater mInflater;
	private int  resource;
	private DirTeamUI cpyteamui=null;
	private String nam = "";
	private long dirid = 0;
	
	/**
	 * The int named mgrId is the row layout resource. The context must be a DirTeamUI, because it
	 * is cast to one.
	 */
	public DirOrderRouteAdapter(Context context, int mgrId,
			List<MgrOrdSum> list, String nam,long dirid) {
		this.resource = mgrId;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cpyteamui = (DirTeamUI) context;
		this.nam=nam;
		this.dirid=dirid;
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
		// A new formatter is created on each bind.
		DecimalFormat df = new DecimalFormat("0.00");
		final MgrOrdSum obj = list.get(position);
		SmartImageView usrimg = (SmartImageView) convertView
				.findViewById(R.id.usrimg);
		TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
		
		TextView daotv =(TextView) convertView.findViewById(R.id.todayaotv); 
		TextView todayqtytv = (TextView) convertView
				.findViewById(R.id.todayqtytv);
		TextView todayamttv = (TextView) convertView
				.findViewById(R.id.todayamttv);
		
		TextView mdaotv =(TextView) convertView.findViewById(R.id.maotv);
		TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);

		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),
				R.drawable.doorhead, R.drawable.photo100_loading);
		String  usrnam = obj.nam == null ? "" : obj.nam;
		// Names longer than 8 characters keep their last 8 after "...", e.g. a 10-character name
		// drops its first 2. A null name is shown as empty.
		if (usrnam.length() > 8)
			usrnam = "..."
					+ usrnam.substring((usrnam.length()) - 8);
		usrnamtv.setText(usrnam + "丨" + obj.title);
		double dqty=0,mqty=0,dgqty=0,mgqty=0;
		// The sums run over the entire list for each row bound, so binding n rows takes n times n
		// steps.
		for(MgrOrdSum ord:list){
			dqty += ord.dqty; mqty+=ord.mqty;
			dgqty+= ord.dgsale;mgqty+=ord.mgsale;
		}
		
		// The ratio is the total dqty times 100 over the total dgsale, left empty when that total
		// is zero; e.g. totals 30 and 40 give "75.00%".
		daotv.setText(dgqty!=0? df.format(dqty*100/dgqty) + "%" :"");
		mdaotv.setText(mgqty!=0? df.format(mqty*100/mgqty)+"%":"");
		todayqtytv.setText(df.format(obj.dqty) + "箱");
		mqtytv.setText(df.format(obj.mqty) + "箱");
		todayamttv.setText(df.format(obj.dgsale) + "箱");
		mamttv.setText(df.format(obj.mgsale) + "箱");

		
		// The listener captures this bind's obj and is replaced when the view is reused.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cpyteamui
				.showMgrVisitFollow(obj.id,dirid,nam,obj.nam);

			}
		});
		
		final FrameLayout imglayout = (FrameLayout)convertView.findViewById(R.id.img_layout);
		// The mobile number is stored as the tag and read back on click, so a recycled row dials
		// its current person. An empty or null number does nothing.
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
