/*
 * Feeds an expandable list where each group is a DeliProdGroup holding a list of DeliProd rows.
 * Group rows add up the quantities and amounts of all their products each time they are bound, and
 * child rows show one product's own values. The group list is held by reference, so the caller's
 * changes appear once the list is redrawn.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.DeliProd;
import com.ixvolio.app.bean.group.DeliProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

/*
 * 配送按产品统计
 */
public class DeliSumProdAdapter extends BaseExpandableListAdapter {

	/**
	 * Group data. When it is null the adapter reports no groups, but the view methods index it
	 * directly, so they only run while it is set.
	 */
	private List<DeliProdGroup> list;
	private LayoutInflater mInflater;
	private int grpResId, childResId;
	/**
	 * Two-decimal money format, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DecimalFormat ndf = new DecimalFormat("0.##");
	
	public DeliSumProdAdapter(Context context, List<DeliProdGroup> data,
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
		// Each group's getLst() must be non-null, because its size is read without a check.
		return list == null ? 0 : list.get(groupPosition).getLst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list == null ? null : list.get(groupPosition).getLst()
				.get(childPosition);
	}

	/**
	 * Ids are always zero and hasStableIds is false, so the list cannot follow rows by id across
	 * data changes.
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
		// A recycled view is reused as is, and every field below is set again so nothing from its
		// previous group remains.
		if (convertView == null) {
			convertView = mInflater.inflate(grpResId, null);
		}
		final DeliProdGroup obj = list.get(groupPosition);
		SmartImageView ctgimg = (SmartImageView) convertView.findViewById(R.id.ctgimg);
		TextView ctgnamtv = (TextView) convertView.findViewById(R.id.ctgnamtv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.dqtytv);
		TextView amttv = (TextView) convertView.findViewById(R.id.damttv);
		TextView nqtytv = (TextView) convertView.findViewById(R.id.nqtytv);
			// Hidden again on every bind, so a recycled row never shows these two views even
			// though their text is filled below.
			nqtytv.setVisibility(View.GONE);
		TextView namttv = (TextView) convertView.findViewById(R.id.namttv);
			namttv.setVisibility(View.GONE);
		
		ctgimg.setImageUrl(ImageUtils.getImageHttpUrl(obj.ctgpic), R.drawable.photo70_add_a, R.drawable.photo100_loading);
		ctgnamtv.setText(obj.ctgnam);
		// Totals are rebuilt from the child list on every bind rather than stored, so they follow
		// any change to the group's products; e.g. products with damt 10.5 and 4 give "14.50元".
		double qty = 0,bqty=0,amt=0,nqty=0,nbqty=0,namt=0;
		for(DeliProd prod:obj.getLst()){
			amt += prod.damt; qty += prod.dqty; bqty += prod.dbqty;
			namt += prod.namt; nqty += prod.nqty; nbqty += prod.nbqty;
		}	
		// The whole and broken quantities go together to PubUtil.getProdQty, and its text gets the
		// 箱 suffix.
		qtytv.setText(PubUtil.getProdQty(qty, bqty) + "箱");
		amttv.setText(df.format(amt) + "元");
		nqtytv.setText(PubUtil.getProdQty(nqty, nbqty) + "箱");
		namttv.setText(df.format(namt) + "元");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(childResId, null);
		}
		final DeliProdGroup grpobj = list.get(groupPosition);
		final DeliProd obj = grpobj.getLst().get(childPosition);

		// With a null product, the recycled view keeps whatever it showed before.
		if (obj != null) {
			TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnamtv);
			TextView qtytv = (TextView) convertView.findViewById(R.id.dqtytv);
			TextView amttv = (TextView) convertView.findViewById(R.id.damttv);
			TextView nqtytv = (TextView) convertView.findViewById(R.id.nqtytv);
				nqtytv.setVisibility(View.GONE);
			TextView namttv = (TextView) convertView.findViewById(R.id.namttv);
				namttv.setVisibility(View.GONE);
			// Product name and spec are joined with one space.
			prodnamtv.setText(obj.prodnam +" "+ obj.spec);
			qtytv.setText(PubUtil.getProdQty(obj.dqty, obj.dbqty) + "箱");
			amttv.setText(df.format(obj.damt) + "元");
			nqtytv.setText(PubUtil.getProdQty(obj.nqty, obj.nbqty) + "箱");
			namttv.setText(df.format(obj.namt) + "元");
		}
		return convertView;
	}

	/**
	 * Children cannot be selected, so child taps are not reported as selections.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
