/*
 * Shows one row per OrdSumMgr with a photo, a shortened name, day and month quantities, the
 * percentage of each against dgsale and mgsale, and those two values. Tapping a row calls
 * showOrderMsg on the hosting RespTeamUI, and tapping the photo area dials the row's mobile
 * number.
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
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.RespTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RespOrderRouteAdapter  extends BaseAdapter{


	private RespTeamUI teamui = null;
	private int resource;
	private List<OrdSumMgr> list;
	private LayoutInflater mInflater;

	public RespOrderRouteAdapter(Context context, int resource,  List<OrdSumMgr> list){
		this.resource=resource;
		this.list=list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be a RespTeamUI, or this cast throws ClassCastException.
		teamui = (RespTeamUI)context;
	}
	@Override
	public int getCount() {
		return list==null? 0:list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every id is 0, so rows are known only by position.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(this.resource, null);		
		} 

		DecimalFormat df = new DecimalFormat("0.00");
		final OrdSumMgr obj = list.get(position);
		SmartImageView usrimg = (SmartImageView) convertView.findViewById(R.id.usrimg);
		TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
		TextView daotv = (TextView) convertView.findViewById(R.id.todayaotv);
		TextView mdaotv = (TextView) convertView.findViewById(R.id.maotv);
		TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.ydpic), R.drawable.doorhead, R.drawable.photo100_loading);
		String usrnam = obj.ydnam;
		// Longer names keep their last 8 characters behind "...", so "ABCDEFGHIJ" shows as
		// "...CDEFGHIJ".
		if(usrnam.length() > 8 ){
			usrnam = "..."+usrnam.substring(usrnam.length()-8);
		}
		
		usrnamtv.setText(usrnam);
		DecimalFormat nd = new DecimalFormat("0.0");
		todayqtytv.setText(PubUtil.getProdQty(obj.dqty, obj.dbqty)+"箱");
		mqtytv.setText(PubUtil.getProdQty(obj.mqty, obj.mbqty)+"箱");
		// Gives dqty as a percentage of dgsale, so 45 and 60 show "75.0%"; a zero divisor leaves
		// the text blank instead of formatting an infinite or NaN result.
		daotv.setText(obj.dgsale==0?"":nd.format(obj.dqty*100.0/obj.dgsale)+"%");
		mdaotv.setText(obj.mgsale==0?"":nd.format(obj.mqty*100.0/obj.mgsale)+"%");
		todayamttv.setText(df.format(obj.dgsale)+"箱");
		mamttv.setText(df.format(obj.mgsale)+"箱");
		convertView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				teamui.showOrderMsg(obj.ydnam, obj.ydid);
			}
		});
		FrameLayout imglayout = (FrameLayout)convertView.findViewById(R.id.img_layout);
		// Storing the number in the tag lets the shared listener dial the current row's number
		// after recycling; an empty number dials nothing.
		imglayout.setTag(obj.ydmobile);
		imglayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mob = (String)v.getTag();
				if(!StringUtils.isEmpty(mob)){
					UIHelper.dial(v.getContext(),mob);
				}
			}
		});

		return convertView;
	}


}
