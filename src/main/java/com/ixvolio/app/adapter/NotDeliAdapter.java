/*
 * Binds pending-delivery orders to rows showing store, address, order time, quantity in cases,
 * amount and, optionally, distance. Both click handlers read the order from the view tag set in
 * getView instead of capturing it, so a recycled row acts on the order it currently shows. The
 * screen that handles a click is chosen by testing the hosting context against Order and
 * DeliveryUI. On any other host the sign button is hidden and a row click does nothing.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.DeliveryUI;
import com.ixvolio.app.ui.Order;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 待配送订单：门店、地址、订单日期、数量、金额，司机界面另显示距离。点击订单打开订单明细；
 * 签收按钮（Order、DeliveryUI）先查询订单再进入签收。
 */
public class NotDeliAdapter extends BaseAdapter {

	private List<DeliOrder> list;
	private int resource;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Stays true with the three-argument constructor; only the four-argument one overrides it.
	 */
	private boolean showDist = true;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Shared by every row; it shows month-day and hour-minute, so the year is not displayed.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

	public NotDeliAdapter(Context context, int resource, List<DeliOrder> list) {
		this.context = context;
		this.resource = resource;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @param showDist false where no location is known (the salesman's and manager's order pages)
	 */
	public NotDeliAdapter(Context context, int resource, List<DeliOrder> list, boolean showDist) {
		this(context, resource, list);
		this.showDist = showDist;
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

	/**
	 * 1000 米以上以千米显示，如 1534 为 "1.53千米"
	 */
	private String getDistance(double dist) {
		// Below 1000 the metres are truncated, not rounded, so 999.9 shows as "999米". From 1000 up
		// the value switches to kilometres with two decimals.
		if (dist >= 1000) {
			return String.format("%.2f千米", dist / 1000);
		}
		return (long) dist + "米";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		DeliOrder obj = list.get(position);
		TextView custnamtv = (TextView) convertView.findViewById(R.id.custnamtv);
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
		TextView orddattv = (TextView) convertView.findViewById(R.id.orddattv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qtytv);
		TextView amttv = (TextView) convertView.findViewById(R.id.amttv);
		TextView distancetv = (TextView) convertView.findViewById(R.id.distancetv);
		TextView signtv = (TextView) convertView.findViewById(R.id.signtv);

		custnamtv.setText(obj.custnam);
		// The delivery address is used when it is set; a null or empty one falls back to the
		// store's address.
		addrtv.setText(obj.deliaddr == null || obj.deliaddr.length() == 0 ? obj.address : obj.deliaddr);
		orddattv.setText(obj.orddat == null ? "" : sdf.format(obj.orddat));
		qtytv.setText(PubUtil.getProdQty(obj.qty, obj.bqty) + "箱");
		amttv.setText(df.format(obj.amt) + "元");
		// The field is hidden rather than emptied, but its text is still formatted on every bind.
		distancetv.setVisibility(showDist ? View.VISIBLE : View.GONE);
		distancetv.setText(getDistance(obj.distance));

		// Signing is offered only on the order and delivery screens, the same two types the
		// listener below casts to.
		boolean canSign = context instanceof Order || context instanceof DeliveryUI;
		signtv.setVisibility(canSign ? View.VISIBLE : View.GONE);
		// The tag is reset on each bind so the listener reads the current order after the row is
		// reused.
		signtv.setTag(obj);
		signtv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeliOrder ord = (DeliOrder) v.getTag();
				if (context instanceof Order) {
					((Order) context).showOrderInfo(ord);
				} else if (context instanceof DeliveryUI) {
					((DeliveryUI) context).showOrderInfo(ord);
				}
			}
		});

		convertView.setTag(obj);
		// A new listener is attached on each bind and replaces the previous one, so a row has one
		// row-click handler at a time.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeliOrder ord = (DeliOrder) v.getTag();
				if (context instanceof Order) {
					((Order) context).showOrder(ord);
				} else if (context instanceof DeliveryUI) {
					((DeliveryUI) context).showOrder(ord);
				}
			}
		});
		return convertView;
	}
}
