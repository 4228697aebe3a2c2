/*
 * Feeds an expandable list of order totals by product, grouped by category. Each group row
 * recomputes its totals from its products on every bind, so the figures follow whatever the
 * product list holds at that moment. Child rows show one product's own day and month quantity and
 * amount. All ids are 0, hasStableIds is false and children are not selectable, so the list only
 * displays data.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单产品汇总：按品类分组，今日与本月的品项数、数量和金额
 */
public class OrderProdAdapter extends BaseExpandableListAdapter {

	/**
	 * A null list is reported as zero groups by the count and getter methods.
	 */
	private List<OrdSumProdGroup> list;
	private LayoutInflater mInflater;
	private int grpResId, childResId;
	private DecimalFormat df = new DecimalFormat("0.00");

	public OrderProdAdapter(Context context, List<OrdSumProdGroup> data,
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
		// Each group's getLst() is expected to be non-null, since its size is read directly.
		return list == null ? 0 : list.get(groupPosition).getLst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list == null ? null : list.get(groupPosition).getLst().get(childPosition);
	}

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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(grpResId, null);
		}
		OrdSumProdGroup obj = list.get(groupPosition);
		SmartImageView ctgimg = (SmartImageView) convertView.findViewById(R.id.ctgimg);
		TextView ctgnamtv = (TextView) convertView.findViewById(R.id.ctgnamtv);
		TextView todayskutv = (TextView) convertView.findViewById(R.id.todayskutv);
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
		TextView mskutv = (TextView) convertView.findViewById(R.id.mskutv);

		// The URL comes from ImageUtils.getImageHttpUrl; SmartImageView takes the first drawable
		// as the fallback and the second as the loading image.
		ctgimg.setImageUrl(ImageUtils.getImageHttpUrl(obj.ctgpic), R.drawable.photo70_add_a,
				R.drawable.photo100_loading);
		ctgnamtv.setText(obj.ctgnam);
		// 品项数：本月为全部产品，今日为今日有数量的产品
		int dsku = 0, dqty = 0, dbqty = 0, msku = 0, mqty = 0, mbqty = 0;
		double damt = 0, mamt = 0;
		// Worked example: products with day counts (2,0), (0,3) and (0,0) give dsku 2 and msku 3,
		// while quantities and amounts simply add up across all three.
		for (OrdSumProd prod : obj.getLst()) {
			msku++;
			// A product counts for today if either count is positive. A product with zero quantity
			// still adds its amounts to the sums.
			if (prod.dqty > 0 || prod.dbqty > 0) {
				dsku++;
			}
			damt += prod.damt;
			dqty += prod.dqty;
			dbqty += prod.dbqty;
			mamt += prod.mamt;
			mqty += prod.mqty;
			mbqty += prod.mbqty;
		}
		todayskutv.setText(dsku + "sku");
		mskutv.setText(msku + "sku");
		// The summed whole and loose counts are passed separately, leaving any combining of them
		// to PubUtil.getProdQty.
		todayqtytv.setText(PubUtil.getProdQty(dqty, dbqty) + "箱");
		mqtytv.setText(PubUtil.getProdQty(mqty, mbqty) + "箱");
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
		OrdSumProd obj = list.get(groupPosition).getLst().get(childPosition);
		// A null product skips binding, so a reused row keeps the text of the product it showed
		// before.
		if (obj != null) {
			TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnamtv);
			TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
			TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
			TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
			TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
			// The spec is appended after a space only when it is non-null; an empty spec still
			// adds the trailing space.
			prodnamtv.setText(obj.spec == null ? obj.prodnam : obj.prodnam + " " + obj.spec);
			todayqtytv.setText(PubUtil.getProdQty(obj.dqty, obj.dbqty) + "箱");
			todayamttv.setText(df.format(obj.damt) + "元");
			mqtytv.setText(PubUtil.getProdQty(obj.mqty, obj.mbqty) + "箱");
			mamttv.setText(df.format(obj.mamt) + "元");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only; taps on them are not reported as selections.
		return false;
	}
}
