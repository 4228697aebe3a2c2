/*
 * Lists DefProd order lines for the DeliverySign screen, showing name and spec, quantity, price
 * with any gift quantity, amount and category. A ListItemView holder kept in each row's tag caches
 * the text views and the bound DefProd. Tapping a row selects that product on the DeliverySign
 * host and opens its edit dialog, unless the adapter is read-only.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.DeliverySign;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单商品列表
 */

public class DeliOrderAdapter extends BaseAdapter {

	private final String TAG = "DeliOrderAdapter";
	
	private Context context;// 运行上下文
	private List<DefProd> listItems;// 信息集合
	private LayoutInflater mInflater;
	private int itemViewResource;// 显示信息list项的XML文件
	private DecimalFormat ndf = new DecimalFormat("0.00");
	/**
	 * Checked when a row is tapped, so a change takes effect on rows already on screen without a
	 * rebind.
	 */
	private boolean readOnly;
	private DeliverySign activity;
	
	public DeliOrderAdapter(Context context,int resource, List<DefProd> data) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		
		if(context instanceof DeliverySign){
			activity = (DeliverySign)context;
		}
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

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG,"getView");
		final DefProd rowdata = listItems.get(position);
		ListItemView listItemView;
		if (convertView == null) {
			convertView = mInflater.inflate(itemViewResource, null);		
			listItemView = new ListItemView();	
			listItemView.prodnamtv = (TextView)convertView.findViewById(R.id.prodnam_tv);
			listItemView.qtytv = (TextView)convertView.findViewById(R.id.qty_tv);
			listItemView.pritv = (TextView)convertView.findViewById(R.id.pri_tv);
			listItemView.amttv = (TextView)convertView.findViewById(R.id.amt_tv);
			listItemView.ctgtv = (TextView)convertView.findViewById(R.id.ctg_tv);
		}else{
			// This holder was stored by the view's previous bind, so only its contents need
			// refreshing.
			listItemView = (ListItemView)convertView.getTag();
		}
		// The quantity line reads qty, then a dot and bqty when bqty is above 0, then pkgtxt3 when
		// qty is 0 and pkgtxt otherwise. For example, qty 3 with bqty 2 gives 数量:3.2 followed by
		// pkgtxt, and qty 0 with bqty 5 gives 数量:0.5 followed by pkgtxt3.
		listItemView.prodnamtv.setText(rowdata.prodnam+" "+rowdata.spec);
		
		// 设置控件集
		listItemView.qtytv.setText("数量:"
				+rowdata.qty
				+(rowdata.bqty>0?"."+rowdata.bqty:"")
				+(rowdata.qty==0?rowdata.pkgtxt3:rowdata.pkgtxt));
		// pri3 is shown only when qty and bqty are both 0; in every other case pri is shown.
		String primsg = "单价:"+(
				(rowdata.qty==0&&rowdata.bqty==0)?ndf.format(rowdata.pri3)
				:ndf.format(rowdata.pri))
				+"元";
		if(rowdata.gqty>0||rowdata.gbqty>0){	
			primsg += "  送"+PubUtil.getProdQty(rowdata.gqty, rowdata.gbqty)+rowdata.pkgtxt;
		}
		listItemView.pritv.setText(primsg);
		// The amount always uses pri times qty plus bqty divided by getK(), even when the price
		// line shows pri3.
		listItemView.amttv.setText("¥"
				+ndf.format(rowdata.pri * (rowdata.qty+(rowdata.bqty/rowdata.getK())))
				+" 元");
		
		listItemView.ctgtv.setText(rowdata.ctgnam);
		
		int color = 0xFF666666;
		// The amount is red when qty or gqty is nonzero and grey otherwise, so bqty alone does not
		// turn it red.
		if(rowdata.qty!=0||rowdata.gqty!=0){
		   color = 0xFFFF0000;
		}
		listItemView.amttv.setTextColor(color);
		
		listItemView.qty = rowdata.qty;
		listItemView.pri = rowdata.pri;
		// The holder keeps the bound DefProd so the click handler edits the row now shown, not the
		// one the view was first built for.
		listItemView.rowdata = rowdata;
		convertView.setTag(listItemView);
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(!isReadOnly()){
					ListItemView lv = (ListItemView)v.getTag();	
					if(activity!=null){
						activity.setSelectProd(lv.rowdata);
						activity.showEditProdDialog(lv.rowdata);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Returns the adapter's own list field rather than a copy.
	 */
	public List<DefProd> getListData(){
		return listItems;
	}

	private class ListItemView{
		public TextView  prodnamtv;
		public TextView  qtytv;
		public TextView  pritv;
		public TextView  amttv;
		public TextView  ctgtv;
		public int qty;
		public double pri;
		public String grpnam;
		public DefProd rowdata;	
	}
}
