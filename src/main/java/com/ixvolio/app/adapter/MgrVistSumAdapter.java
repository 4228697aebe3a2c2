/*
 * Shows one row per team member with today's and this month's visit counts against their targets.
 * Level "0" shows visit start and end times in two fields, and every other level shows the
 * percentage reached in those same fields. Tapping the row opens visit follow-up, and tapping the
 * photo frame dials the member. Address and map icon are always hidden here.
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
import com.ixvolio.app.ui.MngTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MgrVistSumAdapter extends BaseAdapter {

	private int resource;
	
	private List<MgrVisitSum> list;
	
	private LayoutInflater mInflater;
	
	private MngTeamUI mteamui;
	
	/**
	 * The same level value decides both what the two time fields show and what a row tap opens;
	 * setEmplvl changes both on the next bind.
	 */
	private String emplvl="0";
	
	/**
	 * One time formatter is kept for the adapter and reused on every bind; it shows only hours and
	 * minutes.
	 */
	private SimpleDateFormat hdf=new SimpleDateFormat("HH:mm");
	
	/**
	 * The context must be an MngTeamUI, since row taps call it directly; any other Context makes
	 * the cast throw ClassCastException.
	 */
	public MgrVistSumAdapter(Context context,int textViewResourceId,List<MgrVisitSum> objects,String emplvl){
		resource = textViewResourceId;
		list = objects;
		mInflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		this.emplvl=emplvl;
		
		this.mteamui=(MngTeamUI)context;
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
		
		DecimalFormat df=new DecimalFormat("0.00");
		
		final MgrVisitSum obj=list.get(position);
		SmartImageView usrimg=(SmartImageView)convertView.findViewById(R.id.usrimg);
		TextView usrnamtv=(TextView)convertView.findViewById(R.id.usrnamtv);
		TextView addrtv=(TextView)convertView.findViewById(R.id.addrtv);
		TextView bdattv=(TextView)convertView.findViewById(R.id.bdattv);
		TextView edattv=(TextView)convertView.findViewById(R.id.edattv);
		// The shared row layout has address and map fields, but this list hides both on every
		// bind.
		addrtv.setVisibility(View.GONE);
		
		TextView todayqtytv=(TextView)convertView.findViewById(R.id.todayqtytv);
		TextView todaygqtytv=(TextView)convertView.findViewById(R.id.todaygqtytv);
		ImageView mapimg=(ImageView)convertView.findViewById(R.id.maplocimg);
		mapimg.setVisibility(View.GONE);
		
		TextView mgqtytv=(TextView)convertView.findViewById(R.id.mgqtytv);
		TextView mqtytv=(TextView)convertView.findViewById(R.id.mqtytv);
		
		
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl), R.drawable.photo_teamdefault, R.drawable.photo100_loading);
		// A null name skips shortening; names over eight characters keep only their last eight
		// after "...".
		String usrnam=obj.nam;
		if(usrnam!=null && usrnam.length()>8){
			usrnam="..."+usrnam.substring(usrnam.length()-8);
		}
		usrnamtv.setText(usrnam+"丨"+obj.title);
		
		
		if("0".equals(emplvl)){
			// A missing start or end time clears the field, so a reused row does not keep another
			// member's time.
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
		}
		else{
			// Multiplying by 100.0 makes the division floating point. Three visits against a
			// target of 8 gives "37.50%", and a target of 0 leaves the field empty.
			bdattv.setText(obj.dgqty!=0?(df.format(obj.dqty*100.0/obj.dgqty)+"%"):"");
			edattv.setText(obj.mgqty!=0?(df.format(obj.mqty*100.0/obj.mgqty)+"%"):"");
		}
		
		// The counts are printed as they are, with 家, and have no ten-thousand scaling.
		todayqtytv.setText(String.valueOf(obj.dqty)+"家");
		todaygqtytv.setText(String.valueOf(obj.dgqty)+"家");
		
		mqtytv.setText(String.valueOf(obj.mqty)+"家");
		mgqtytv.setText(String.valueOf(obj.mgqty)+"家");
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At level "0" the tap opens that member's visit follow-up screen. At any other
				// level it loads the visit, order and product follow-ups through MngTeamUI, in
				// that order.
				if("0".equals(emplvl)){
					UIHelper.showVisitFollow(mteamui, obj.id);
				}else{
					mteamui.getVisitFollow(obj.id, obj.nam, emplvl);
					mteamui.getOrederFollow(obj.id, obj.nam, emplvl);
					mteamui.getProdFollow(obj.id, obj.nam, emplvl);
				}
			}
		});
		
		FrameLayout imglayout=(FrameLayout)convertView.findViewById(R.id.img_layout);
		// The number travels as the view's tag so the listener reads the current row's member.
		// Nothing is dialled when it is empty.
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
