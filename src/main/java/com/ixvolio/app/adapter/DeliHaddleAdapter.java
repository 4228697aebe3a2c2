/*
 * Binds delivered order lines (OrderDt) for a processed delivery, comparing planned values with
 * actual ones. An ordered or gift quantity that differs from its actual value is struck through in
 * red, with the actual figure shown beside it; otherwise the actual figure is hidden. Price and
 * total turn red when the actual price differs. Styles saved at inflation let a recycled view be
 * reset before each row is drawn.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.OrderDt;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 送货已处理界面
 * 
 */
public class DeliHaddleAdapter extends BaseAdapter {
	private Context context;// 运行上下文
	private List<OrderDt> listItems;// 信息集合
	private LayoutInflater mInflater;
	private int itemViewResource;// 显示信息list项的XML文件
	/**
	 * Two-decimal format for the unit price and the total.
	 */
	private DecimalFormat ndf = new DecimalFormat("0.00");
	private SimpleDateFormat dtf = new SimpleDateFormat("yyyy年MM月dd日");
	private SimpleDateFormat dtf2 = new SimpleDateFormat("yyyy年MM月dd HH:mm");
	
	public DeliHaddleAdapter(Context context, List<OrderDt> data,
			int resource) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderDt rowdata = listItems.get(position);
		// A view is inflated only once; text, colours and visibility are set on every call, so a
		// recycled view shows the current row.
		if (convertView == null) {
			convertView = mInflater.inflate(itemViewResource, null);
			// Stores each styled TextView's original colour list and paint flags in its tag as an
			// Object array, so resetStyle can undo the red text and strike-through left by a
			// previous row.
			for (int id : new int[]{R.id.qty_tv, R.id.gqty_tv, R.id.pri_tv, R.id.amt_tv}) {
				TextView tv = (TextView)convertView.findViewById(id);
				tv.setTag(new Object[]{tv.getTextColors(), tv.getPaint().getFlags()});
			}
		}
			TextView prodnamtv = (TextView)convertView.findViewById(R.id.prodnam_tv);
			TextView datatv = (TextView)convertView.findViewById(R.id.data_tv);
			TextView qtytv = (TextView)convertView.findViewById(R.id.qty_tv);
			TextView actqtytv = (TextView)convertView.findViewById(R.id.actqty_tv);
			TextView gqtytv = (TextView)convertView.findViewById(R.id.gqty_tv);
			TextView actgqty = (TextView)convertView.findViewById(R.id.actgqty_tv);
			TextView pritv = (TextView)convertView.findViewById(R.id.pri_tv);
			TextView amttv = (TextView)convertView.findViewById(R.id.amt_tv);
			resetStyle(qtytv);
			resetStyle(gqtytv);
			resetStyle(pritv);
			resetStyle(amttv);
			// The actual-quantity views are made visible again because an earlier row may have
			// hidden them.
			actqtytv.setVisibility(View.VISIBLE);
			actgqty.setVisibility(View.VISIBLE);

			prodnamtv.setText(rowdata.prodnam);
			datatv.setText(rowdata.ctgnam);
			// Each quantity is qty plus bqty divided by k. Planned and actual values are compared
			// in this combined form, so only a difference in the combined totals marks the row.
			qtytv.setText(String.valueOf(rowdata.qty+rowdata.bqty/rowdata.k));
			if((rowdata.qty+rowdata.bqty/rowdata.k)!=(rowdata.act_qty+rowdata.act_bqty/rowdata.k)){
				// setFlags replaces the paint flags with strike-through alone; resetStyle puts the
				// saved flags back on the next bind.
				qtytv.getPaint().setFlags(
					     Paint.STRIKE_THRU_TEXT_FLAG);
				qtytv.setTextColor(Color.rgb(255, 0, 0));
			}else{
				actqtytv.setVisibility(View.GONE);
			}
			actqtytv.setText(String.valueOf(rowdata.act_qty+rowdata.act_bqty/rowdata.k));
			gqtytv.setText(String.valueOf(rowdata.gqty+rowdata.gbqty/rowdata.k));
			if((rowdata.act_gqty+rowdata.act_gbqty/rowdata.k)!=(rowdata.gqty+rowdata.gbqty/rowdata.k)){
				gqtytv.getPaint().setFlags(
					     Paint.STRIKE_THRU_TEXT_FLAG);	
				gqtytv.setTextColor(Color.rgb(255, 0, 0));	
			}else{
				actgqty.setVisibility(View.GONE);
			}
			actgqty.setText(String.valueOf(rowdata.act_gqty+rowdata.act_gbqty/rowdata.k));
			pritv.setText("单价:"+this.ndf.format(rowdata.act_pri)+"元");
			// Price and total are coloured only on pri versus act_pri, so a change in quantity
			// alone leaves them in their default colour.
			if(rowdata.pri != rowdata.act_pri){
				pritv.setTextColor(Color.rgb(255, 0, 0));	
			}
			// The total is act_pri times the combined actual quantity; for example, act_pri 5.00
			// and an actual quantity of 2 print 总计10.00元.
			amttv.setText("总计"+this.ndf.format(rowdata.act_pri*(rowdata.act_qty+rowdata.act_bqty/rowdata.k))+"元");
			if(rowdata.pri != rowdata.act_pri){
				amttv.setTextColor(Color.rgb(255, 0, 0));	
			}
		convertView.setBackgroundColor(Color.rgb(255, 255, 255));
		return convertView;
	}

	/**
	 * Reads the colour and flags stored at inflation, so it is applied only to the quantity, gift
	 * quantity, price and total views.
	 */
	private void resetStyle(TextView tv) {
		Object[] d = (Object[]) tv.getTag();
		tv.setTextColor((ColorStateList) d[0]);
		tv.getPaint().setFlags((Integer) d[1]);
	}
}
