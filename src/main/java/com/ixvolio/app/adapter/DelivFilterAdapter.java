/*
 * Lists orders for the DelivFilter screen, one row per Order showing its number, quantity, total
 * and operation time. Tapping a row passes that order, together with the customer id given at
 * construction, to the hosting DelivFilter activity.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.ui.DelivFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DelivFilterAdapter extends BaseAdapter{
	private DelivFilter activity;
	private LayoutInflater mInflater;
	private List<Order> listItems;
	private int itemViewResource;
	private Context context;
	private DecimalFormat ndf = new DecimalFormat("0");
	private SimpleDateFormat dtf = new SimpleDateFormat("yyyy年MM月dd日");
	private SimpleDateFormat	 dtf2 = new SimpleDateFormat("yyyy年MM月dd HH:mm");
	private long custid = 0;
	
	public DelivFilterAdapter(Context context, List<Order> data,
			int resource,long custid) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		// The context must be the DelivFilter activity itself, because any other context fails
		// this cast.
		this.activity = (DelivFilter)context;
		this.custid = custid;
	}
	
	@Override
	public int getCount() {
		// listItems must be non-null, because its size is read without a check.
		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Order rowdata = listItems.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(itemViewResource, null);
		}

			TextView prodnamtv = (TextView) convertView.findViewById(R.id.prodnam_tv);
			TextView qtytv = (TextView) convertView.findViewById(R.id.qty_tv);
			TextView pritv = (TextView) convertView.findViewById(R.id.pri_tv);
			TextView amttv = (TextView) convertView.findViewById(R.id.amt_tv);
			TextView ctgtv = (TextView) convertView.findViewById(R.id.ctg_tv);
			ImageView goin =(ImageView) convertView.findViewById(R.id.gogogo);
			prodnamtv.setText(rowdata.ordno);
			qtytv.setText("数量:" + rowdata.qty);
			// When qty is 0 the amount is left out and the text reads "总计:元". With qty 2 and amt
			// 30.0 it reads "总计:30.0元".
			String primsg = "总计:" + (rowdata.qty == 0 ? "" : rowdata.amt)
					+ "元";
			pritv.setText(primsg);
			amttv.setText("");
			goin.setVisibility(View.VISIBLE);
			// optdat must be a value SimpleDateFormat.format accepts, such as a Date.
			ctgtv.setText(dtf2.format(rowdata.optdat));
		
		
		// The listener is replaced on every bind, so a recycled row always opens the order it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showsign(rowdata, custid);
			}
		});
		// The background is set to white on every bind, so recycled rows all look the same.
		convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		return convertView;
	}
}
