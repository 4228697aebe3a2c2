/*
 * A store picker in which the user searches stores by keyword and sees the results in a
 * pull-to-refresh list. Each search goes through DataRequestTask with the task name
 * "getSGCustByKeyword", and the reply returns through inflateContentViews, which refills custlist
 * in place for the adapter. isSearching and curtime throttle the requests. Tapping a store posts
 * an SGAction with its name and id on the BusProvider bus, then calls AppManager's finishActivity.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.SGStoreAdapter;
import com.ixvolio.app.bean.SGAction;
import com.ixvolio.app.bean.SGCustBean;
import com.ixvolio.app.common.BusProvider;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.SGCustResult;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SGStore extends BaseActivity implements AbsListView.OnScrollListener {
	

	private static String TAG = "MngRespDirOrder";

	// View
	private TextView daoluTv = null;
	private EditText searchTxt = null;
	private Button searchBtn = null;
	private TextView titletv;
	private Button leftbtn;

	private PullToRefreshListView listview;
	private View footer;
	private ProgressBar foot_progress;
	private TextView foot_more;
	private String keyword1 = "超";

	// 选中的门店
	private String custnam = "";
	private long custid = 0;

	private SGStoreAdapter adapter = null;

	/**
	 * This is the same list object the adapter was built on, so results replace its contents in
	 * place rather than swapping the list.
	 */
	private List<SGCustBean> custlist = new ArrayList<SGCustBean>();
	/**
	 * isSearching marks a request in flight. curtime is when the last request started, and both
	 * feed the throttle in search(String).
	 */
	private boolean isSearching = false;
	private long curtime = System.currentTimeMillis();
	private final int REQCOD_FILTER = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.respdirorder);
		initView();
		// Unlike the search button, this path sends whatever is in the box, including an empty
		// keyword when the box is blank.
		search();
	}

	@Override
	public void initView() {

		
		daoluTv = (TextView) findViewById(R.id.daolu);
		daoluTv.setVisibility(View.GONE);
		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setText("选择门店");

		leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchTxt = (EditText) findViewById(R.id.main_store_search_et);
		searchBtn = (Button) findViewById(R.id.btn_store_search);

		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getCpycod();
				String keyword = searchTxt.getText().toString().trim();
				// A blank keyword after trimming is refused with a dialog, and focus returns to
				// the box.
				if (keyword.equals("")) {
					showAlertDialog("提示", "请输入搜索内容");
					searchTxt.requestFocus();
				} else {
					search(keyword);
				}
			}
		});

		listview = (PullToRefreshListView) findViewById(R.id.main_store_list_view);
		adapter = new SGStoreAdapter(this, R.layout.store_list_item, custlist,
				"1");

		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer
				.findViewById(R.id.listview_foot_progress);

		listview.addFooterView(footer);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new RefreshListener());
		listview.setOnItemClickListener(new ItemClickListener());

		listview.setOnScrollListener(this);

	}

	public void search() {
		String keyword = searchTxt.getText().toString().trim();
		search(keyword);
	}

	public void search(String keyword) {
		// A new request goes out if none is pending or if 5 seconds have passed since the last
		// start. A call 3 s after a pending request is dropped, while one 6 s after goes through
		// anyway. isSearching is cleared only when a matching reply arrives.
		if (!isSearching || (System.currentTimeMillis() - curtime) >= 5000) {
			isSearching = true;
			curtime = System.currentTimeMillis();
			String taskFlg = "getSGCustByKeyword";
			new DataRequestTask(this, taskFlg, true).execute(keyword); // 异步加载数据
																	// 第一个参数是关键字
		}
	}

	private DecimalFormat ndf = new DecimalFormat("0.000000");
	private DecimalFormat df = new DecimalFormat("0.000000");

	private String formatLatitude(double lat) {
		return df.format(lat);
	}

	/**
	 * On failure the toast shows and the refresh spinner stops, but the old list stays.
	 * isSearching is reset in both cases so the next search is not throttled.
	 */
	public void inflateContentViews(Object rspData, String act) {

		if ("getSGCustByKeyword".equals(act) && rspData instanceof SGCustResult) {
			SGCustResult result = (SGCustResult) rspData;
			if (result.isSuccessful()) {
				showResultInList(result.getCustlist());
			} else {
				showLongToast(result.getMsg());
				listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
			}
			isSearching = false;
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.store, menu);
		return true;
	}

	// 输出 lists
	public void showResultInList(List<SGCustBean> result) {
		custlist.clear();
		custlist.addAll(result);
		System.out.println("---------------------showResultInList:"
				+ result.size());
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
				+ new Date().toLocaleString());
		// An empty result shows a prompt in the footer instead of an empty list. The footer
		// spinner is hidden either way.
		if (custlist.size() > 0) {
			foot_more.setText("");
		} else {
			foot_more.setText("请在上栏输入你要选择的门店哦");
		}
		foot_progress.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listview.onScrollStateChanged(view, scrollState);
		if (custlist.size() == 0)
			return;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listview.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	// gps

	private LocationClient mLocationClient;
	private double mLatitude;
	private double mLongitude;

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (mLocationClient != null) {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		super.onResume();
		// The flag is cleared before searching, so one change elsewhere triggers only one reload
		// here.
		if (isRefreshData()) { // 如果数据已在其它的界面里发生变化的时候就刷新数据
			setRefreshData(false);
			search();
		}
	}

	@Override
	protected void onPause() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	// 选中门店后通过事件总线发送，并关闭当前界面
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The code treats position 0 as a row before the data. Positions 1..size therefore map
			// to indices 0..size-1, so with 3 stores positions 1-3 pick items 0-2 and position 4,
			// such as the footer, is ignored.
			if (position > 0 && position <= custlist.size()) {
				SGCustBean cust = custlist.get(position - 1);
				custnam = cust.custnam;
				custid = cust.custid;
				SGAction testAction = new SGAction();
				testAction.setCustnam(custnam);
				testAction.setCustid(custid);
				// The choice reaches its receiver only through the bus. No activity result is set.
				BusProvider.getInstance().post(testAction);
				AppManager.getAppManager().finishActivity();
			}
		}

	}

	// 下拉刷新时重新搜索
	class RefreshListener implements PullToRefreshListView.OnRefreshListener {

		/**
		 * Pull-to-refresh reruns the search with the current box text and is subject to the same
		 * 5-second throttle.
		 */
		public void onRefresh() {
			search();
		}

	}

}
