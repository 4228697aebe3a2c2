/*
 * Shows order totals in an expandable list. Each group is an OrdSumProdGroup, a category with a
 * picture and a name, and its children are the MgrOrdProd entries from getMlst. Group rows store
 * no totals: getGroupView recomputes SKU counts, quantities and amounts by looping over the
 * group's children on every bind. Child rows show one product's today (d-prefixed) and month
 * (m-prefixed) quantity and amount. Values above 10000 are shown in units of 万, that is, divided
 * by 10000.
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
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class CpyOrderProdAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<OrdSumProdGroup> list;
	private int grpResId;
	private int childResId;
	/**
	 * Shared two-decimal formatter, e.g. 1234.5 becomes "1234.50".
	 */
	private DecimalFormat df=new DecimalFormat("0.00");
	
	public CpyOrderProdAdapter(Context context,List<OrdSumProdGroup> listItems,int grpResId,int childResId){
		this.grpResId=grpResId;
		this.childResId=childResId;
		this.list=listItems;
		mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getGroupCount() {
		// A null list reports zero groups, so the view is built empty instead of failing.
		return list==null?0:list.size();
	}

	public int getChildrenCount(int groupPosition) {
		return list==null?0:list.get(groupPosition).getMlst().size();
	}

	public Object getGroup(int groupPosition) {
		return list==null?null:list.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return list==null?null:list.get(groupPosition).getMlst().get(childPosition);
	}

	/**
	 * Every id is 0 and hasStableIds returns false, so the list cannot use ids to track rows
	 * across data changes.
	 */
	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = mInflater.inflate(grpResId, null);

		OrdSumProdGroup obj = list.get(groupPosition);
				
		SmartImageView ctgimg = (SmartImageView) convertView.findViewById(R.id.ctgimg);

		TextView ctgnamtv = (TextView) convertView.findViewById(R.id.ctgnamtv);
		TextView todayskutv = (TextView) convertView.findViewById(R.id.todayskutv);
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
		TextView mskutv = (TextView) convertView.findViewById(R.id.mskutv);

		ctgimg.setImageUrl(ImageUtils.getImageHttpUrl(obj.ctgpic),R.drawable.photo70_add_a,R.drawable.photo100_loading);
		ctgnamtv.setText(obj.ctgnam);
		
		// dbqty and mbqty are never changed, so the second argument to PubUtil.getProdQty is
		// always 0.
		int dsku=0;
		int dqty=0;
		int dbqty=0;
		double damt=0;
		int msku=0;
		int mqty=0;
		int mbqty=0;
		double mamt=0;
		
		// msku counts every product in the group, while dsku counts only those with a positive
		// dqty. For example, products with dqty 5, 0 and 2 show "3sku" for the month and "2sku"
		// for today.
		for(MgrOrdProd prod:obj.getMlst()){
			msku++;
			if(prod.dqty>0){
				dsku++;
			}
			damt+=prod.damt;
			dqty+=prod.dqty;
			mamt+=prod.mamt;
			mqty+=prod.mqty;
		}
		todayskutv.setText(String.valueOf(dsku)+"sku");
		mskutv.setText(String.valueOf(msku)+"sku");
		
		todayqtytv.setText(PubUtil.getProdQty(dqty, dbqty)+"箱");
		mqtytv.setText(PubUtil.getProdQty(mqty, mbqty)+"箱");
		
		// The switch happens only strictly above 10000: 25000 shows "2.50万元", but 10000 shows
		// "10000.00元".
		if (damt > 10000) {
			todayamttv.setText(df.format(damt / 10000) + "万元");
		} else {
			todayamttv.setText(df.format(damt) + "元");
		}
		if (mamt > 10000) {
			mamttv.setText(df.format(mamt / 10000) + "万元");
		} else {
			mamttv.setText(df.format(mamt) + "元");
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = mInflater.inflate(childResId, null);

		// Children are read straight from the group's getMlst, matching the count that
		// getChildrenCount reports.
		final OrdSumProdGroup grpobj=list.get(groupPosition);
		final MgrOrdProd obj = grpobj.getMlst().get(childPosition);
		
		if (obj != null) {
			TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnamtv);

			TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
			TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
			TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
			TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
			
			prodnamtv.setText(obj.prodnam);

			if (obj.dqty > 10000) {
				// Dividing by 10000.0 keeps the fraction, e.g. a dqty of 15000 shows "1.50万箱".
				todayqtytv.setText(df.format(obj.dqty / 10000.0) + "万箱");
			} else {
				todayqtytv.setText(df.format(obj.dqty) + "箱");
			}
			if (obj.damt > 10000) {
				todayamttv.setText(df.format(obj.damt / 10000) + "万元");
			} else {
				todayamttv.setText(df.format(obj.damt) + "元");
			}

			if (obj.mqty > 10000) {
				mqtytv.setText(df.format(obj.mqty / 10000.0) + "万箱");
			} else {
				mqtytv.setText(df.format(obj.mqty) + "箱");
			}
			if (obj.mamt > 10000) {
				mamttv.setText(df.format(obj.mamt / 10000) + "万元");
			} else {
				mamttv.setText(df.format(obj.mamt) + "元");
			}
		}
		return convertView;
	}

	/**
	 * Returning false keeps child rows from being selectable items in the list.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
