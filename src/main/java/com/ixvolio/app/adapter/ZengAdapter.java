/*
 * Shows a list of OrderDt records as rows inflated from the layout resource passed in. getView
 * fills each row with name plus spec, a quantity from PubUtil.getProdQty, a two-decimal price and
 * a yyyy-MM-dd date. TextViews are looked up once per inflated row, kept in a holder stored in the
 * view's tag, and reused when the list recycles that row.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.OrderDt;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.HuanhuoUI;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ZengAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	
	private List<OrderDt> listitem;
	
	private int itemViewResource;
	
	private HuanhuoUI activity;
	
	private Context context;
    /**
     * Pattern 0.00 always prints two decimals, so a price of 3.5 shows as 3.50 and 12 shows as
     * 12.00.
     */
    private DecimalFormat ndf = new DecimalFormat("0.00");

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    DecimalFormat df = new DecimalFormat("0.00");
	public ZengAdapter(Context context,int resource,List<OrderDt> data)
	{
		this.context = context;
		
		mInflater = LayoutInflater.from(context);
		
		this.itemViewResource = resource;
		
		// The list is kept by reference, not copied, and it must be non-null because getCount
		// reads its size.
		this.listitem = data;
		
		if(context instanceof HuanhuoUI){
			this.activity = (HuanhuoUI)context;
		}
	}
	@Override
	public int getCount()
	{
		return listitem.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		OrderDt data = listitem.get(position);
		
		ListItemView listItemView;
		if(convertView == null){
			convertView = mInflater.inflate(itemViewResource,null);
			
			listItemView = new ListItemView();
			
			listItemView.prodnamtv = (TextView)convertView.findViewById(R.id.prodnam);
			listItemView.prodcout = (TextView)convertView.findViewById(R.id.prodcout);
			listItemView.prictv = (TextView)convertView.findViewById(R.id.prictv);
			listItemView.textView7 = (TextView)convertView.findViewById(R.id.textView7);
			listItemView.textView14 = (TextView)convertView.findViewById(R.id.textView14);
			// Saving the holder in the tag is what lets the else branch below skip findViewById on
			// recycled rows.
			convertView.setTag(listItemView);
		} else {
			// recycled row: reuse its holder and refill it with this position's data
			listItemView = (ListItemView)convertView.getTag();
		}
			
		listItemView.prodnamtv.setText(data.prodnam+" "+data.spec);
		listItemView.prodcout.setText(""+PubUtil.getProdQty(data.qty, data.bqty));
		
		listItemView.prictv.setText(ndf.format(data.pri));
		listItemView.textView7.setText("日期: "+sdf.format(data.ivtdat));
		
		return convertView;
	}
	public class ListItemView
	{
		public TextView prodnamtv;
		public TextView prodcout;
		public TextView prictv;
		public TextView textView7;
		public TextView textView14;
	}

}
