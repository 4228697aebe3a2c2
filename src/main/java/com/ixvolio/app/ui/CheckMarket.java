/*
 * Runs a market survey screen: it shows survey groups of items in an expandable list and saves the
 * user's answers with a note. Its data comes either from a serialized "data" Intent extra or from
 * a "findStochckByCustid" request, and both routes end in ShowKPI. ShowKPI replaces the group
 * list, points the OK button at a save that flattens every group's items into one list, and sends
 * "saveStoreChck". A successful save closes the screen, showing the server's message first in
 * offline mode.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CheckMarketAdapter;
import com.ixvolio.app.bean.StochckBC;
import com.ixvolio.app.bean.group.StochckGroup;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.SaveStoreChckResult;
import com.ixvolio.app.result.StochckByCustidResult;
import com.ixvolio.app.widget.EditableExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场调查页面
 */
public class CheckMarket extends BaseActivity{
	private Button leftbtn,okbtn;
	private TextView title,titletv;
	private EditableExpandListView lstview;//表格界面
	private ViewPager viewPager;
	private EditText msgedt;//调查说明
	private LayoutInflater mInflater;
	private List<View> viewlist = new ArrayList<View>();
	private CheckMarketAdapter adapter;//KPI调查适配器
	private List<StochckGroup> gslt= new ArrayList<StochckGroup>();
	private String msg;//调查说明
	/**
	 * Template id taken from the first item of the first group in ShowKPI and sent with every
	 * save.
	 */
	private long tpid;
	/**
	 * Always 0 when sent; the OK handler resets it before each save.
	 */
	private long sid=0;
	private StochckByCustidResult result=null;
	private long custid=0l;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkmarket);
		custid = getIntent().getLongExtra("custid", -1);
		initView();
	}
	
	@Override
	public void initView() {
		okbtn=(Button) findViewById(R.id.title_ok_btn);
		okbtn.setVisibility(View.VISIBLE);
		leftbtn=(Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		titletv=(TextView) findViewById(R.id.tv_title);
		titletv.setText("市场调查");
		msgedt=(EditText) findViewById(R.id.msg_edt);
		mInflater = LayoutInflater.from(this);
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		lstview=(EditableExpandListView) findViewById(R.id.list_view);
		// Data passed in the Intent skips the network request entirely.
		if(hasExtra("data")){
			result=(StochckByCustidResult) getIntent().getSerializableExtra("data");
			ShowKPI(result.getLst());
		}else{
			search();
		}	
	}
	
	public void ShowKPI(List<StochckGroup> datalst) {
		gslt.clear();
		gslt.addAll(datalst);
		// The handler is only installed once data arrives, so the OK button does nothing before
		// the first ShowKPI call.
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sid=0;
				msg = msgedt.getText().toString();
				List<StochckBC> prodlst = new ArrayList<StochckBC>();
				// Every item of every group is sent, in group order, whether or not the user
				// edited it.
				for (StochckGroup grp : gslt) {
					List<StochckBC> lst = grp.getLst();
					for (int i = 0; i < lst.size(); i++) {
						StochckBC dto = lst.get(i);
						prodlst.add(dto);
					}
				}
				 new  DataRequestTask(CheckMarket.this, "saveStoreChck").execute(sid,tpid,custid,msg,prodlst);
			}
		});
		// Runs only if there is at least one group; every pass reads index 0, so tpid comes from
		// the first group's first item.
		for (int i = 0; i < gslt.size(); i++) {
			tpid=gslt.get(0).getLst().get(0).tpid;
		}
		if (adapter == null) {
			adapter = new CheckMarketAdapter(this, gslt,R.layout.checkmarket_group,R.layout.checkmarket_item);
			lstview.setExpanded(true);
			lstview.setHasIndicator(false);
			lstview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// An empty result hides the list.
		lstview.setVisibility(gslt != null && gslt.size() != 0 ? View.VISIBLE
				: View.GONE);
	}
	
	public void search() {
		new  DataRequestTask(this, "findStochckByCustid").execute(custid);
	}

	/**
	 * Pages are the views in viewlist, matched by identity: instantiateItem adds the view at child
	 * index 0 and returns the view itself as its key.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void inflateContentViews(Object rspData, String act) {
		if("findStochckByCustid".equals(act)){
			if (rspData instanceof StochckByCustidResult) {
				StochckByCustidResult result = (StochckByCustidResult) rspData;
				if (result.isSuccessful()) {
					ShowKPI(result.getLst());
					
				}else {
					showLongToast(result.getMsg());
				}
			}
		}else if("saveStoreChck".equals(act)){
			if (rspData instanceof SaveStoreChckResult) {
				SaveStoreChckResult result = (SaveStoreChckResult) rspData;
				if (result.isSuccessful()) {
					// Both branches finish; offline mode first shows the result message as a short
					// toast.
					if (mAppctx.isOffLineMode(custid)) {
						showShortToast(result.getMsg());
						finish();
					} else {
						finish();
					}
				}else {
					showLongToast(result.getMsg());
				}
			}
		}
	}
}
