/*
 * Binds per-store order summaries to rows showing today's and this month's quantity in cases and
 * amount. A row click passes the store's id and name to the host screen's showOrder. The host is
 * found by testing the context against Order, KAStoreUI and KAOrderMsgUI; other hosts ignore the
 * click. On KAStoreUI, stores that have return or exchange orders get an extra link that selects
 * the store and loads those orders.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.OrdSum;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.KAOrderMsgUI;
import com.ixvolio.app.ui.KAStoreUI;
import com.ixvolio.app.ui.Order;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订货情况：每个门店今日与本月的订货数量和金额。点击门店重新下单（Order、KAStoreUI、
 * KAOrderMsgUI）；卖场有退换货时可查看退换货单（KAStoreUI）。
 */
public class OrderAdapter extends BaseAdapter {

	private List<OrdSum> list;
	private int resource;
	private LayoutInflater mInflater;
	private Context context;
	private DecimalFormat df = new DecimalFormat("0.00");

	public OrderAdapter(Context context, int resource, List<OrdSum> list) {
		this.context = context;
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
		OrdSum obj = list.get(position);
		TextView custnamtv = (TextView) convertView.findViewById(R.id.custnamtv);
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
		TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
		TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
		TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
		TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);
		TextView thordtv = (TextView) convertView.findViewById(R.id.thordtv);

		custnamtv.setText(obj.custnam);
		addrtv.setText(obj.address);
		// The quantity text is built by PubUtil.getProdQty from the two day counts and suffixed
		// with 箱; the month line does the same with its own counts.
		todayqtytv.setText(PubUtil.getProdQty(obj.dqty, obj.dbqty) + "箱");
		todayamttv.setText(df.format(obj.damt) + "元");
		mqtytv.setText(PubUtil.getProdQty(obj.mqty, obj.mbqty) + "箱");
		mamttv.setText(df.format(obj.mamt) + "元");

		// 退换货单只在卖场管理中查看
		if (context instanceof KAStoreUI && obj.thordqty > 0) {
			// Visibility is set in both branches because a recycled row may come from a store that
			// showed the link.
			thordtv.setVisibility(View.VISIBLE);
			thordtv.setText("退换货 " + obj.thordqty);
			thordtv.setTag(obj);
			thordtv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OrdSum ord = (OrdSum) v.getTag();
					// This cast holds because the listener is attached only when the context is a
					// KAStoreUI.
					KAStoreUI ui = (KAStoreUI) context;
					// The store id is set on the screen before its return orders are requested.
					ui.setCustid(ord.custid);
					ui.getOrdn(ord.custid);
				}
			});
		} else {
			thordtv.setVisibility(View.GONE);
		}

		// The click listener reads this tag, so a reused row opens the store it currently shows.
		convertView.setTag(obj);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OrdSum ord = (OrdSum) v.getTag();
				if (context instanceof Order) {
					((Order) context).showOrder(ord.custid, ord.custnam);
				} else if (context instanceof KAStoreUI) {
					((KAStoreUI) context).showOrder(ord.custid, ord.custnam);
				} else if (context instanceof KAOrderMsgUI) {
					((KAOrderMsgUI) context).showOrder(ord.custid, ord.custnam);
				}
			}
		});
		return convertView;
	}
}
