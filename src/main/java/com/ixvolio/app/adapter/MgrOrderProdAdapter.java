/*
 * Shows one expandable row per product category, with that category's products as child rows. Each
 * row gives today's and this month's quantities and amounts. getGroupView works out the category
 * totals itself on every bind, reading the list that matches the current emplvl. Children always
 * come from getMlst(), whatever the emplvl. Calling setEmplvl changes which list later group binds
 * sum, but rows already shown keep their text until they are drawn again.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.ui.MngTeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MgrOrderProdAdapter extends BaseExpandableListAdapter{

	private int grpResId,childResId;
	
	private List<OrdSumProdGroup> list;
	
	private MngTeamUI mgrteam;
	
	private LayoutInflater mInflater;

	private String emplvl="0";
	
	private DecimalFormat df=new DecimalFormat("0.00");
	
	/**
	 * The context must be an MngTeamUI; any other Context makes the cast at the end throw
	 * ClassCastException.
	 */
	public MgrOrderProdAdapter(
			Context context,List<OrdSumProdGroup> dataList,int grpResId,int childResId,String emplvl){
		this.grpResId=grpResId;
		this.childResId=childResId;
		this.list = dataList;
		this.mInflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		this.emplvl=emplvl;
		this.mgrteam=(MngTeamUI)context;
	}
	
	public void setEmplvl(String emplvl){
		this.emplvl=emplvl;
	}
	
	@Override
	public int getGroupCount() {
		// A null list gives an empty view rather than failing; the other accessors guard the same
		// way.
		return list==null?0:list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count always comes from getMlst(), so every emplvl shows the same children,
		// even "0", whose group totals are read from getLst().
		return list==null?0:list.get(groupPosition).getMlst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list==null?null:list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list==null?null:list.get(groupPosition).getMlst().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0 and hasStableIds is false, so the list cannot use ids to track rows
		// between data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = mInflater.inflate(grpResId, null);
		}
		// The group view holds no state of its own: each bind reads the group again and sums its
		// products again.
		OrdSumProdGroup obj=list.get(groupPosition);
		
		SmartImageView ctgimg=(SmartImageView)convertView.findViewById(R.id.ctgimg);
		TextView ctgnamtv=(TextView)convertView.findViewById(R.id.ctgnamtv);
		TextView todayskutv=(TextView)convertView.findViewById(R.id.todayskutv);
		TextView todayqtytv=(TextView)convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv=(TextView)convertView.findViewById(R.id.todayamttv);
		
		TextView mqtytv=(TextView)convertView.findViewById(R.id.mqtytv);
		TextView mamttv=(TextView)convertView.findViewById(R.id.mamttv);
		TextView mskutv=(TextView)convertView.findViewById(R.id.mskutv);
		
		ctgimg.setImageUrl(ImageUtils.getImageHttpUrl(obj.ctgpic), R.drawable.photo70_add_a, R.drawable.photo100_loading);
		ctgnamtv.setText(obj.ctgnam);
		
		// An emplvl other than "8", "4", "2", "1" or "0" matches no branch, so all totals stay at
		// zero and the row shows "0sku", "0箱" and "0.00元".
		int dsku=0,dqty=0,msku=0,mqty=0;
		double damt=0,mamt=0;
		System.out.println("产品-----"+emplvl);
		// Levels "8", "4", "2" and "1" all sum the MgrOrdProd items of getMlst() the same way.
		// Only "0" reads the OrdSumProd items of getLst().
		if("8".equals(emplvl)){
			for(MgrOrdProd o:obj.getMlst()){
				// msku counts every product in the group, but dsku counts only products sold
				// today. For products with dqty 0, 5 and 12, msku is 3 and dsku is 2.
				msku++;// 本月sku
				if(o.dqty>0){
					dsku++;// 当日SKU
				}
				//当日汇总
				damt+=o.damt;
				dqty+=o.dqty;
				//月度汇总
				mamt+=o.mamt;
				mqty+=o.mqty;
			}
		}
		else if("4".equals(emplvl)){
			for(MgrOrdProd o:obj.getMlst()){
				msku++;// 本月sku
				if(o.dqty>0){
					dsku++;// 当日SKU
				}
				//当日汇总
				damt+=o.damt;
				dqty+=o.dqty;
				//月度汇总
				mamt+=o.mamt;
				mqty+=o.mqty;
			}
		}
		else if("2".equals(emplvl)){
			for(MgrOrdProd o:obj.getMlst()){
				msku++;// 本月sku
				if(o.dqty>0){
					dsku++;// 当日SKU
				}
				//当日汇总
				damt+=o.damt;
				dqty+=o.dqty;
				//月度汇总
				mamt+=o.mamt;
				mqty+=o.mqty;
			}
		}
		else if("1".equals(emplvl)){
			for(MgrOrdProd o:obj.getMlst()){
				msku++;// 本月sku
				if(o.dqty>0){
					dsku++;// 当日SKU
				}
				//当日汇总
				damt+=o.damt;
				dqty+=o.dqty;
				//月度汇总
				mamt+=o.mamt;
				mqty+=o.mqty;
			}
		}else if("0".equals(emplvl)){
			for(OrdSumProd o:obj.getLst()){
				msku++;// 本月sku
				if(o.dqty>0){
					dsku++;// 当日SKU
				}
				//当日汇总
				damt+=o.damt;
				dqty+=o.dqty;
				//月度汇总
				mamt+=o.mamt;
				mqty+=o.mqty;
			}
		}
				
		todayskutv.setText(String.valueOf(dsku)+"sku");
		mskutv.setText(String.valueOf(msku)+"sku");
		
		// Quantities above 10000 are shown in units of ten thousand using int division, which
		// drops the rest: 25000 becomes "2万箱". Exactly 10000 is not above the limit, so it stays
		// "10000箱".
		if(dqty>10000){
			todayqtytv.setText((dqty/10000)+"万箱");
		}else{
			todayqtytv.setText(dqty+"箱");
		}
		
		if(mqty>10000){
			mqtytv.setText((mqty/10000)+"万箱");
		}else{
			mqtytv.setText(mqty+"箱");
		}
		
		// Amounts keep two decimals through df. Using DecimalFormat's default rounding, 12345.6
		// becomes 1.23456 and prints as "1.23万元".
		if(damt>10000){
			todayamttv.setText(df.format(damt/10000)+"万元");
		}else{
			todayamttv.setText(df.format(damt)+"元");
		}
		
		if(mamt>10000){
			mamttv.setText(df.format(mamt/10000)+"万元");
		}else{
			mamttv.setText(df.format(mamt)+"元");
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = mInflater.inflate(childResId, null);
		}
		
		// The child comes from the same getMlst() list that getChildrenCount sized, so the
		// positions match.
		OrdSumProdGroup grpobj=list.get(groupPosition);
		MgrOrdProd obj=grpobj.getMlst().get(childPosition);
		
		TextView prodnamtv=(TextView)convertView.findViewById(R.id.prodnamtv);
		TextView todayqtytv=(TextView)convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv=(TextView)convertView.findViewById(R.id.todayamttv);
		
		TextView mqtytv=(TextView)convertView.findViewById(R.id.mqtytv);
		TextView mamttv=(TextView)convertView.findViewById(R.id.mamttv);
		if(obj!=null){
			prodnamtv.setText(obj.prodnam);
			
			// Each child row uses the same ten-thousand cut-offs as its group row.
			if(obj.dqty>10000){
				todayqtytv.setText(String.valueOf(obj.dqty/10000)+"万箱");
			}else{
				todayqtytv.setText(String.valueOf(obj.dqty)+"箱");
			}
			
			if(obj.damt>10000){
				todayamttv.setText(df.format(obj.damt/10000)+"万元");
			}else{
				todayamttv.setText(df.format(obj.damt)+"元");
			}
			
			if(obj.mqty>10000){
				mqtytv.setText(String.valueOf(obj.mqty/10000)+"万箱");
			}else{
				mqtytv.setText(String.valueOf(obj.mqty)+"箱");
			}
			
			if(obj.mamt>10000){
				mamttv.setText(df.format(obj.mamt/10000)+"万元");
			}else{
				mamttv.setText(df.format(obj.mamt)+"元");
			}
			
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected, so the list does not handle taps on them.
		return false;
	}

}
