package com.ixvolio.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CallonSumAdapter;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CallonSumResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.MsgSumResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.widget.PullToRefreshListView;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Visit summary screen: today's and this month's completed counts, targets and rates for user uid,
 * plus a list of visit records.
 */
public class Visit extends BaseActivity {
	private ProgressBar foot_progress;
	private View footer;
	private TextView foot_more;

	private PullToRefreshListView listview;//下拉刷新listview
	private List<CustTaskExec> datalist;
	private SmartImageView usrimg;//头像
	SHENHEBroadcastReceiver broadcastReceiver1;//审核的广播接收者
	FollowBroadcastReceiver broadcastReceiver2;//关注的广播接收者
	private TextView fankuipoint;//审核
	private TextView followpoint;//关注
	private TextView authtv;
	private TextView flwtv;
	private TextView todayqtytv;
	private TextView monthqtytv;
	private TextView todaygcnttv;
	private TextView monthgcnttv;
	private TextView dayratetv;
	private TextView monthratetv;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Button refreshbtn = null;
	/**
	 * 手机登录用户ID
	 */
	private long uid = 0;
	/**
	 * Set by subclasses before super.onCreate() to limit the query to today's date.
	 */
	protected boolean isOnlyCurDate=false;

	private boolean isFresh=false;//是否刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.visit);
		initView();
		initData();
	}

	@Override
	public void initView() {
		getTextView(R.id.tv_title).setText("拜访管理");
		flwtv = getTextView(R.id.tv_follow);
		authtv = getTextView(R.id.tv_auth);
		findViewById(R.id.main_id).setVisibility(View.GONE);
		usrimg = (SmartImageView) findViewById(R.id.usrimg);
		todayqtytv = getTextView(R.id.todayqtytv);
		monthqtytv = getTextView(R.id.monthqtytv);
		todaygcnttv = getTextView(R.id.todaygcnttv);
		monthgcnttv = getTextView(R.id.monthgcnttv);
		dayratetv = getTextView(R.id.todayratetv);
		monthratetv = getTextView(R.id.monthratetv);
		fankuipoint = getTextView(R.id.fankuipoint);//审核反馈
		followpoint = getTextView(R.id.followpoint);//关注
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer.findViewById(R.id.listview_foot_progress);
		// The footer has to be added before setAdapter(), which showResult() calls later.
		listview.addFooterView(footer);//添加底部视图 必须在setAdapter前
		listview.setOnRefreshListener(new RefreshListener());//设置顶部刷新监听
		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);//刷新
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initData();
			}
		});
		findViewById(R.id.layout_summsg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showCurVisitSumUI(v.getContext(), uid);
			}
		});
		if (hasExtra("uid"))
			uid = getIntent().getLongExtra("uid", 0);

		// uid comes from the "uid" extra if one is given; a missing or zero value falls back to
		// the logged-in user.
		if (uid == 0)
			uid = getCurLogiUId();
	}

	public void initData() {
		search();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.callon, menu);
		return true;
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("findcallonsum".equals(act)) {
			if (rspData instanceof CallonSumResult) {
				CallonSumResult result = (CallonSumResult) rspData;
				if (result.isSuccessful()) {
					showResult(result);
				} else {
					showLongToast(result.getMsg());
					listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				}
			}
		}else if ("addComment".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("发表反馈内容成功！");
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCustTaskByCkid".equals(act)) {
			if (rspData instanceof CustTaskListResult) {
				CustTaskListResult result = (CustTaskListResult) rspData;
				if (result.isSuccessful()) {
					if ("0".equals(result.getChckhist().chckflg))
						UIHelper.showApprCustTask(this, result.getChckhist());
					else
						UIHelper.showApprCustTaskExt(this, result.getChckhist());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
		else if ("addFollow".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("关注成功！");
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("cancelFollow".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("取消关注成功！");
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCurMsgSumByYdid".equals(act)) {
			if (rspData instanceof Result) {
				// The cast assumes every "findCurMsgSumByYdid" response is a MsgSumResult; the
				// instanceof test above only checks for Result.
				MsgSumResult result = (MsgSumResult) rspData;
				if (!result.isSuccessful()) {
					showLongToast(result.getMsg());
				} else {
					showMsgSum(result);
				}
			}
		}
	}

	public void showResult(CallonSumResult result) {
		datalist = result.getList();
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(result.picurl));
		// Tapping the avatar closes this screen, except for mobile roles "0" and "64".
		if (!"0".equals(getCurMobileRole()) && !"64".equals(getCurMobileRole())) {
			usrimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Visit.this.finish();
				}
			});
		}
		todayqtytv.setText(result.dayvqty + "完成");
		monthqtytv.setText(result.monvqty + "完成");
		todaygcnttv.setText(result.dgcnt + "目标");
		monthgcnttv.setText(result.mgcnt + "目标");
		DecimalFormat nd = new DecimalFormat("0.0");
		// A zero target leaves the rate blank so nothing is divided by zero; for example 3 done of
		// 8 targeted shows "37.5%".
		dayratetv.setText(result.dgcnt==0?"":nd.format((result.dayvqty *100.0/result.dgcnt)) + "%");
		monthratetv.setText(result.mgcnt==0?"":nd.format((result.monvqty *100.0/result.mgcnt)) + "%");

		CallonSumAdapter adapter = new CallonSumAdapter(this, R.layout.visit_item, datalist);
		listview.setAdapter(adapter);
		// 设置更新时间
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		if (datalist.size() > 0)
			foot_more.setText("");
		else
			foot_more.setText("无记录，到户外多刷新几次试一下！");
		foot_progress.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A refresh requested through setAutoFresh() runs once on the next resume, then the flag
		// is cleared.
		if (isFresh) {
			isFresh = false;
			search();
		}
		// Receivers are registered again on every resume; each helper first unregisters the
		// earlier instance so only one stays active.
		showShenhe();//显示审核申请
		showFollow();//显示关注
		//更新未读消息
		RefreshText(fankuipoint, SharedPrefsStrListUtil.getIntValue(this, "VIVFDBNUMBER", 0));
		RefreshText(followpoint, SharedPrefsStrListUtil.getIntValue(this, "VIVSAVNUMBER", 0));
	}

	//设置属性值
	public void setProperty(String keyStoreFiter,String s) {
		mAppctx.setProperty(keyStoreFiter, s);
	}

	//根据key获取值!
	public String getProperty(String actionCusttask) {
		return mAppctx.getProperty(actionCusttask);
	}

	//载入数据
	public void search() {
		// An empty optdat means no date filter.
		String optdat="";
		if (isOnlyCurDate) // 只查询当天数据
			optdat = sdf.format(new Date());
		// Sends the summary and message count requests together; their responses arrive separately
		// through inflateContentViews().
		new DataRequestTask(this,"findcallonsum").execute(uid,optdat);
		new DataRequestTask(this, "findCurMsgSumByYdid").execute(uid);
	}

	//显示执行结果信息
	public void showCustTask(long ckid, String chckflg) {
		// A leave row carries its application as -appid (CallonSumResult.procLeaveResult).
		if (ckid < 0) {
			startActivity(new Intent(this, ApprLeaveAppUI.class).putExtra("appid", -ckid));
			return;
		}
		new DataRequestTask(this, "findCustTaskByCkid").execute(ckid);
	}


	public void setAutoFresh(){isFresh = true;}
	public boolean isResp() {
		return "1".equals(mAppctx.getCurMobileRole());
	}

	public void showMsgSum(MsgSumResult result) {
		authtv.setText(String.valueOf(result.cmmtqty)+"家");
		flwtv.setText(String.valueOf(result.flwqty)+"家");
	}
	//刷新未读消息
	private void RefreshText(TextView text,int number) {
		// 1 to 9 uses the small badge, 10 to 99 the wide one, and more than 99 shows "99+"; zero
		// or negative hides the badge.
		if (number>0&&number<10) {
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point1);
			text.setText(""+number);
		} else if (number>=10&&number<=99) {
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText(""+number);
		} else if (number>99) {
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText("99+");

		} else {
			text.setVisibility(View.GONE);
		}
	}
	//动态登记自定义广播接收者(审核)
	private void showShenhe() {
		if (broadcastReceiver1 != null)
			unregisterReceiver(broadcastReceiver1);
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("action.updateYDSHENHE");
		broadcastReceiver1 = new SHENHEBroadcastReceiver();
		registerReceiver(broadcastReceiver1, filter_dynamic);
	}
	//动态登记自定义广播接收者（关注）
	private void showFollow() {
		if (broadcastReceiver2 != null)
			unregisterReceiver(broadcastReceiver2);
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("action.updateYDFollow");
		broadcastReceiver2 = new FollowBroadcastReceiver();
		registerReceiver(broadcastReceiver2, filter_dynamic);
	}
	// 注销广播接收者
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onResume(), so they are non-null here for any activity
		// that was resumed.
		unregisterReceiver(broadcastReceiver1);
		unregisterReceiver(broadcastReceiver2);
	}
	private int followpush;
	private int shenhepush;
	//广播接收者(关注)
	private class FollowBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取消息
			followpush = intent.getIntExtra("VIVSAVNUMBER", 0);
			System.out.println("VIVSAVNUMBER"+followpush);
			// 更新UI
			if (followpush!=0) {
				RefreshText(followpoint, followpush);
			}
		}
	}
	//广播接收者(审核)
	private class SHENHEBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取消息
			shenhepush = intent.getIntExtra("VIVFDBNUMBER", 0);
			System.out.println("VIVFDBNUMBER"+shenhepush);
			// 更新UI
			if (shenhepush!=0) {
				RefreshText(fankuipoint, shenhepush);
			}
		}
	}

	//滚动监听
	class ScrollListener implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			listview.onScrollStateChanged(view, scrollState);
			//数据为空--不用继续下面代码了
			if (datalist.size() == 0)
				return;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							 int totalItemCount) {
		}
	}

	//刷新监听
	class RefreshListener implements PullToRefreshListView.OnRefreshListener {
		/**
		 * Pulling down repeats the same query as the refresh button.
		 */
		public void onRefresh() {
			search();
		}
	}
}
