/*
 * Binds a drop-down list of return and exchange orders to rows showing order number and type. A
 * row click passes that row's order number to ClickOrdno on the HuanhuoUI that created the
 * adapter. The constructor takes that screen type directly, so this is the only host it accepts.
 * The order is read from the row tag, so recycled rows report the order they show.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ThordByCutidBean;
import com.ixvolio.app.ui.HuanhuoUI;

import java.util.List;

/**
 * 退换货单下拉列表：单号与类型；点击载入该单。
 */
public class PopOrdAdapter extends BaseAdapter {

	private List<ThordByCutidBean> list;
	private int resource;
	private LayoutInflater mInflater;
	/**
	 * The screen that receives clicks; it also serves as the context used to get the inflater.
	 */
	private HuanhuoUI ui;

	public PopOrdAdapter(HuanhuoUI context, int resource, List<ThordByCutidBean> list) {
		this.ui = context;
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
		ThordByCutidBean obj = list.get(position);
		TextView ordnotv = (TextView) convertView.findViewById(R.id.ordnotv);
		TextView ordstytv = (TextView) convertView.findViewById(R.id.ordstytv);
		ordnotv.setText(obj.ordno);
		ordstytv.setText(obj.ordsty);
		// The tag is refreshed on each bind, and the listener reads it at click time.
		convertView.setTag(obj);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ui.ClickOrdno(((ThordByCutidBean) v.getTag()).ordno);
			}
		});
		return convertView;
	}
}
