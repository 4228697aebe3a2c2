/*
 * Binds cross-region report lines to rows and makes each row's quantity box the line's eqty field,
 * so the quantities typed can be read back from the lines. Rows are recycled, so getView tracks
 * which line a row last showed through the row tag. Before the next line takes over the shared
 * box, the previous line is moved off it. A line's text comes from its own eqty when it has one,
 * and from its qty otherwise.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.CrossChckBean;

import java.util.List;

/**
 * 跨区产品提报明细：产品、批号、串货类型（A 区内 / B 区外）和可改的数量框。数量框写回明细
 * （eqty），提交时从中读取。
 */
public class CurProdAdapter extends BaseAdapter {

	private List<CrossChckBean> list;
	private int resource;
	private LayoutInflater mInflater;

	public CurProdAdapter(Context context, int resource, List<CrossChckBean> list) {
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
		CrossChckBean obj = list.get(position);
		TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnam_tv);
		TextView batchnotv = (TextView) convertView.findViewById(R.id.batchno_tv);
		TextView stytv = (TextView) convertView.findViewById(R.id.sty_tv);
		EditText qtyedt = (EditText) convertView.findViewById(R.id.qty_edt);

		prodnamtv.setText(obj.prodnam);
		batchnotv.setText(obj.batchno);
		// A stycod of "A" shows 区内; any other value, null included, shows 区外.
		stytv.setText("A".equals(obj.stycod) ? "区内" : "区外");
		// A reused row hands its typed text to a detached box kept by its previous item.
		CrossChckBean prev = (CrossChckBean) convertView.getTag();
		// The handover runs only when the row last showed a different line that still points at
		// this box. Rebinding the same line, or a newly inflated row with no tag, skips it.
		if (prev != null && prev != obj && prev.eqty == qtyedt) {
			prev.eqty = CheckMarketAdapter.detach(qtyedt);
		}
		// Each item shows its own typed qty; the first time it shows the entered qty.
		qtyedt.setText(obj.eqty == null ? String.valueOf(obj.qty) : obj.eqty.getText().toString());
		// The line now owns this box, so its later text is the value read on submit. The tag set
		// below lets the next reuse of the row find this line.
		obj.eqty = qtyedt;
		convertView.setTag(obj);
		return convertView;
	}
}
