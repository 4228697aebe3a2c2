/*
 * Binds SGCustBean customers to list rows showing the name, a shortened address, the contact
 * person, a day counter, importance and agflg icons, and a storefront thumbnail. The showflg given
 * at construction decides whether the counter gets a coloured circle behind it.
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
import com.ixvolio.app.bean.SGCustBean;
import com.ixvolio.app.common.ImageUtils;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 网点适配器
 */
public class SGStoreAdapter extends BaseAdapter {
	/**
	 * "0", the default when the three-argument constructor is used, turns on the coloured circle;
	 * any other value leaves the counter's background as the layout sets it.
	 */
	private String showflg="0";//0:显示客户拜访提醒图片

	private List<SGCustBean> list;
	private int resource;
	private LayoutInflater mInflater;

	public SGStoreAdapter(Context context, int resource, List<SGCustBean> list) {
		this.resource=resource;
		this.list=list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SGStoreAdapter(Context context, int resource, List<SGCustBean> list,String showflg) {
		this.resource=resource;
		this.list=list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showflg=showflg;
	}
	
	public SGStoreAdapter(Context context, int resource, List<SGCustBean> list,String showflg,boolean showGSB) {
		this.resource=resource;
		this.list=list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showflg=showflg;
	}
	
	/**
	 * 1000 m or more shows in kilometres with two decimals, so 1534 gives "1.53千米"; smaller values
	 * show whole metres, so 820 gives "820米".
	 */
	private String getDistance(long dist){
		if(dist>=1000){
			return String.format("%.2f千米",(float)dist/1000f);
		}else{
			return dist+"米";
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
		if (convertView == null){
			convertView =mInflater.inflate(resource, null);
		}
		SGCustBean cust = list.get(position);
		TextView custnamTxt = (TextView)convertView.findViewById(R.id.prodnam_tv);
		custnamTxt.setText(cust.custnam);

		String custaddr = cust.address;
		TextView custaddrTxt = (TextView) convertView.findViewById(R.id.amt_tv);
		// An address longer than 12 characters keeps only its last 12 after "..."; a null address
		// is passed through unchanged.
		if (custaddr != null && custaddr.length() > 12) {
			custaddr = "..." + custaddr.substring(custaddr.length() - 12);
		}
		custaddrTxt.setText(custaddr);
		
		TextView custdistanceTXT = (TextView) convertView.findViewById(R.id.store_distance_tv);
		// The distance text is hidden on every row.
		custdistanceTXT.setVisibility(View.GONE);
		TextView linkmanTxt = (TextView) convertView.findViewById(R.id.store_linkman_tv);
		linkmanTxt.setText(cust.linkman);
		
		
		TextView ncdayTxt=(TextView) convertView.findViewById(R.id.ncday_tv);
		// The counter is blank when cycle is 0 or ncday is 100 or more, so it shows at most two
		// digits.
		if (cust.cycle==0 || cust.ncday>=100) {
			ncdayTxt.setText("   ");
		}else{
			ncdayTxt.setText(String.valueOf(cust.ncday));
		}
		
		// cycle 0 gives a gray circle, 1 green, 2 yellow, and any other value red.
		if("0".equals(showflg)){
			if(cust.cycle==0){
				ncdayTxt.setBackgroundResource(R.drawable.graycircle);
			}else if(cust.cycle==1){
				ncdayTxt.setBackgroundResource(R.drawable.greencircle);
			}else if(cust.cycle==2){
				ncdayTxt.setBackgroundResource(R.drawable.yellowcircle);
			}else{
				ncdayTxt.setBackgroundResource(R.drawable.redcircle);
			}
		}
		ImageView gsbimg=(ImageView) convertView.findViewById(R.id.img_gsbflg);
		ImageView ecimg=(ImageView) convertView.findViewById(R.id.img_ecflg);
		ImageView agimg=(ImageView) convertView.findViewById(R.id.img_agflg);
		
		// Visibility is set in both branches so a reused row does not keep the icon state of an
		// earlier customer; only impdeg "A" shows it.
		if("A".equals(cust.impdeg)){
			gsbimg.setVisibility(ImageView.VISIBLE);
		}else{
			gsbimg.setVisibility(ImageView.GONE);
		}
		
		// Made visible first, then hidden again unless agflg is "Y", so a reused row starts from a
		// known state.
		agimg.setVisibility(ImageView.VISIBLE);
		if("Y".equals(cust.agflg)){
			agimg.setBackgroundResource(R.drawable.icon_agflg);
		}else{
			agimg.setVisibility(ImageView.GONE);
		}
		
		ecimg.setVisibility(ImageView.VISIBLE);
		ecimg.setVisibility(ImageView.GONE);
		

		
		SmartImageView img=(SmartImageView) convertView.findViewById(R.id.doorhead_img);
		// Loads the reduced-size storefront image; doorhead shows if loading fails and
		// photo100_loading while it runs.
		img.setImageUrl(ImageUtils.getMinImageHttpUrl(cust.picurl),R.drawable.doorhead,R.drawable.photo100_loading);
		
		
		return convertView;
	}

}
