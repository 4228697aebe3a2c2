/*
 * Each ChangeProdBean keeps the checkbox and two EditTexts that currently show it, so the screen
 * reads the user's choices from the beans. Because ListView reuses row views, getView first moves
 * a reused row's values into detached widgets for the product that row showed before. It then
 * fills the row from the new product's widgets and points the new product at the row. This keeps
 * each product's check state and typed text across scrolling.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ChangeProdBean;
import com.ixvolio.app.common.PubUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 退换货商品：选择框、商品、原订数量与单价、退换数量（件.散）和价格输入框。输入框与选择框
 * 写回商品（ischeck、counttv、pricetv），界面保存时从中读取。
 */
public class ChangeProdAdapter extends BaseAdapter {

	private List<ChangeProdBean> list;
	private int resource;
	private LayoutInflater mInflater;
	/**
	 * Prints up to two decimals without trailing zeros; for example, 12.5 prints as "12.5" and 3.0
	 * as "3".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

	public ChangeProdAdapter(Context context, int resource, List<ChangeProdBean> list) {
		this.resource = resource;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		ChangeProdBean obj = list.get(position);
		CheckBox checkcb = (CheckBox) convertView.findViewById(R.id.check_cb);
		TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnam_tv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qty_tv);
		EditText countedt = (EditText) convertView.findViewById(R.id.count_edt);
		EditText priceedt = (EditText) convertView.findViewById(R.id.price_edt);

		prodnamtv.setText(obj.prodnam + " " + obj.spec);
		// Shows the original order quantity and unit price for reference; the editable fields
		// follow.
		qtytv.setText("订货:" + PubUtil.getProdQty(obj.qty, obj.bqty) + obj.pkgnam + "  单价:"
				+ df.format(obj.pri) + "元");
		// A reused row hands its current values to detached widgets for the product it showed before.
		Object tag = convertView.getTag();
		// Acts only when the row showed a different product; rebinding the same product skips the
		// hand-off, so its widgets are not replaced.
		if (tag instanceof ChangeProdBean && tag != obj) {
			ChangeProdBean prev = (ChangeProdBean) tag;
			// The identity checks copy only widgets this row still owns; a product that already
			// holds detached widgets keeps them.
			if (prev.ischeck == checkcb) {
				CheckBox cb = new CheckBox(convertView.getContext());
				cb.setChecked(checkcb.isChecked());
				prev.ischeck = cb;
			}
			if (prev.counttv == countedt) {
				// detach copies the text into a new EditText outside any layout, so the old
				// product keeps its value after the row is reused.
				prev.counttv = CheckMarketAdapter.detach(countedt);
			}
			if (prev.pricetv == priceedt) {
				prev.pricetv = CheckMarketAdapter.detach(priceedt);
			}
		}
		convertView.setTag(obj);
		// A row shows what was checked and typed for its own product.
		checkcb.setChecked(obj.ischeck != null && obj.ischeck.isChecked());
		countedt.setText(obj.counttv == null ? "" : obj.counttv.getText().toString());
		priceedt.setText(obj.pricetv == null ? df.format(obj.pri) : obj.pricetv.getText().toString());
		// Must come after the values are read above, because it replaces the product's old widgets
		// with this row's.
		obj.ischeck = checkcb;
		obj.counttv = countedt;
		obj.pricetv = priceedt;
		return convertView;
	}
}
