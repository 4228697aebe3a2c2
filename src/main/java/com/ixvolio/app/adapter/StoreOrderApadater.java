/*
 * Feeds an expandable list of suggested-order products for StoreOrder, grouped, with each group's
 * totals recomputed from its products on every bind. Child rows show quantity, price, gifts, line
 * amount and stock. A click records the product as the screen's selection, then opens its edit
 * dialog. Group and child amounts both come from the same DefProd fields through getAmt, so after
 * an edit and refresh the group totals match the sum of the rows.
 */
package com.ixvolio.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.group.DefProdGroup;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.StoreOrder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 建议订单：按分组列出商品，分组行显示品项数、数量与金额；点击商品打开数量编辑框，
 * 编辑框把数量写回商品，界面再刷新本列表和合计。
 */
public class StoreOrderApadater extends BaseExpandableListAdapter {

	private List<DefProdGroup> list;
	private int grpResId;
	private int childResId;
	private LayoutInflater mInflater;
	private StoreOrder activity;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Shows up to two decimals and drops trailing zeros, for stock figures such as 12 or 3.5.
	 */
	private DecimalFormat ndf = new DecimalFormat("0.##");

	public StoreOrderApadater(StoreOrder context, List<DefProdGroup> list, int grpResId,
			int childResId) {
		this.activity = context;
		this.list = list;
		this.grpResId = grpResId;
		this.childResId = childResId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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

	/** Ordered amount of a line: whole units plus loose units converted by the package factor. */
	private double getAmt(DefProd prod) {
		double k = prod.getK();
		// A zero factor drops the loose units instead of dividing by zero. Example: qty 2, bqty 6,
		// k 12 and pri 30 give (2 + 0.5) × 30 = 90.
		return (prod.qty + (k == 0 ? 0 : prod.bqty / k)) * prod.pri;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(grpResId, null);
		}
		DefProdGroup obj = list.get(groupPosition);
		TextView ctgnamtv = (TextView) convertView.findViewById(R.id.ctgnamtv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qtytv);
		TextView amttv = (TextView) convertView.findViewById(R.id.amttv);
		int qty = 0, bqty = 0, sku = 0;
		double amt = 0;
		for (DefProd prod : obj.getLst()) {
			qty += prod.qty;
			bqty += prod.bqty;
			amt += getAmt(prod);
			// A product counts toward the sku figure when either count is positive, and the title
			// shows it against obj.getSize(), e.g. "name (3/10)".
			if (prod.qty > 0 || prod.bqty > 0) {
				sku++;
			}
		}
		ctgnamtv.setText(obj.grpnam + " (" + sku + "/" + obj.getSize() + ")");
		qtytv.setText(PubUtil.getProdQty(qty, bqty));
		amttv.setText(df.format(amt) + "元");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(childResId, null);
		}
		DefProd rowdata = list.get(groupPosition).getLst().get(childPosition);
		TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnam_tv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qty_tv);
		TextView pritv = (TextView) convertView.findViewById(R.id.pri_tv);
		TextView amttv = (TextView) convertView.findViewById(R.id.amt_tv);
		TextView ivttv = (TextView) convertView.findViewById(R.id.ivt_tv);

		prodnamtv.setText(rowdata.prodnam + " " + rowdata.spec);
		// Ordered or gift whole units mark the row red.
		amttv.setTextColor(rowdata.qty != 0 || rowdata.gqty != 0 ? 0xFFFF0000 : 0xFF666666);
		// With no whole units the unit text is pkgtxt3; otherwise it is pkgtxt.
		qtytv.setText("数量:" + PubUtil.getProdQty(rowdata.qty, rowdata.bqty)
				+ (rowdata.qty == 0 ? rowdata.pkgtxt3 : rowdata.pkgtxt));
		// A line with no quantity shows pri3 as its price. Once any quantity is entered it shows
		// pri, the price getAmt uses.
		String primsg = "单价:" + df.format((rowdata.qty == 0 && rowdata.bqty == 0)
				? rowdata.pri3 : rowdata.pri) + "元";
		// Gifts are appended only when a count is positive, and they are not part of the amount.
		if (rowdata.gqty > 0 || rowdata.gbqty > 0) {
			primsg += "  送" + PubUtil.getProdQty(rowdata.gqty, rowdata.gbqty) + rowdata.pkgtxt;
		}
		pritv.setText(primsg);
		amttv.setText("¥" + df.format(getAmt(rowdata)) + " 元");
		// Falls back to soonivtqty when ivtqty is zero or negative.
		ivttv.setText("库存:" + ndf.format(rowdata.ivtqty > 0 ? rowdata.ivtqty : rowdata.soonivtqty));

		convertView.setTag(rowdata);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DefProd prod = (DefProd) v.getTag();
				// The selection is set before the dialog opens, and these two calls keep that
				// order.
				activity.setSelectProd(prod);
				activity.showEditProdDialog(prod);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
