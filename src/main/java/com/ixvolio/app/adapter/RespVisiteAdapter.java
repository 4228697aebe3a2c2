/*
 * Shows one row per VistSum with a photo, a shortened name, day and month counts, and start and
 * end times as hours and minutes. The address line depends on appid: 0 shows the shortened address
 * with a map icon, or hides both when the address is empty; any other value shows leaveinfo with a
 * leave icon. Tapping a row calls showVisit on the hosting RespTeamUI, and tapping the photo area
 * dials the row's mobile number.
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
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.RespTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RespVisiteAdapter  extends BaseAdapter{

	private RespTeamUI respteamui = null;
	private int resource;
	private List<VistSum> list;
	private LayoutInflater mInflater;
	/**
	 * Formats bdat and edat as 24-hour time, so a time of 14:05 shows "14:05".
	 */
	private SimpleDateFormat hdf = new SimpleDateFormat("HH:mm");

	public RespVisiteAdapter(Context context, int resource,  List<VistSum> list){
		this.resource=resource;
		this.list=list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be a RespTeamUI, or this cast throws ClassCastException.
		this.respteamui = (RespTeamUI)context;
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
		final VistSum obj = list.get(position);
		SmartImageView usrimg = (SmartImageView) convertView.findViewById(R.id.usrimg);
		TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView todaygqtytv = (TextView) convertView.findViewById(R.id.todaygqtytv);
		ImageView mapimg = (ImageView) convertView.findViewById(R.id.maplocimg);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mgqtytv = (TextView) convertView.findViewById(R.id.mgqtytv);
		TextView bdattv = (TextView) convertView.findViewById(R.id.bdattv);//start
		TextView edattv = (TextView) convertView.findViewById(R.id.edattv);//end
		
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.ydpic), R.drawable.photo_teamdefault, R.drawable.photo100_loading);
		String usrnam = obj.ydnam;
		// Longer names keep their last 8 characters behind "...", so "ABCDEFGHIJ" shows as
		// "...CDEFGHIJ".
		if(usrnam!=null && usrnam.length() > 8 ){
			usrnam = "..."+usrnam.substring(usrnam.length()-8);
		}
		
		usrnamtv.setText(usrnam);
		
		String addr = obj.address;
		// Addresses are shortened the same way, so only an address that was already empty can
		// equal "" below.
		if(addr!=null && addr.length() > 8 ){
			addr = "..."+addr.substring(addr.length()-8);
		}
		 
		// Both branches set the visibility of both views, because a recycled row may carry the
		// hidden or shown state of its previous item.
		if(obj.appid == 0){
			if("".equals(addr)){
				mapimg.setVisibility(View.GONE);
				addrtv.setVisibility(View.GONE);
			}else{
				mapimg.setVisibility(View.VISIBLE);
				mapimg.setBackgroundResource(R.drawable.maploc_gray);	
				addrtv.setVisibility(View.VISIBLE);
				addrtv.setText(addr);
			}
		}else{
			// addrtv is made visible here too, since a recycled view may have had it hidden.
			mapimg.setVisibility(View.VISIBLE);
			mapimg.setBackgroundResource(R.drawable.leave_gray);
			addrtv.setVisibility(View.VISIBLE);
			addrtv.setText(obj.leaveinfo);
		}
		
		todayqtytv.setText(String.valueOf(obj.dqty)+"家");
		todaygqtytv.setText(String.valueOf(obj.dgqty)+"家");
		mqtytv.setText(String.valueOf(obj.mqty)+"家");
		mgqtytv.setText(String.valueOf(obj.mgqty)+"家");
		// A null time writes an empty string, which clears any time left from the row's previous
		// item.
		if(obj.bdat==null){
			bdattv.setText("");
		}else{
			bdattv.setText(hdf.format(obj.bdat));
		}
		if(obj.edat==null){
			edattv.setText("");
		}else{
			edattv.setText(hdf.format(obj.edat));
		}
		// The listener is replaced on each bind, so it always captures this row's obj.
		convertView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				respteamui.showVisit(obj.ydid);
			}
		});
		FrameLayout imglayout = (FrameLayout)convertView.findViewById(R.id.img_layout);
		// Storing the number in the tag lets the shared listener dial the current row's number; an
		// empty number dials nothing.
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
