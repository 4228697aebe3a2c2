/*
 * Shows a customer's equipment records in a pull-to-refresh list and lets the user open a
 * new-equipment screen. onCreate reads custid, custcod and callstep from the intent and binds the
 * views. initView then takes one of two paths. If a serialized EquMsgResult comes as "data", it
 * shows that list in offline mode. Otherwise it starts a "findEqumsgByCustid" request, whose
 * response arrives in inflateContentViews. Both paths end in ShowLstView, which refills the shared
 * record list and creates or refreshes the adapter. A pull gesture reruns the same request.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.EquManagerAdapter;
import com.ixvolio.app.bean.EquMsg;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.EquMsgResult;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquManageUI extends CommonBaseActivity {

	@BindView(R.id.listview)
	PullToRefreshListView listview;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	private long custid = 0L;

	private List<EquMsg> EquBeanlst = new ArrayList<EquMsg>();
	private EquManagerAdapter adapter = null;
	private Button titleLeftBtn;
	private Button titleOkBtn;
	private View footer;
	private TextView foot_more;
	private ProgressBar foot_progress;
	private String custcod = "";
	private int callstep = -1;
	private EquMsgResult result = null;
	private boolean online = true;

	public String getCustcod() {
		return custcod;
	}

	public int getCallstep() {
		return callstep;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equmanageui);
		// custid falls back to -1 when absent. It is the request parameter and is also handed to
		// the adapter and the new-equipment screen.
		custid = getIntent().getLongExtra("custid", -1L);
		custcod = getIntent().getStringExtra("custcod");
		callstep = getIntent().getIntExtra("callstep", -1);
		// Binding must come before initView, which dereferences listview and tvTitle.
		ButterKnife.bind(this);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		tvTitle.setText("资产管理");
		this.titleOkBtn = (Button) findViewById(R.id.title_ok_btn);
		this.titleLeftBtn = (Button) findViewById(R.id.title_left_btn);
		this.titleOkBtn.setVisibility(View.VISIBLE);
		this.titleLeftBtn.setVisibility(View.VISIBLE);
		this.titleOkBtn.setBackgroundResource(R.drawable.newequ);
		this.titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.titleOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// online is false when the list came from the "data" extra, so the new-equipment
				// screen learns which mode this list is in.
				UIHelper.ShowNewEqu(EquManageUI.this, custcod, online,
						custid);
			}
		});
		footer = this.getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer
				.findViewById(R.id.listview_foot_progress);
		listview.setOnRefreshListener(new RefreshListener());
		// For the DaoGo mobile role, callstep becomes 2 whatever the intent supplied; getCallstep
		// exposes the result.
		if (getCurMobileRole().equals(ApiConst.MOBLE_ROLE_DaoGo)) {
			callstep = 2;
		}
		if (hasExtra("data")) {
			result = (EquMsgResult) getIntent().getSerializableExtra("data");
			// online is cleared before ShowLstView because the adapter created there captures the
			// flag at construction.
			online = false;
			ShowLstView(result.getLst());
		} else {
			search();
		}

	}

	@Override
	protected void handleRight() {

	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		super.inflateContentViews(rspData, act);

		if ("findEqumsgByCustid".equals(act)) {
			if (rspData instanceof EquMsgResult) {
				EquMsgResult result = (EquMsgResult) rspData;
				// On failure the previous list stays as it was; only the refresh header is closed
				// and stamped with the current time.
				if (result.isSuccessful()) {
					ShowLstView(result.getLst());
				} else {
					showLongToast(result.getMsg());
					listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
				}
			}
		}
	}

	private void search() {
		new DataRequestTask(EquManageUI.this, "findEqumsgByCustid", false)
				.execute(custid);
	}

	private void ShowLstView(List<EquMsg> equlst) {
		// The adapter holds this same list object, so it is refilled in place.
		// notifyDataSetChanged is then enough to redraw it.
		EquBeanlst.clear();
		EquBeanlst.addAll(equlst);
		if (adapter == null) {
			adapter = new EquManagerAdapter(this, R.layout.equmange_item,
					EquBeanlst, online, custid);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
				+ new Date().toLocaleString());
		// An empty result puts a no-records notice in the footer text; otherwise the text is
		// cleared.
		if (EquBeanlst.size() > 0)
			foot_more.setText("");
		else
			foot_more.setText("无记录，到户外多刷新几次试一下！");
		foot_progress.setVisibility(View.GONE);
	}

	class RefreshListener implements PullToRefreshListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			// Every pull refetches by custid, including when the screen was opened with a "data"
			// extra.
			search();
		}
	}
}
