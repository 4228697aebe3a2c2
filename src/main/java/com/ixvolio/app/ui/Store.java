/*
 * Shows the signed-in user's stores in a pull-to-refresh list, sorted and filtered around the
 * device position from a Baidu LocationClient. Each search starts two DataRequestTask calls:
 * "getCustByLoc" for the list and "findCustCalcByUid" for the target and achievement summary.
 * inflateContentViews dispatches on the action name of each task and handles a third action,
 * "findCustDtBycustid", which an item click starts to open the store detail. The location listener
 * writes mLongitude and mLatitude, and searches and the filter screen read them. Filters come from
 * a saved "key_store_filter" property or from StoreFilterUI's result. Location updates run between
 * onResume and onPause.
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.AppContext;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.StoreListAdapter;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustByLocResult;
import com.ixvolio.app.result.CustCalcResult;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

// 门店信息
public class Store extends BaseActivity implements AbsListView.OnScrollListener {
	private static String TAG = "Store";
	private Button lstBtn = null; // 列表页面切换
	private Button mapBtn = null; // 地图页面切换
	private TextView daoluTv = null; // 定位位置
	private EditText searchTxt = null; // 搜索框
	private Button searchBtn = null; // 搜索
	private TextView custCalcTxt = null; // 门店目标和达成汇总信息
	private String custcalcmsg = ""; // 门店目标和达成汇总信息
	private PullToRefreshListView listview = null; // 门店列表

	private RelativeLayout newstorelayout;
	private Button leaveappbtn;

	/**
	 * Request code for StoreFilterUI; onActivityResult only handles results that carry this code.
	 */
	private static final int REQCOD_FILTER = 101;

	private StoreListAdapter adapter = null;
	/**
	 * The adapter is built on this same list object, so results are copied into it in place rather
	 * than replacing the reference.
	 */
	private List<Cust> custlist = new ArrayList<Cust>();
	/**
	 * Six fixed decimals, so a longitude of 121.4737012 is sent as "121.473701"; used for the
	 * coordinates given to the filter screen.
	 */
	private final DecimalFormat ndf = new DecimalFormat("0.000000"); // 数字格式
	private final DecimalFormat df = new DecimalFormat("0.000000"); // 数字格式
	/**
	 * Cleared by inflateContentViews when a list or summary response arrives; together with
	 * curtime it makes search drop calls made within 5000 ms of an unfinished one.
	 */
	private boolean isSearching = false; // 正在执行搜索
	private long curtime = System.currentTimeMillis(); // 当前时间，用于防止重复刷新搜索结果

	/**
	 * Stays 0 until the first location callback, so searches made before a fix send "0.000000" for
	 * both coordinates.
	 */
	private double mLongitude; // 经度
	private double mLatitude; // 纬度

	private View footer;
	private TextView foot_more; // 页脚显示信息
	private ProgressBar foot_progress; // 刷新显示加载动画

	private AppContext app;

	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);

		// Must run before search(), which reads searchTxt and custCalcTxt; initLocation only
		// configures the client, which is started in onResume, so this first search uses zero
		// coordinates.
		initView();

		// 定位服务
		initLocation();

		// 查询列表
		search();
	}

	// 初始化页面元素
	@Override
	public void initView() {
		// 客店列表查询条件过滤
		lstBtn = (Button) this.findViewById(R.id.title_list);
		lstBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter));

		// 客户地图显示
		mapBtn = (Button) this.findViewById(R.id.title_map);

		daoluTv = (TextView) this.findViewById(R.id.daolu);

		lstBtn.setVisibility(View.VISIBLE);
		mapBtn.setVisibility(View.VISIBLE);
		daoluTv.setVisibility(View.VISIBLE);

		searchTxt = (EditText) this.findViewById(R.id.main_store_search_et);
		searchBtn = (Button) this.findViewById(R.id.btn_store_search);

		leaveappbtn = (Button) findViewById(R.id.title_refresh_btn);
		// Hidden, though it still gets a click listener below.
		leaveappbtn.setVisibility(View.GONE);
		leaveappbtn.setBackgroundResource(R.drawable.leave_white);

		// 查询按钮点击事件
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A keyword search ignores the saved filter: no distance, null cycle and weekday
				// arrays, ymordflg 9, empty callflg, and the loading indicator is shown.
				String cpycod = getCpycod();
				String keyword = searchTxt.getText().toString().trim();
				if (keyword.equals("")) {
					showAlertDialog("提示", "请输入搜索内容");
					searchTxt.requestFocus();
				} else {
					// distance 大于0表示按照距离排序，就传1
					search(cpycod, keyword, 0, null, null, 9, "", true);
				}
			}
		});

		// 查询文本框回车事件
		searchTxt
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// 隐藏键盘
							InputMethodManager imm = (InputMethodManager) searchTxt
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(Store.this
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							String cpycod = getCpycod();
							String keyword = searchTxt.getText().toString()
									.trim();
							if (keyword.equals("")) {
								showAlertDialog("提示", "请输入搜索内容");
								searchTxt.requestFocus();
							} else {
								// distance 大于0表示按照距离排序，就传1
								search(cpycod, keyword, 0, null, null, 9, "",
										true);
							}
							// Returning true consumes the search key; any other editor action
							// returns false so default handling still applies.
							return true;
						} else {
							return false;
						}
					}
				});

		// 地图
		mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Puts the current list on mAppctx before opening the map screen.
				mAppctx.setData(custlist);
				UIHelper.showStoreMap(view.getContext());
			}
		});

		// 门店当前周期目标和达成情况信息
		custCalcTxt = (TextView) this.findViewById(R.id.stk_title);

		// 客户列表
		listview = (PullToRefreshListView) findViewById(R.id.main_store_list_view);
		adapter = new StoreListAdapter(this, R.layout.store_list_item,
				custlist);

		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer
				.findViewById(R.id.listview_foot_progress);

		listview.addFooterView(footer);// 添加底部视图 必须在setAdapter前
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new RefreshListener());
		listview.setOnItemClickListener(new ItemClickListener());
		/** 监听 Listview 滑动 */
		listview.setOnScrollListener(this);

		// 客店列表查询条件过滤按钮点击事件
		lstBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Store.this, StoreFilterUI.class);
				// Coordinates go to the filter screen as six-decimal strings.
				intent.putExtra("lat", ndf.format(mLatitude));
				intent.putExtra("lng", ndf.format(mLongitude));
				startActivityForResult(intent, REQCOD_FILTER);
			}
		});

		// 新建门店
		newstorelayout = (RelativeLayout) findViewById(R.id.new_store_ll);
		newstorelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.ShowNewStore(v.getContext());
			}
		});

		// 离职申请
		leaveappbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showLeaveAppUI(Store.this);
			}
		});

		app = (AppContext) getApplication();

	}

	private void initLocation() {
		// Only configured here; starting and stopping follow onResume, onPause and onDestroy.
		mLocationClient = new LocationClient(getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		// 打开 GPS
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The ApiConst interval sets how often fixes are delivered while the client runs.
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
		// 显示地址信息
		option.setIsNeedAddress(true);
		// 指定使用手机方向传感器方向
		option.setNeedDeviceDirect(true);
		// 设置locationClientOption
		mLocationClient.setLocOption(option);

		// 注册定位监听
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Every non-null fix updates the shared coordinates, even when it carries no
				// street text.
				if (location != null) {
					mLongitude = location.getLongitude();
					mLatitude = location.getLatitude();

					String addrstr = "";
					// Empty, blank or literal "null" street parts are skipped, and the parts are
					// joined with no separator: street "Main Rd" and number "12" give "Main Rd12".
					if (location.getStreet() != null && !location.getStreet().trim().equals("") && !location.getStreet().trim().equals("null")) {
						addrstr += location.getStreet();
					}
					if (location.getStreetNumber() != null && !location.getStreetNumber().trim().equals("") && !location.getStreetNumber().trim().equals("null")) {
						addrstr += location.getStreetNumber();
					}
					// With no usable street text the label keeps its previous value.
					if (!addrstr.equals(""))
						daoluTv.setText(addrstr);
					LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
				}
			}
		});
	}

	// 查询条件按默认方式取
	public void search() {
		// Builds the default search from the saved filter, but only if it was saved on today's day
		// of the month; otherwise an empty filter is used.
		String cpycod = getCpycod();
		String keyword = searchTxt.getText().toString().trim();
		int distance = 0;
		// Slots stay null unless a flag sets them, and only non-null slots carry a selection.
		String[] cycles = new String[5];
		for (String string : cycles) {
			string = null;
		}
		String[] calldaywks = new String[7];
		for (String string : calldaywks) {
			string = null;
		}
		int ymordflg = 9;
		String callflg = "";

		// The day fields are read in GMT+8 whatever the device time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		String mDay = String.valueOf(c.get(Calendar.DATE));
		// A missing "key_date" defaults to today's day, so a filter saved without a date still
		// counts as today's.
		String filterdatestr = mAppctx.getPropertyDate("key_date", mDay);
		String filterstr = "{}";
		filterstr = mAppctx.getProperty("key_store_filter", "{}");
		String dateflg ="";
		// Only the day of the month is compared, so a filter saved on the 5th is also reused on
		// the 5th of a later month.
		if (!mDay.equals(filterdatestr)){
			dateflg = "notoday";
		}else{
			dateflg = "today";
		}
		if ("today".equals(dateflg)) {
			filterstr = mAppctx.getProperty("key_store_filter", "{}");
		}else {
			filterstr = "{}";
		}
		if (filterstr == "{}") {
			JSONObject fiterjson = null;
			try {
				fiterjson = new JSONObject(filterstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("------------------filterstr:" + filterstr);
			// Cycle slots map todaycall to "0", w1call to "1" and w2call to "2"; w2morecall fills
			// two slots, "3" and "999".
			if ("true".equals(JSONUtil.getString(fiterjson, "todaycall"))) {
				cycles[0] = "0";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "w1call"))) {
				cycles[1] = "1";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "w2call"))) {
				cycles[2] = "2";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "w2morecall"))) {
				cycles[3] = "3";
				cycles[4] = "999";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "callflg"))) {
				callflg = "Y";
			}
			// Missing keys keep the defaults: distance 0 and ymordflg 9.
			if (fiterjson.has("distance"))
				distance = JSONUtil.getInt(fiterjson, "distance");
			if (fiterjson.has("ymordflg"))
				ymordflg = JSONUtil.getInt(fiterjson, "ymordflg");

			// In this branch the weekday slots come from today instead of saved wk flags. Calendar
			// counts Sunday as 1, so Wednesday (4) sets calldaywks[2] to "3", and Sunday (1) sets
			// calldaywks[6] to "7".
			if ("2".equals(mWay)) {
				calldaywks[0] = "1";
			}
			if ("3".equals(mWay)) {
				calldaywks[1] = "2";
			}
			if ("4".equals(mWay)) {
				calldaywks[2] = "3";
			}
			if ("5".equals(mWay)) {
				calldaywks[3] = "4";
			}
			if ("6".equals(mWay)) {
				calldaywks[4] = "5";
			}
			if ("7".equals(mWay)) {
				calldaywks[5] = "6";
			}
			if ("1".equals(mWay)) {
				calldaywks[6] = "7";
			}
			// distance 大于0表示按照距离排序，就传1
			search(cpycod, keyword, distance, cycles, calldaywks, ymordflg,
					callflg, false);
		}else{
			JSONObject fiterjson = null;
			try {
				fiterjson = new JSONObject(filterstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.out.println("------------------filterstr:" + filterstr);
			if ("true".equals(JSONUtil.getString(fiterjson, "todaycall"))) {
				cycles[0] = "0";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "w1call"))) {
				cycles[1] = "1";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "w2call"))) {
				cycles[2] = "2";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "w2morecall"))) {
				cycles[3] = "3";
				cycles[4] = "999";
			}
			if (fiterjson.has("distance"))
				distance = JSONUtil.getInt(fiterjson, "distance");
			if ("true".equals(JSONUtil.getString(fiterjson, "callflg"))) {
				callflg = "Y";
			}
			if (fiterjson.has("ymordflg"))
				ymordflg = JSONUtil.getInt(fiterjson, "ymordflg");

			// Here the weekday slots follow the saved wk1 to wk7 flags, with wk1 in slot 0 as "1".
			if ("true".equals(JSONUtil.getString(fiterjson, "wk1"))) {
				calldaywks[0] = "1";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "wk2"))) {
				calldaywks[1] = "2";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "wk3"))) {
				calldaywks[2] = "3";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "wk4"))) {
				calldaywks[3] = "4";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "wk5"))) {
				calldaywks[4] = "5";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "wk6"))) {
				calldaywks[5] = "6";
			}
			if ("true".equals(JSONUtil.getString(fiterjson, "wk7"))) {
				calldaywks[6] = "7";
			}
			// distance 大于0表示按照距离排序，就传1
			search(cpycod, keyword, distance, cycles, calldaywks, ymordflg,
					callflg, false);
		}

	}

	/**
	 * Shared by every search path; isShowLoading is false for default and pull-to-refresh searches
	 * and true for keyword and filter-screen searches.
	 */
	public void search(String cpycod, String keyword, int distance,
			String[] cycles, String[] calldaywks, int ymordflg,
			String callflg, boolean isShowLoading) {
		// 5秒内只允许执行一次搜索
		if (isSearching && (System.currentTimeMillis() - curtime) < 5000) {
			return;
		}
		isSearching = true;
		curtime = System.currentTimeMillis();
		// Clears the summary until the new findCustCalcByUid result arrives.
		custCalcTxt.setText("");

		String s;
		if (distance > 0)
			s = "1";
		else
			s = "0";
		// Longitude goes before latitude, and both pass through the same six-decimal format.
		new DataRequestTask(this, "getCustByLoc", isShowLoading).execute(cpycod,
				formatLatitude(mLongitude), formatLatitude(mLatitude), keyword,
				s, distance, cycles, calldaywks, ymordflg, callflg);

		// The summary request is keyed only by the logged-in user id and does not use the filter.
		new DataRequestTask(this, "findCustCalcByUid", isShowLoading)
				.execute(getCurLogiUId());
	}

	private String formatLatitude(double lat) {
		return df.format(lat);
	}

	@Override
	public void inflateContentViews(Object rspData, String action) {
		// Responses of any other type for these actions are ignored and leave isSearching as it
		// was.
		if ("getCustByLoc".equals(action)) {
			if (rspData instanceof CustByLocResult) {
				CustByLocResult result = (CustByLocResult) rspData;
				if (result.isSuccessful()) {
					showResultInList(result.getCustlist());
				} else {
					showLongToast(result.getMsg());
					// On failure the pull-to-refresh header is still completed so its loading
					// state ends.
					listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				}
				// Whichever of the two search responses arrives first clears the flag.
				isSearching = false;
			}
		} else if ("findCustCalcByUid".equals(action)) {
			if (rspData instanceof CustCalcResult) {
				CustCalcResult result = (CustCalcResult) rspData;
				if (result.isSuccessful()) {
					ShowCustCalcMsg(result);
				} else {
					showLongToast(result.getMsg());
				}
				isSearching = false;
			}
		} else if ("findCustDtBycustid".equals(action)) {
			if (rspData instanceof CustdtResult) {
				CustdtResult result = (CustdtResult) rspData;
				if (result.isSuccessful()) {
					// Mobile role "64" opens the car-store detail screen; all other roles open the
					// normal store detail, both with the current coordinates.
					if ("64".equals(this.getCurMobileRole())) {
						UIHelper.showCarStoreDetail2(this, result, "0", mLongitude,
								mLatitude);
					} else {
						UIHelper.showStoreDetail2(this, result, "0", mLongitude,
								mLatitude);
					}

				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.store, menu);
		return true;
	}

	// 显示门店
	public void showResultInList(List<Cust> result) {
		// Copies into the list the adapter already holds, then notifies it.
		custlist.clear();
		custlist.addAll(result);
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
				+ new Date().toLocaleString());
		if (custlist.size() > 0) {
			foot_more.setText("");
		} else {
			// An empty result shows a hint in the footer instead of an empty list.
			foot_more.setText("无记录，到户外多刷新几次试一下！");
		}
		foot_progress.setVisibility(View.GONE);
	}

	// 显示门店目标和达成汇总信息
	public void ShowCustCalcMsg(CustCalcResult result) {
		// Builds "dfcnt/dgcnt    mfcnt/mgcnt", so 3, 10, 25 and 40 show as "3/10    25/40".
		custcalcmsg = result.dfcnt + "/" + result.dgcnt + "    " + result.mfcnt
				+ "/" + result.mgcnt;
		custCalcTxt.setText(custcalcmsg);
	}

	// 当滑动状态改变时被调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwards scroll state so the pull-to-refresh list can track its header.
		listview.onScrollStateChanged(view, scrollState);
		if (custlist.size() == 0) {
		}
	}

	// 滑动过程中一直被调用
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards each scroll event to the pull-to-refresh list.
		listview.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	class RefreshListener implements PullToRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// A pull rebuilds the default filtered search and is subject to the 5000 ms throttle.
			search();
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List position 0 is not a store row, so row n maps to custlist index n-1; position 0
			// and footer positions past the list are ignored.
			if (position <= 0 || position > custlist.size())
				return;
			Cust cust = custlist.get(position - 1);

			// The detail screen opens only after this response reaches inflateContentViews.
			new DataRequestTask(Store.this, "findCustDtBycustid")
					.execute(cust.custid);
		}

	}

	@Override
	protected void onDestroy() {
		// 停止定位
		if (mLocationClient != null) {
			// Stops updates when the screen is destroyed, even if onPause already stopped them.
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (mLocationClient != null) {
			// Restarts the client stopped in onPause, then asks for a fresh fix.
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		super.onResume();

		// 判断是否需要刷新
		if (isRefreshData()) {
			// The flag is cleared before searching, so a pending refresh runs once per resume.
			setRefreshData(false);
			search(); // 查询列表
		}

	}

	@Override
	protected void onPause() {
		if (mLocationClient != null) {
			// Location updates stop while the screen is not in the foreground.
			mLocationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled filter screen or any other request code changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQCOD_FILTER) {
				String cpycod = getCpycod();
				String keyword = searchTxt.getText().toString().trim();
				// The keyword from the text box is combined with the returned filter; missing
				// extras keep the defaults distance 0 and ymordflg 9.
				int distance = 0;

				String callflg = "";
				if (data.hasExtra("distance")) {
					distance = data.getIntExtra("distance", 0);
				}

				int ymordflg = 9;
				if (data.hasExtra("ymordflg")) {
					ymordflg = data.getIntExtra("ymordflg", 9);
				}

				String[] cycles = new String[5];
				for (int i = 0; i < cycles.length; i++) {
					cycles[i] = null;
				}
				String[] calldaywks = new String[7];
				for (int i = 0; i < calldaywks.length; i++) {
					calldaywks[i] = null;
				}

				// Each flag counts only when its extra is the string "true"; the slot values match
				// those built in search().
				if (data.hasExtra("todaycall")
						&& "true".equals(data.getStringExtra("todaycall")))
					cycles[0] = "0";
				if (data.hasExtra("w1call")
						&& "true".equals(data.getStringExtra("w1call")))
					cycles[1] = "1";
				if (data.hasExtra("w2call")
						&& "true".equals(data.getStringExtra("w2call")))
					cycles[2] = "2";
				if (data.hasExtra("w2morecall")
						&& "true".equals(data.getStringExtra("w2morecall"))) {
					cycles[3] = "3";
					cycles[4] = "999";
				}

				if (data.hasExtra("wk1")
						&& "true".equals(data.getStringExtra("wk1")))
					calldaywks[0] = "1";
				if (data.hasExtra("wk2")
						&& "true".equals(data.getStringExtra("wk2")))
					calldaywks[1] = "2";
				if (data.hasExtra("wk3")
						&& "true".equals(data.getStringExtra("wk3")))
					calldaywks[2] = "3";
				if (data.hasExtra("wk4")
						&& "true".equals(data.getStringExtra("wk4")))
					calldaywks[3] = "4";
				if (data.hasExtra("wk5")
						&& "true".equals(data.getStringExtra("wk5")))
					calldaywks[4] = "5";
				if (data.hasExtra("wk6")
						&& "true".equals(data.getStringExtra("wk6")))
					calldaywks[5] = "6";
				if (data.hasExtra("wk7")
						&& "true".equals(data.getStringExtra("wk7")))
					calldaywks[6] = "7";

				// getStringExtra gives null for a missing extra, so callflg stays empty.
				if ("true".equals(data.getStringExtra("callflg"))) {
					callflg = "Y";
				}

				// Unlike the default search, this one shows the loading indicator.
				search(cpycod, keyword, distance, cycles, calldaywks, ymordflg,
						callflg, true);
			}
		}
	}

}
