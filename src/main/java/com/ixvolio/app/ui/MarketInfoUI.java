/*
 * Edits a customer's market information. The customer id from the intent is sent with
 * "findCustMkinfoByCustid", and the returned groups fill an expandable list. ShowKPI copies the
 * groups into gslt, shows the last checker and check date in the title, records tpid and wires the
 * OK button. Pressing OK flattens every item of every group into one list and sends it, with the
 * message text, as "saveCustMkInfo". A successful save closes the screen, and a failed lookup or
 * save shows the server message.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.MarketInfoAdapter;
import com.ixvolio.app.bean.MkInfoBean;
import com.ixvolio.app.bean.group.MarketInfoGroup;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.MarketInfoResult;
import com.ixvolio.app.result.SaveMarketInfoResult;
import com.ixvolio.app.widget.EditableExpandListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketInfoUI extends CommonBaseActivity {
	private TextView title; // 标题
	private List<View> viewlist = new ArrayList<View>();
	private Button okbtn;
	private Button leftbtn;
	private long tpid;
	private List<MarketInfoGroup> gslt = new ArrayList<MarketInfoGroup>();
	private MarketInfoAdapter adapter;
	private EditableExpandListView lstview;
	private String MarketInfoCheck;
	private TextView titletv;
	private long sid=0;
	private EditText msgedt;
	private String msg;
	private MarketInfoResult result=null;
	private LayoutInflater mInflater;
	private long custid=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkmarket);
		// Defaults to -1 when the intent carries no custid, and search still sends that value.
		custid = getIntent().getLongExtra("custid", -1l);
		// The lookup starts before initView, yet ShowKPI uses titletv, okbtn, msgedt and lstview,
		// which initView assigns. The response must therefore be handled only after initView has
		// run.
		search();
		initView();

	}

	@Override
	public void initView() {
		okbtn = (Button) findViewById(R.id.title_ok_btn);
		okbtn.setVisibility(View.VISIBLE);
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setText("市场信息维护");
		msgedt=(EditText)findViewById(R.id.msg_edt);
		mInflater= LayoutInflater.from(MarketInfoUI.this);
		leftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lstview = (EditableExpandListView) findViewById(R.id.list_view);
	}
	public void ShowKPI(List<MarketInfoGroup> datalst) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		gslt.clear();
		gslt.addAll(datalst);
		if(gslt.size()>0){
			// Reads the first item of the first group, so a non-empty result needs at least one
			// item in that group. A checker name and check time produce a title of the form
			// name@yyyy-MM-dd; if either is null, the title stays as set in initView.
			if(gslt.get(0).getLst().get(0).chcktim!=null&&
					gslt.get(0).getLst().get(0).chckusrnam!=null){
				titletv.setText(gslt.get(0).getLst().get(0).chckusrnam+"@"+df.format(gslt.get(0).getLst().get(0).chcktim));
			}
		}
		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// sid is reset to 0 on each press and is sent first, ahead of tpid, custid, the
				// message and the items.
				sid=0;
				msg=msgedt.getText().toString();
				   // Items are added group by group in list order, giving one flat list of the
				   // same bean objects held in gslt.
				   List<MkInfoBean> prodlst=new ArrayList<MkInfoBean>();
					for (MarketInfoGroup grp:gslt) {
						List<MkInfoBean> lst=grp.getLst();
						for(int i=0;i<lst.size();i++){
							MkInfoBean dto=lst.get(i);
							prodlst.add(dto);
						}
					}
				new DataRequestTask(MarketInfoUI.this, "saveCustMkInfo").execute(sid,tpid,custid,msg,prodlst);
			}
		});

			// Every pass reads the first item of the first group, so tpid ends up as that item's
			// tpid. It keeps its previous value when gslt is empty.
			for (int i=0;i<gslt.size();i++){
				tpid= gslt.get(0).getLst().get(0).tpid;
			}

		// The adapter is built once over gslt and reused by later calls. Because gslt is refilled
		// in place, notifying the adapter is enough to show new data.
		if (adapter == null) {
			adapter = new MarketInfoAdapter(this, gslt, R.layout.checkmarket_group,
					R.layout.checkmarket_item);
			lstview.setExpanded(true);
			lstview.setHasIndicator(false);
			lstview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// Hides the list when no groups were returned.
		lstview.setVisibility(gslt != null && gslt.size() != 0 ? View.VISIBLE
				: View.GONE);
	}


	public void search() {
		new DataRequestTask(this, "findCustMkinfoByCustid").execute(custid);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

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
	public void inflateContentViews(Object rspData, String act) {
		if ("findCustMkinfoByCustid".equals(act)) {
			if (rspData instanceof MarketInfoResult) {
				MarketInfoResult result = (MarketInfoResult) rspData;
				if (result.isSuccessful()) {
					ShowKPI(result.getLst());
				}else{
					showLongToast(result.getMsg());
				}
			}

		}else if ("saveCustMkInfo".equals(act)) {
			if (rspData instanceof SaveMarketInfoResult) {
				SaveMarketInfoResult result = (SaveMarketInfoResult) rspData;
				// Closing after a successful save returns to the previous screen. A failure keeps
				// this screen and its input, and shows the message.
				if (result.isSuccessful()) {
					finish();
				}else{
					showLongToast(result.getMsg());
				}
			}

		}
	}

	@Override
	protected void handleRight() {


	}


}
