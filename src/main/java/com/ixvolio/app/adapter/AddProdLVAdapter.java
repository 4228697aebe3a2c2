/*
 * Binds each product in the order list to a row showing name and spec, quantity, price, amount and
 * category. A row click goes back to the AddProd2Order screen, which records the product as
 * selected and opens its edit dialog. The adapter keeps the list it was given rather than a copy,
 * so the screen changes quantities on the same Prod objects and then refreshes.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.db.entities.Prod;
import com.ixvolio.app.ui.AddProd2Order;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 添加商品列表：商品、数量、单价、金额。点击商品打开数量编辑框，编辑框把数量写回商品，
 * 界面再刷新本列表和合计。
 */
public class AddProdLVAdapter extends BaseAdapter {

	private List<Prod> listItems;
	private LayoutInflater mInflater;
	private int itemViewResource;
	private AddProd2Order activity;
	private DecimalFormat ndf = new DecimalFormat("0.00");

	public AddProdLVAdapter(AddProd2Order context, List<Prod> data, int resource) {
		this.activity = context;
		this.mInflater = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused; every view is rewritten below, so nothing from the previous product
			// remains.
			convertView = mInflater.inflate(itemViewResource, null);
		}
		Prod rowdata = listItems.get(position);
		TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnam_tv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qty_tv);
		TextView pritv = (TextView) convertView.findViewById(R.id.pri_tv);
		TextView amttv = (TextView) convertView.findViewById(R.id.amt_tv);
		TextView ctgtv = (TextView) convertView.findViewById(R.id.ctg_tv);
		View goin = convertView.findViewById(R.id.gogogo);
		goin.setVisibility(View.GONE);

		prodnamtv.setText(rowdata.prodnam + " " + rowdata.spec);
		// The unit label follows the whole-unit count: qty 0 uses pkgtxt3, anything else uses
		// pkgtxt.
		qtytv.setText("数量:" + PubUtil.getProdQty(rowdata.qty, rowdata.bqty)
				+ (rowdata.qty == 0 ? rowdata.pkgtxt3 : rowdata.pkgtxt));
		// pri3 is shown only when both qty and bqty are 0; otherwise pri is shown.
		String primsg = "单价:" + ndf.format((rowdata.qty == 0 && rowdata.bqty == 0)
				? rowdata.pri3 : rowdata.pri) + "元";
		if (rowdata.gqty > 0 || rowdata.gbqty > 0) {
			primsg += "  送" + PubUtil.getProdQty(rowdata.gqty, rowdata.gbqty) + rowdata.pkgtxt;
		}
		pritv.setText(primsg);
		// Amount is pri × (qty + bqty / k), with loose units converted to whole units; for
		// example, pri 12.00, qty 2, bqty 12 and k 12 give 12 × 3 = 36.00.
		amttv.setText("¥" + ndf.format(rowdata.pri * (rowdata.qty + rowdata.bqty / rowdata.getK()))
				+ " 元");
		// Ordered or gift whole units mark the row red.
		amttv.setTextColor(rowdata.qty != 0 || rowdata.gqty != 0 ? 0xFFFF0000 : 0xFF666666);
		ctgtv.setText(rowdata.ctgnam);

		// The tag carries the product to the click listener, so a reused row opens the product it
		// currently shows.
		convertView.setTag(rowdata);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Prod prod = (Prod) v.getTag();
				activity.setSelectProd(prod);
				activity.showEditProdDialog(prod);
			}
		});
		return convertView;
	}
}
