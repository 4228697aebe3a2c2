/*
 * Shows one row per team member with today's and this month's order quantities, targets and the
 * percentage reached. Tapping the row opens a different follow-up depending on emplvl. Tapping the
 * photo frame dials the member's number. Both listeners are set again on every bind, so a reused
 * row always acts on the member it now shows.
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
import com.ixvolio.app.ui.MngTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MgrOrderRoutAdapter extends BaseAdapter{

	private int resource;
	
	private List<MgrOrdSum> list;
	
	private LayoutInflater mInflater;
	
	private MngTeamUI mgrteamui=null; 
	
	private String emplvl="";
	
	/**
	 * The context must be an MngTeamUI, which receives the follow-up calls; any other Context
	 * makes the cast throw ClassCastException.
	 */
	public MgrOrderRoutAdapter(Context context,int textViewResourceId,List<MgrOrdSum> objects,String emplvl){
		resource = textViewResourceId;
		list = objects;
		mInflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		this.emplvl=emplvl;
		mgrteamui=(MngTeamUI)context;
	}
	
	public void setEmplvl(String emplvl){
		this.emplvl=emplvl;
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		if (convertView == null){
			convertView = mInflater.inflate(resource, null);
		}
		
		// A new formatter is made on each bind, so binds share no format object.
		DecimalFormat df=new DecimalFormat("0.00");
		
		final MgrOrdSum obj=list.get(position);
		SmartImageView usrimg=(SmartImageView)convertView.findViewById(R.id.usrimg);
		TextView usrnamtv=(TextView)convertView.findViewById(R.id.usrnamtv);
		
		TextView daotv=(TextView)convertView.findViewById(R.id.todayaotv);
		TextView todayqtytv=(TextView)convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv=(TextView)convertView.findViewById(R.id.todayamttv);
		
		TextView mdaotv=(TextView)convertView.findViewById(R.id.maotv);
		TextView mamttv=(TextView)convertView.findViewById(R.id.mamttv);
		TextView mqtytv=(TextView)convertView.findViewById(R.id.mqtytv);
		
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl), R.drawable.doorhead, R.drawable.photo100_loading);
		// Long names keep only their last eight characters after "...": "ABCDEFGHIJ" becomes
		// "...CDEFGHIJ".
		String usrnam=obj.nam;
		if(usrnam.length()>8){
			usrnam="..."+usrnam.substring(usrnam.length()-8);
		}
		usrnamtv.setText(usrnam+"丨"+obj.title);
		
		
    	// 各种合计
		double dqty=0.0,mqty=0.0,dgqty=0.0,mgqty=0.0;
		for(MgrOrdSum m:list){
			dqty+=m.dqty;
			mqty+=m.mqty;
			dgqty+=m.dgsale;
        	mgqty+=m.mgsale;
		}
        
		// Above 10000, the value is shown in units of ten thousand with two decimals; otherwise
		// the raw value is printed.
		if(obj.dqty>10000){
			todayqtytv.setText(df.format(obj.dqty/10000)+"万箱");
		}else{
			todayqtytv.setText(obj.dqty+"箱");
		}
		
		if(obj.mqty>10000){
			mqtytv.setText(df.format(obj.mqty/10000)+"万箱");
		}else{
			mqtytv.setText(obj.mqty+"箱");
		}
		
		// The percentage reached is quantity*100/target. Text is left empty when the target is 0,
		// so the division never runs on zero. With dqty 150 and dgsale 200, the row shows
		// "75.00%".
		daotv.setText(obj.dgsale!=0?(df.format(obj.dqty*100/obj.dgsale)+"%"):"");
		mdaotv.setText(obj.mgsale!=0?(df.format(obj.mqty*100/obj.mgsale)+"%"):"");
		
		// The target values dgsale and mgsale are what the amount fields show, and they carry the
		// 箱 unit.
		if(obj.dgsale>10000){
			todayamttv.setText(df.format(obj.dgsale/10000)+"万箱");
		}else{
			todayamttv.setText(df.format(obj.dgsale)+"箱");
		}
		
		if(obj.mgsale>10000){
			mamttv.setText(df.format(obj.mgsale/10000)+"万箱");
		}else{
			mamttv.setText(df.format(obj.mgsale)+"箱");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At level "0", members whose ydmobilerole is 64 open ShowKAYD with their account;
				// all other members open the order message screen. Any other level asks MngTeamUI
				// to load the order, visit and product follow-ups, in that order.
				if("0".equals(emplvl)){
					if(64==obj.ydmobilerole){
						UIHelper.ShowKAYD(mgrteamui, obj.acct, obj.id);
					}else{
						UIHelper.showOrderMsg(mgrteamui, obj.nam, obj.id);
					}
				}else{
					mgrteamui.getOrederFollow(obj.id, obj.nam, emplvl);
					mgrteamui.getVisitFollow(obj.id, obj.nam, emplvl);
					mgrteamui.getProdFollow(obj.id, obj.nam, emplvl);
				}
			}
		});
		
		FrameLayout imglayout=(FrameLayout)convertView.findViewById(R.id.img_layout);
		// The number is stored on the view and read back from it in the listener, so a reused row
		// dials the member it now shows. An empty or missing number does nothing.
		imglayout.setTag(obj.mobile);
		imglayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mob=(String)v.getTag();
				if(!StringUtils.isEmpty(mob)){
					UIHelper.dial(v.getContext(), mob);
				}
			}
		});
		
		return convertView;
	}

}
