/*
 * Shows the line items of one order, named by the "ordno" intent extra, as a delivery list.
 * onCreate reads the order number, initView sets the title and finds the list, and initData sends
 * an asynchronous "findorddt" request. Its reply comes back through inflateContentViews, which
 * drops empty lines and passes the rest to showview. showsign sends a second request,
 * "finddeliveryorder", whose successful reply opens the delivery sign screen.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.Menu;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.DeliHaddleAdapter;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.bean.OrderDt;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.OrderResult;
import com.ixvolio.app.widget.EditableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送界面
 */
public class DeliHaddleUI extends CommonBaseActivity {

	private EditableListView lstview;
	private DeliHaddleAdapter dfadapter;
	private String ordno;
	private List<OrderDt> orderlst =new ArrayList<OrderDt>();
	private List<Order> vtlst = new ArrayList<Order>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vivtmpl);
		// The order number has to be read before initView and initData, because both use it: one
		// for the title, the other as the request argument.
		ordno = getIntent().getStringExtra("ordno");
		initView();
		initData();
		
	}

	@Override
	public void initView() {
		setTitle("订单号："+ordno);
		setRightInfo(0);
		lstview = (EditableListView)findViewById(R.id.list_view);
	}

	public void initData() {
		new DataRequestTask(this, "findorddt").execute(ordno);
		
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("findorddt".equals(act)) {
			if(rspData instanceof OrderResult){
				OrderResult result = (OrderResult)rspData;
				if(result.isSuccessful()){
					List<OrderDt> ordes = new ArrayList<OrderDt>();
					//对配送数量进行过滤
					List<OrderDt> odlst = result.getOrder().getLst();
					for(int i=0;i<result.getOrder().getLst().size();i++){
						double d = odlst.get(i).qty+odlst.get(i).bqty+odlst.get(i).gqty;
						
						// A line is kept only when qty, bqty, gqty and gbqty add up to more than
						// zero. For example, qty 2 with the others at 0 stays, and a line with all
						// four at 0 is dropped.
						if(d+odlst.get(i).gbqty>0){
							ordes.add(odlst.get(i));
						}
					}
					showview(ordes);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if ("finddeliveryorder".equals(act)) {
			if(rspData instanceof DefProdResult){
				DefProdResult result = (DefProdResult)rspData;
				if(result.isSuccessful()){
					UIHelper.showDeliverySign(this, result);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
		
	}

	public void showview(List<OrderDt> ordes) {
		orderlst.clear();
		orderlst.addAll(ordes);
		// The adapter is built once, over the list passed in on the first call. Later calls refill
		// orderlst and only ask the list view to refresh.
		if(dfadapter==null){
			dfadapter =new DeliHaddleAdapter(this, ordes,R.layout.delihanddle_item);
			lstview.setAdapter(dfadapter);
		}else{
			lstview.notifyDataSetChanged();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void handleRight() {
	}

	/**
	 * The action name matches the branch in inflateContentViews, so the reply is routed there by
	 * that name.
	 */
	public void showsign(Order order,long custid) {
		new DataRequestTask(this, "finddeliveryorder").execute(order.ordno,Long.valueOf(custid));
	}

}
