/*
 * Feeds an expandable list of DeliProd products grouped into DeliProdGroup categories. A group row
 * shows the category picture and name, plus totals of its children's nqty, nbqty and namt. A child
 * row shows the product name with its spec, its quantity and its amount. Quantities are formatted
 * by PubUtil.getProdQty with 箱 appended; amounts use two decimals with 元 appended.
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

/**
 * 订单货架
 * 
 */
public class DeliProdAdapter extends BaseExpandableListAdapter{

	private List<DeliProdGroup> list;
	private int grpResId;
	private int childResId;
	private LayoutInflater mInflater;
	/**
	 * Two-decimal format for amounts, so 20 prints as 20.00.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DecimalFormat ndf = new DecimalFormat("0.##");
	
	public DeliProdAdapter(Context context,
			List<DeliProdGroup> list, int grpResId, int childResId) {
		this.grpResId = grpResId;
		this.childResId = childResId;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the outer list is checked for null; each group's getLst() must be non-null.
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

		// 设置控件集

		DeliProdGroup obj = list.get(groupPosition);
		SmartImageView ctgimg = (SmartImageView) convertView
				.findViewById(R.id.ctgimg);
		TextView ctgnamtv = (TextView) convertView
				.findViewById(R.id.ctgnamtv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qtytv);
		TextView amttv = (TextView) convertView.findViewById(R.id.amttv);
		
		// 初始化图片
		ctgimg.setImageUrl(ImageUtils.getImageHttpUrl(obj.ctgpic),
				R.drawable.photo70_add_a, R.drawable.photo100_loading);
		ctgnamtv.setText(obj.ctgnam);
		// Group totals are summed from the children on every bind, so they follow changes in the
		// child list; for example, children with namt 12.5 and 7.5 show 20.00元.
		double qty=0,amt=0,bqty=0;
		
		for(DeliProd prod:obj.getLst()){
			amt += prod.namt;
			qty += prod.nqty;
			bqty += prod.nbqty;
		}
		// The nqty and nbqty sums are passed to getProdQty as two separate values rather than
		// combined here.
		qtytv.setText(PubUtil.getProdQty(qty, bqty)+"箱");
		amttv.setText(df.format(amt)+"元");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent){
		
		if (convertView == null) {
			convertView = mInflater.inflate(childResId, null);
			
		}
		
		DeliProdGroup grpobj = list.get(groupPosition);
		DeliProd obj = grpobj.getLst().get(childPosition);
		// 设置控件集
		if (obj != null) {
			TextView prodnamtv = (TextView) convertView
					.findViewById(R.id.prodnamtv);
			TextView qtytv = (TextView) convertView
					.findViewById(R.id.qtytv);
			TextView amttv = (TextView) convertView
					.findViewById(R.id.amttv);

			prodnamtv.setText(obj.prodnam+" "+obj.spec);
			qtytv.setText(PubUtil.getProdQty(obj.nqty, obj.nbqty)+"箱");
			amttv.setText(df.format(obj.namt)+"元");
		}

		return convertView;
	}

	/**
	 * Children report as not selectable, and no click listener is set on child rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
