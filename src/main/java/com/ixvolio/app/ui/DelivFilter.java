/*
 * Lists the deliverable orders of one customer, whose id comes from the "custid" intent extra, so
 * the user can pick one to sign. initData sends "finddeliorderbycustid", and its reply fills the
 * list through showResult. showsign sends "finddeliveryorder" for the chosen order. A successful
 * reply either opens the sign screen or warns that the order is gone, and in both cases closes
 * this screen.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.Menu;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.DelivFilterAdapter;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.OrderByCustResult;
import com.ixvolio.app.widget.EditableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送筛选列表
 */
public class DelivFilter extends CommonBaseActivity {
	
	private EditableListView lstview;
	private long custid;
	private DelivFilterAdapter adapter = null;
	private List<Order> vtlst = new ArrayList<Order>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vivtmpl);
		// Without the extra, the default is the field's own initial value, 0.
		custid = getIntent().getLongExtra("custid", custid);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitle("选择订单");
		setRightInfo(0);
		lstview = (EditableListView)findViewById(R.id.list_view);
	}

	public void initData() {
		new DataRequestTask(this, "finddeliorderbycustid").execute(Long.valueOf(custid));
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("finddeliorderbycustid".equals(act)) {
			if(rspData instanceof OrderByCustResult){
				OrderByCustResult result = (OrderByCustResult)rspData;
				if(result.isSuccessful()){
					showResult(result.getLst(),custid);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("finddeliveryorder".equals(act)){
			if(rspData instanceof DefProdResult){
				DefProdResult result = (DefProdResult)rspData;
				if(result.isSuccessful()){
					// An order that is already delivered, or has no items, is not opened; the user
					// is asked to refresh instead.
					if(result.isdeliveryed || result.getItems().size()==0){
						showLongToast("该订单可能已经签收了或者被删除了，请重新刷新一下!");
					}else{
						UIHelper.showDeliverySign(this, result);
					}
					// This runs on every successful reply, whether or not the sign screen opened.
					// A failed reply only shows the message and keeps the list open.
					finish();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	public void showResult(List<Order> lst,long custid) {
		vtlst.clear();
		vtlst.addAll(lst);
		if(adapter==null){
			// The adapter is given vtlst itself along with the customer id. Later calls refill
			// vtlst and only ask the list view to refresh.
			adapter = new DelivFilterAdapter(this, vtlst,R.layout.addprod2order_item,custid);
			lstview.setAdapter(adapter);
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

	public void showsign(Order order,long custid) {
		new DataRequestTask(this, "finddeliveryorder").execute(order.ordno,Long.valueOf(custid));
	}

}
