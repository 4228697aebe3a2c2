/*
 * Binds each KAYDManagerDG in the list to one recycled row view showing an avatar, a trimmed user
 * name with a shift label, the customer name, and planned versus actual start and end times.
 * Actual times are colored red when they break the plan and green otherwise. Tapping the avatar
 * frame dials the row's mobile number. The context is also kept as KAStoreUI or KAOrderMsgUI when
 * it is one of those types.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.KAYDManagerDG;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.KAOrderMsgUI;
import com.ixvolio.app.ui.KAStoreUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class KADGAdapter  extends BaseAdapter{

	private LayoutInflater mInflater; 
	private List<KAYDManagerDG> list;
	private int resource; 
	private KAStoreUI mteamui;
	private KAOrderMsgUI mMsg;
	/**
	 * One formatter is reused for all four time fields of every row, giving 24-hour hour:minute
	 * text such as 08:05.
	 */
	private SimpleDateFormat hdf=new SimpleDateFormat("HH:mm");
	
	public KADGAdapter(Context context, int respId,
			List<KAYDManagerDG> list) {		
		this.resource = respId;
		this.list = list;	
		mInflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if(context instanceof KAStoreUI){
			mteamui=(KAStoreUI)context;
		}
		if(context instanceof KAOrderMsgUI){
			mMsg=(KAOrderMsgUI)context;
		}
	}	
	
	@Override
	public int getCount() {		
		// A null list counts as empty, so the list shows no rows instead of failing.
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
		// Row views are recycled, and a view is inflated only when none is offered for reuse, so
		// every field below has to be set again for each position.
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		
		DecimalFormat df = new DecimalFormat("0.00");
		
		KAYDManagerDG obj =list.get(position);
		
		SmartImageView usrimg=(SmartImageView)convertView.findViewById(R.id.usrimg);
		TextView usrnamtv =(TextView)convertView.findViewById(R.id.usrnamtv);
		TextView addrtv =(TextView)convertView.findViewById(R.id.addrtv);
		TextView bdattv =(TextView)convertView.findViewById(R.id.bdattv);
		bdattv.setText("");
		TextView edattv=(TextView)convertView.findViewById(R.id.edattv);
		edattv.setText("");
		addrtv.setText(obj.custnam);
		TextView todayqtytv=(TextView)convertView.findViewById(R.id.todayqtytv);
		TextView todaygqtytv=(TextView)convertView.findViewById(R.id.todaygqtytv);
		ImageView mapimg=(ImageView)convertView.findViewById(R.id.maplocimg);
		mapimg.setVisibility(View.VISIBLE);
		TextView mqtytv=(TextView)convertView.findViewById(R.id.mqtytv);
		TextView mgqtytv=(TextView)convertView.findViewById(R.id.mgqtytv);	
		
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.usrpic),
				R.drawable.photo_teamdefault, R.drawable.photo100_loading);//设置默认
		String usrnam=obj.usrnam;
		// Names longer than 8 characters keep only their last 8, prefixed with dots; a
		// 10-character name loses its first 2 characters.
		if(null!=usrnam&&usrnam.length()>8){
			usrnam ="..."+usrnam.substring(usrnam.length()-8);
		}
		String wkflgstr="";
		// Maps shift code 1, 2, 4 or 0 to its label; any other code leaves the label empty, so the
		// name is followed by the separator alone.
		switch(obj.wkflg){
		case 1:
			wkflgstr ="早班";;
			break;
		case 2:
			wkflgstr="中班";
			break;
		case 4:
			wkflgstr="晚班";
			break;
		case 0:
			wkflgstr="通班";
			break;
		}
		
		usrnamtv.setText(usrnam+"丨"+wkflgstr);
		
		//实际上班时间，晚于计划时间显示红色
		todayqtytv.setText(obj.actbdat==null?"":hdf.format(obj.actbdat));
		if(obj.actbdat!=null){
			// A start later than planned is red; a start on time or early is green.
			if(obj.actbdat.after(obj.plnbdat)){
				todayqtytv.setTextColor(Color.RED);
			}else{
				todayqtytv.setTextColor(Color.rgb(32, 166, 72));
			}
		}
		
		todaygqtytv.setText(hdf.format(obj.plnbdat));
		
		
		//实际下班时间，早于计划时间显示红色
		mqtytv.setText(obj.actedat==null?"":hdf.format(obj.actedat));
		mgqtytv.setText(hdf.format(obj.plnedat));
		if(obj.actedat!=null){
			// Leaving before the planned end is red; leaving at or after it is green.
			if(obj.actedat.before(obj.plnedat)){
				mqtytv.setTextColor(Color.RED);
			}else{
				mqtytv.setTextColor(Color.rgb(32, 166, 72));
			}
		}	
		
		
		FrameLayout imglayout=(FrameLayout)convertView.findViewById(R.id.img_layout);
		// The number travels on the view's tag, so the listener reads the number of whichever row
		// currently owns the recycled view. An empty or null number does nothing.
		imglayout.setTag(obj.mobile);
		imglayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mob = (String)v.getTag();
				if(!StringUtils.isEmpty(mob)){
					UIHelper.dial(v.getContext(), mob);
				}
			}
		});
		
		
		
		
		return convertView;
	}

}
