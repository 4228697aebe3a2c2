/*
 * Feeds an expandable list of OrdSumProdGroup categories, each holding MgrOrdProd products with
 * day and month figures. Group rows work out SKU counts, quantities and amounts by walking the
 * group's product list each time they are bound. Child rows show one product's figures with two
 * decimals. The data is only read.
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

public class DirOrderProdAdapter extends BaseExpandableListAdapter {

	/**
	 * Group data. A null list gives zero groups, but the view methods index it directly, so they
	 * only run while it is set.
	 */
	private List<OrdSumProdGroup> list;
	private LayoutInflater mInflater;
	private int grpResId, childResId;
	private DecimalFormat df = new DecimalFormat("0.00");
	
	public DirOrderProdAdapter(Context context, List<OrdSumProdGroup> data,
			int grpItemResource, int childItemResource) {
		grpResId = grpItemResource;
		childResId = childItemResource;
		list = data;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's getMlst() must be non-null, because its size is read without a check.
		return list == null ? 0 : list.get(groupPosition).getMlst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list == null ? null : list.get(groupPosition).getMlst()
				.get(childPosition);
	}

	/**
	 * Ids are always zero and hasStableIds is false, so rows cannot be followed by id.
	 */
	@Override
	public long getGroupId(int groupPosition) {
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled view is reused, and all its fields are set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(grpResId, null);
		}
		final OrdSumProdGroup obj = list.get(groupPosition);
		SmartImageView ctgimg = (SmartImageView) convertView.findViewById(R.id.ctgimg);
		TextView ctgnamtv = (TextView) convertView.findViewById(R.id.ctgnamtv);
		
		TextView todayskutv = (TextView) convertView.findViewById(R.id.todayskutv);
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
		
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
		TextView mskutv = (TextView) convertView.findViewById(R.id.mskutv);
		
		ctgimg.setImageUrl(ImageUtils.getImageHttpUrl(obj.ctgpic), R.drawable.photo70_add_a, R.drawable.photo100_loading);
		ctgnamtv.setText(obj.ctgnam);
		int dsku=0,dqty=0,dbqty=0,msku=0,mqty=0,mbqty=0;
		double damt = 0,mamt=0;
		// msku counts every product, while dsku counts only those with a positive day quantity.
		// E.g. day quantities 2, 0 and 5 give dsku 2, msku 3 and dqty 7.
		for(MgrOrdProd prod:obj.getMlst()){
			msku++;if(prod.dqty>0) dsku++;
			damt += prod.damt; dqty += prod.dqty;
			mamt += prod.mamt; mqty += prod.mqty;
		}	
		
		todayskutv.setText(String.valueOf(dsku) + "sku");
		mskutv.setText(String.valueOf(msku) + "sku");
		// Group quantities go through PubUtil.getProdQty with the 箱 suffix, and amounts use two
		// decimals, e.g. damt 7 becomes "7.00元".
		todayqtytv.setText(PubUtil.getProdQty(dqty, dbqty)+ "箱");
		mqtytv.setText(PubUtil.getProdQty(mqty, mbqty)+ "箱");
		todayamttv.setText(df.format(damt) + "元");
		mamttv.setText(df.format(mamt) + "元");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(childResId, null);
		}
		final OrdSumProdGroup grpobj = list.get(groupPosition);
		final MgrOrdProd obj = grpobj.getMlst().get(childPosition);

		// With a null product, the recycled view keeps its earlier text.
		if (obj != null) {
			TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnamtv);
			
			TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
			TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
			
			TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
			TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
			
			prodnamtv.setText(obj.prodnam);
			// Child quantities use the two-decimal format, not PubUtil.getProdQty, so a quantity
			// of 3 shows as "3.00箱".
			todayqtytv.setText(df.format(obj.dqty) + "箱");
			todayamttv.setText(df.format(obj.damt) + "元");
			mqtytv.setText(df.format(obj.mqty) + "箱");
			mamttv.setText(df.format(obj.mamt) + "元");
		}
		return convertView;
	}

	/**
	 * Children cannot be selected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
