/*
 * Lists customers near the device's position and opens a customer's details when a row is tapped.
 * onCreate builds the views, sets up the Baidu location client and starts a search. Each search
 * sends a "getCustByLocResp" DataRequestTask with the last stored coordinates, the keyword and the
 * saved filter flags. inflateContentViews receives the reply, refills the shared custlist and
 * refreshes the adapter. The location listener keeps mLatitude and mLongitude current. The client
 * is started in onResume and stopped in onPause and onDestroy, so the first search from onCreate
 * sends whatever coordinates are stored at that moment, 0.000000 before any fix.
 */
package com.ixvolio.app.ui;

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
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.StoreListAdapter;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustByLocResult;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RespDirOrder extends BaseActivity implements AbsListView.OnScrollListener{

	private static String TAG = "RespDirOrder";

	//views
	private Button lstBtn = null;//列表切换
	private Button mapBtn = null;//地图
	private TextView daoluTv = null;//当前道路
	private EditText searchTxt = null;//搜索框
	private Button searchBtn = null;//搜索按钮
	private Button refreshbtn;

	private StoreListAdapter adapter = null;//门店列表容器

	/**
	 * The adapter is built on this same list object, so it is only cleared and refilled, never
	 * replaced; the map button also hands it to the app context.
	 */
	private List<Cust> custlist = new ArrayList<Cust>();//到户列表
	//
	private boolean isSearching = false;//搜索中
	/**
	 * Together with isSearching, this throttles searches: a new request is sent only when none is
	 * pending, or when the pending one started at least 5000 ms ago.
	 */
	private long curtime = System.currentTimeMillis();//当前搜索时间
	private final int REQCOD_FILTER = 101;
	//百度地图定位
	private LocationClient mLocationClient;
	/**
	 * Written by the location listener and read by searches, the filter intent and the detail
	 * screen; it stays 0.0 until the first fix arrives.
	 */
	private double mLatitude;//纬度
	private double mLongitude;//经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.respdirorder);
		//初始化VIEW
		initView();
		//初始化位置
		initLocation();
		//初始化后，开始搜索
		search();
	}
	
	private ProgressBar foot_progress;

    private PullToRefreshListView listview; 
    private View footer;
    private TextView foot_more;
    /**
     * Formats a coordinate to six decimals for the filter screen, e.g. 31.2304 becomes
     * "31.230400".
     */
    private DecimalFormat ndf=new DecimalFormat("0.000000");

	@Override
	public void initView() {
		lstBtn = (Button) this.findViewById(R.id.title_list);
		lstBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.filter));
		mapBtn = (Button) this.findViewById(R.id.title_map);
		daoluTv = (TextView) this.findViewById(R.id.daolu);
		lstBtn.setVisibility(View.VISIBLE);
		mapBtn.setVisibility(View.VISIBLE);
		daoluTv.setVisibility(View.VISIBLE);
		//搜索框
		searchTxt = (EditText) this.findViewById(R.id.main_store_search_et);
		searchBtn = (Button) this.findViewById(R.id.btn_store_search);
		
		refreshbtn=(Button)this.findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cpycod = getCpycod();
				String keyword = searchTxt.getText().toString().trim();
				// The keyword is trimmed first, so input made only of spaces also triggers the
				// prompt instead of a search.
				if(keyword.equals("")){
					showAlertDialog("提示","请输入搜索内容");
					searchTxt.requestFocus();
				}else{
					// A keyword search ignores the saved filter: distance 0, no flags, no channel
					// ids, and it shows the loading indicator.
					search(cpycod, keyword, 0, "", "", "", null, "",true);
				}
			}
		});
		
		searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the IME search action is consumed; returning true stops the keyboard's
				// default handling, and other actions return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索按键action   
					//以下方法隐藏键盘  
					((InputMethodManager) searchTxt.getContext().getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					String cpycod = getCpycod();
					String keyword = searchTxt.getText().toString().trim();
					if(keyword.equals("")){
						showAlertDialog("提示","请输入搜索内容");
						searchTxt.requestFocus();
					}else{
						search(cpycod, keyword, 0, "", "", "", null, "",true);
					}
					flag = true;
				}
				return flag;
			}
		});

		//地图
		mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAppctx.setData(custlist);
				UIHelper.showStoreMap(v.getContext());
			}
		});

		listview = (PullToRefreshListView) findViewById(R.id.main_store_list_view);
		// The adapter holds custlist itself, which is why showResultInList updates that list in
		// place.
		adapter = new StoreListAdapter(RespDirOrder.this, R.layout.store_list_item, custlist,"1","CK".equals(ApiConst.BUILD_VESION));

		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter so the list wraps the adapter with the footer
		// included.
		listview.addFooterView(footer);

		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new RefreshListener());
		listview.setOnItemClickListener(new ItemClickListener());
		listview.setOnScrollListener(this);
		
		//过滤弹出窗口
		lstBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RespDirOrder.this, RespStoreFilterUI.class);
				intent.putExtra("lat", ndf.format(mLatitude) + "");
				intent.putExtra("lng", ndf.format(mLongitude) + "");
				// Setting the refresh flag makes onResume run a filtered search when the user
				// comes back from the filter screen.
				BaseActivity.setRefreshData(true);
				RespDirOrder.this.startActivity(intent);
			}
		});
		
		
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search();
			}
		});
	
	}

	/**刷新监听*/
	class RefreshListener implements PullToRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			search();
		}
	}

	/**列表点击监听*/
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position,long id) {
			// Position 0 is the pull-to-refresh header and position size+1 is the footer, so only
			// positions 1..size map to customers; e.g. position 1 gives custlist[0].
			if( (position > 0) && (position <= custlist.size())) {
				Cust cust = custlist.get( (int) (position - 1));
				
				// The reply comes back through inflateContentViews under the "findCustDtBycustid"
				// branch.
				new DataRequestTask(RespDirOrder.this, "findCustDtBycustid").execute(cust.custid);//调用门店详细task
			}
		}
	}
	
	/**
	 * 百度地图定位初始化
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(getApplication());

		//设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);        //是否打开gps进行定位
		option.setCoorType("bd09ll");   //设置返回值的坐标类型
		// The scan span comes from configuration and sets how often the client delivers new fixes
		// while it is started.
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
		option.setIsNeedAddress(true);  //返回的定位结果,是否包含地址信息
		option.setNeedDeviceDirect(true); //返回的定位结果是否包含手机机头方向
		mLocationClient.setLocOption(option);

		//注册位置监听器
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location != null) {
					mLongitude = location.getLongitude();//经度
					mLatitude = location.getLatitude(); //纬度
					String addrstr = "";
					// Street and street number are each skipped if null, blank or the text "null";
					// when both are skipped, the road label keeps its previous text.
					if(location.getStreet() != null && !location.getStreet().trim().equals("") && !location.getStreet().trim().equals("null") ) {
						addrstr += (location.getStreet());
					}
					if(location.getStreetNumber() != null && !location.getStreetNumber().trim().equals("") && !location.getStreetNumber().trim().equals("null") ) {
						addrstr += (location.getStreetNumber());
					}
					if(!addrstr.equals("")) {
						daoluTv.setText(addrstr);
					}

					LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
				}
			}
		});
	}
	
	/**获取设置信息进行搜索*/
	public void search() {
		String cpycod = getCpycod();
		String keyword = searchTxt.getText().toString().trim();
		String[] ids = null;
		// The filter is stored as a JSON string, "{}" by default; each key starting with "id"
		// becomes a channel id with "id" removed, e.g. "id3" gives "3".
		String filterstr = mAppctx.getProperty("key_store_filter","{}");
		JSONObject fiterjson = null;
		try {
			fiterjson = new JSONObject(filterstr);
			Iterator it = fiterjson.keys();
			List<String> idlst = new ArrayList<String>();
			while(it.hasNext()) {
				String key = (String) it.next().toString();
				if(key.startsWith("id")) {
					idlst.add(key.replace("id", ""));
				}
			}
			ids = idlst.toArray(new String[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int distance = 0;//距离
		// Distance stays 0 unless the filter holds it, and 0 selects the plain nearby query
		// further on.
		if(fiterjson.has("distance")) distance = JSONUtil.getInt(fiterjson, "distance");
		String chckflg = "";//是否稽核
		// The audit flag has three states: "true" gives Y, "false" gives N, and anything else
		// gives "". The flags below only ever give Y or "".
		if("true".equals(JSONUtil.getString(fiterjson, "chckflg"))) chckflg = "Y";
		if("false".equals(JSONUtil.getString(fiterjson, "chckflg"))) chckflg = "N";

		String agmflg = "";//是否良销
		if("true".equals(JSONUtil.getString(fiterjson, "agmflg"))) agmflg = "Y";
		String flwflg = "";//是否跟踪品
		if("true".equals(JSONUtil.getString(fiterjson, "flwflg"))) flwflg = "Y";

		String callflg = "";//是否拜访
		if("true".equals(JSONUtil.getString(fiterjson, "callflg"))) callflg = "Y";

		// Filter-driven searches, such as refreshes and returns from the filter screen, run
		// without the loading indicator.
		search(cpycod, keyword, distance, chckflg, agmflg, flwflg, ids, callflg, false);
	}

	/**
	 * 搜索
	 */
	public void search(String cpycod,String keyword,int distance,String chckflg,
			String agmflg,String flwflg,String[] chnflgs,String callflg,boolean isShowLoading) {
			// 上次搜索未返回时，超过5秒才允许再次搜索
			if(!isSearching || (System.currentTimeMillis() - curtime) >= 5000) {
				// When the throttle rejects a call, the request is dropped without notice; e.g. if
				// a search started 3 seconds ago and is still pending, this call does nothing.
				isSearching = true;
				curtime = System.currentTimeMillis();
				String s1  ;
				// A positive distance sends type "1", a search limited to that distance; otherwise
				// "0" requests the plain nearby list.
				if(distance>0){
					
					s1=   "1"  ;
				}else {
					s1=   "0"  ;
					
				}
				String taskFlg = "getCustByLocResp";
				// Longitude goes before latitude in the argument order, and both pass through the
				// same six-decimal formatter.
				new DataRequestTask(this,taskFlg,isShowLoading).execute(
						cpycod,
						formatLatitude(mLongitude),
						formatLatitude(mLatitude),
						keyword,
						s1,//type:0查询附近 1查询周边（距离<=distance)
						distance,
						chckflg,
						agmflg,
						flwflg,
						chnflgs,
						callflg);
	        }
	}
	
	private DecimalFormat df=new DecimalFormat("0.000000");
	/**
	 * Used for both coordinates; it formats any double to six decimals.
	 */
	private String formatLatitude(double lat) {
		return df.format(lat);
	}

	@Override
	public void inflateContentViews(Object rspData,String act) {
		// act is the flag the DataRequestTask was created with, so each branch handles the reply
		// to one request type.
		if("getCustByLocResp".equals(act)) {
			if(rspData instanceof CustByLocResult) {
				CustByLocResult result = (CustByLocResult)rspData;
				if(result.isSuccessful()) {
					showResultInList(result.getCustlist());
				} else {
					showLongToast(result.getMsg());
					listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				}
				// isSearching is cleared only when the reply has the expected type; otherwise it
				// stays set until the 5-second window lets a new search through.
				isSearching = false;
			}
		} else if("findCustDtBycustid".equals(act)) {//到户详情
			if(rspData instanceof CustdtResult) {
				CustdtResult result = (CustdtResult)rspData;
				if(result.isSuccessful()) {
					// Opens the detail screen with the current coordinates, so it can use the
					// device position.
					UIHelper.showMgrStore2(this, result, "0", mLongitude, mLatitude);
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
	

	public void showResultInList(List<Cust> result) {//显示搜索结果到列表
		// Clearing and refilling the list in place keeps the adapter and the map hand-off pointing
		// at the current results.
		custlist.clear();
		custlist.addAll(result);
		System.out.println("---------------------showResultInList:"+result.size());
		adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh animation and labels it with the update time.
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());

		// The footer shows nothing when rows exist and a hint when the list is empty; the progress
		// bar is hidden in both cases.
		if(custlist.size() > 0){
			foot_more.setText("");//无更多数据
		}else{
			foot_more.setText("无记录，到户外多刷新几次试一下！");
		}
		foot_progress.setVisibility(View.GONE);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The activity took over the list's scroll listener, so it forwards events to keep the
		// pull-to-refresh behaviour working.
		listview.onScrollStateChanged(view, scrollState);   
		if(custlist.size() == 0) return;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The client is restarted if onPause stopped it, and a fresh fix is requested every time
		// the screen returns.
		if (mLocationClient != null) {
			if(!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		super.onResume();
		// The flag is cleared before searching so that it triggers only one search per return from
		// the filter screen.
		if(isRefreshData()){
			setRefreshData(false);
			search();
		}
		
	}

	@Override
	protected void onPause() {
		// Stopping here means no location updates arrive while the screen is hidden; onResume
		// starts the client again.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onPause();
	}
}
