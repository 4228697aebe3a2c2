/*
 * Shows a manager's list of stores near the device, searched by keyword or by filter settings
 * saved in the app properties. onCreate builds the views, sets up the Baidu location client and
 * runs a first search; location callbacks keep mLongitude and mLatitude current and show the
 * street. Each search sends a "getCustByLocMgr" DataRequestTask whose reply comes back through
 * inflateContentViews, which refills custlist, the list the adapter and the map screen share.
 * Tapping a row sends a "findCustDtBycustid" request and opens the store detail screen when it
 * succeeds. The location client runs between onResume and onPause, and onResume also reruns the
 * search when the refresh flag is set.
 */
package com.ixvolio.app.ui;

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

public class MngRespDirOrder extends BaseActivity implements AbsListView.OnScrollListener{

	private static String TAG = "MngRespDirOrder";
	
	private Button lstBtn = null;
	private Button mapBtn = null;
	private TextView daoluTv = null;
	
	private EditText searchTxt = null;
	private Button searchBtn = null;
	
	private Button refreshbtn;
	
    private PullToRefreshListView listview;
    private StoreListAdapter adapter = null;
    private ProgressBar foot_progress;
    private TextView foot_more;
    private View footer;
    
    /**
     * Filled in place by showResultInList, so the adapter built on this same list sees each new
     * result after notifyDataSetChanged.
     */
    private List<Cust> custlist = new ArrayList<Cust>();
    
	/**
	 * A pending flag plus the start time of the last request; search uses them together to drop
	 * repeated requests.
	 */
	private boolean isSearching = false;
	private long curtime = System.currentTimeMillis();
	
	private final int REQCOD_FILTER = 101;
	
	private LocationClient mLocationClient;
	
	/**
	 * Baidu bd09ll coordinates written by the location listener; both stay 0 until the first fix
	 * arrives.
	 */
	private double mLongitude;
	private double mLatitude;
	
	/**
	 * Six fixed decimals, e.g. 31.2 becomes "31.200000".
	 */
	private DecimalFormat ndf = new DecimalFormat("0.000000");
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.respdirorder);
        initView();
        initLocation();
        search();
    }

	@Override
	public void initView() {
		lstBtn = (Button) findViewById(R.id.title_list);
		lstBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter));
		
		mapBtn = (Button) findViewById(R.id.title_map);
		daoluTv = (TextView) findViewById(R.id.daolu);
		
		lstBtn.setVisibility(View.VISIBLE);
		mapBtn.setVisibility(View.VISIBLE);
		daoluTv.setVisibility(View.VISIBLE);
		
		searchTxt = (EditText) findViewById(R.id.main_store_search_et);
		searchBtn = (Button) findViewById(R.id.btn_store_search);
		
		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);
		
		/**
		 * 门店搜索
		 */
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCpycod();
				
				String keyword = searchTxt.getText().toString().trim();
				if(keyword.equals("")){
					showAlertDialog("提示", "请输入搜索内容");
					searchTxt.requestFocus();
				}else{
					// A button search uses only the keyword, ignores the saved filter, and shows
					// the loading indicator.
					search(keyword, 0, "", "", "", null, "", true);
				}
			}
		});
		// 软键盘上搜索键监听
		searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the IME search key is handled; for any other action false is returned, so
				// the default editor behaviour still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是“SEARCH”键
					handled = true;
					InputMethodManager imm = (InputMethodManager) searchTxt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);      
		            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);

		            getCpycod();
					
					String keyword = searchTxt.getText().toString().trim();
					if(keyword.equals("")){
						showAlertDialog("提示", "请输入搜索内容");
						searchTxt.requestFocus();
					}else{
						search(keyword, 0, "", "", "", null, "", true);
					}
				
				}
				return handled;
			}
		});
		
		mapBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The map screen takes its stores from the app context, so it gets the current
				// result list.
				mAppctx.setData(custlist);
				UIHelper.showStoreMap(v.getContext());
			}
		});

		listview = (PullToRefreshListView) findViewById(R.id.main_store_list_view);
		adapter = new StoreListAdapter(this, R.layout.store_list_item , custlist, "1");
		// 显示更多
		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer.findViewById(R.id.listview_foot_progress);

		 // The footer is added before setAdapter, which older ListView versions require.
		 listview.addFooterView(footer);
		
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new RefreshListener());
		listview.setOnItemClickListener(new ItemClickListener());
		listview.setOnScrollListener(this);
		lstBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MngRespDirOrder.this, MgrStoreFilterUI.class);
				
				// The filter screen gets the current position as six-decimal strings.
				intent.putExtra("lat", ndf.format(mLatitude));
				intent.putExtra("lng", ndf.format(mLongitude));
				
				// The refresh flag makes onResume run the filtered search again when the user
				// comes back from the filter screen.
				BaseActivity.setRefreshData(true);
				startActivity(intent);
			}
		});
		
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
			
		
	}
	
	private void initLocation(){
		
		mLocationClient = new LocationClient(getApplication());     //声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);                                    //开启GPS定位
		option.setCoorType("bd09ll");                               //设置定位结果类型
		// The client reports at the interval set by ApiConst.MAP_LOC_SCANSPAN, not just once.
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);              //设置定位间隔
		option.setIsNeedAddress(true);                              //采集地址信息
		option.setNeedDeviceDirect(true);                           //设置设备定位方向
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(location!=null){

					mLongitude = location.getLongitude();
					mLatitude = location.getLatitude();
					String addrstr = "";
					// The street and number are each skipped when null, blank or the literal text
					// "null"; if both are skipped the label keeps its last address.
					if(location.getStreet()!=null && !location.getStreet().trim().equals("") && !location.getStreet().trim().equals("null")){
						addrstr += location.getStreet();
					}
					if(location.getStreetNumber()!=null && !location.getStreetNumber().trim().equals("") && !location.getStreetNumber().trim().equals("null")){
						addrstr += location.getStreetNumber();	
					}

					if(!addrstr.equals("")){
						daoluTv.setText(addrstr);
					}
					LogUtil.d(TAG, "经度:"+mLongitude+",纬度:"+mLatitude);
				}
			}
		});
	}
	
	/**
	 * Builds the filtered search from the JSON saved under "key_store_filter", or "{}" when
	 * nothing is saved. Each key that starts with "id" gives a channel id with every "id" removed,
	 * e.g. "id12" gives "12".
	 */
	public void search(){
		String keyword = searchTxt.getText().toString().trim();
		
		String[] ids = null;
		
		String filterstr = mAppctx.getProperty("key_store_filter",  "{}");
		
		JSONObject fiterjson = null;
		try {
			fiterjson = new JSONObject(filterstr);
			
			Iterator it = fiterjson.keys();
			ArrayList<String> idlst = new ArrayList<String>();
			while(it.hasNext()){
				String key = it.next().toString();
				if(key.startsWith("id")){
					
					idlst.add(key.replace("id", ""));
				}
			}
			ids = idlst.toArray(new String[]{});
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		// distance stays 0 when the filter has no "distance" key.
		int distance = 0;
		if (fiterjson.has("distance")) {
			distance = JSONUtil.getInt(fiterjson, "distance");
		}
		// chckflg has three states: "Y" for "true", "N" for "false", and "" when the key is absent
		// or holds any other value.
		String chckflg = "";
		if ("true".equals(JSONUtil.getString(fiterjson, "chckflg"))) {
			chckflg = "Y";
		}
		if ("false".equals(JSONUtil.getString(fiterjson, "chckflg"))) {
			chckflg = "N";
		}
		// The other flags are only "Y" or "", so "false" and a missing key are treated the same.
		String agmflg = "";
		if ("true".equals(JSONUtil.getString(fiterjson, "agmflg"))) {
			agmflg = "Y";
		}
		String flwflg = "";
		if ("true".equals(JSONUtil.getString(fiterjson, "flwflg"))) {
			flwflg = "Y";
		}
		String callflg = "";
		if ("true".equals(JSONUtil.getString(fiterjson, "callflg"))) {
			callflg = "Y";
		}
		// A filtered search runs without the loading indicator, since it also serves
		// pull-to-refresh and onResume.
		search(keyword, distance, chckflg, agmflg, flwflg, ids, callflg, false);
	}
	
	
	
	
	public void search(String keyword, int distance, String chckflg, String agmflg, String flwflg, String[] chnflgs, String callflg, boolean isShowLoading) {

		// 上次查询未返回时，超过5秒才允许再次查询
		if(!isSearching || System.currentTimeMillis() - curtime >= 5000 ){
			isSearching = true;
			curtime = System.currentTimeMillis();
			String s = "0";
			// s marks whether a distance limit is in use: "1" when distance is above 0, otherwise
			// "0".
			if(distance > 0){
				s = "1";
			}
			String taskFlg = "getCustByLocMgr";
			// Longitude goes first, then latitude; both are formatted with formatLatitude.
			new DataRequestTask(MngRespDirOrder.this, taskFlg, isShowLoading).execute(formatLatitude(mLongitude), formatLatitude(mLatitude), 
					keyword, s, distance, chckflg, agmflg, flwflg, chnflgs, callflg);
		}
	}
	
	
	private DecimalFormat df = new DecimalFormat("0.000000");
	private String formatLatitude(double lat){
		return df.format(lat);
	}
	
	@Override
	public void inflateContentViews(Object rspData, String act) {

		// act names the request the reply belongs to. Only a CustByLocResult reply to
		// "getCustByLocMgr" clears isSearching.
		if("getCustByLocMgr".equals(act)){

			if(rspData instanceof CustByLocResult){
				CustByLocResult result = (CustByLocResult)rspData;
				if(result.isSuccessful()){
					showResultInList(result.getCustlist());
				}else{
					showLongToast(result.getMsg());
					// On failure the old list stays, but the refresh header is still closed and
					// shows the time.
					listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				}
				isSearching = false;
			}
		}else if("findCustDtBycustid".equals(act)){
			if(rspData instanceof CustdtResult){
				CustdtResult result = (CustdtResult)rspData;
				if(result.isSuccessful()){
					UIHelper.showMgrStore2(this, result, "0", mLongitude, mLatitude);
				}else{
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
	
	public void showResultInList(List<Cust> result){
		// Clearing and refilling the same list object keeps the adapter's reference valid.
		custlist.clear();
		custlist.addAll(result);
		System.out.println("---------------------showResultInList:"+result.size());
		adapter.notifyDataSetChanged();
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
		// With no results the footer shows a hint to refresh again outdoors; the progress bar is
		// hidden either way.
		if(custlist.size() > 0){
			foot_more.setText("");
		}else{
			foot_more.setText("无记录，到户外多刷新几次试一下！");
		}
		foot_progress.setVisibility(View.GONE);
	}
	
    
    /**
     * 刷新监听 
     * 
     */
    class RefreshListener implements PullToRefreshListView.OnRefreshListener{

		@Override
		public void onRefresh() {
			search();
		}
		
    	
    }
    
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {

			// Row positions are offset by one, because position 0 is the pull-to-refresh header.
			// Position 1 maps to custlist[0], and the footer at size+1 is ignored.
			if(position > 0 && position <= custlist.size()){
				Cust cust = custlist.get(position-1);
				new DataRequestTask(MngRespDirOrder.this, "findCustDtBycustid").execute(Long.valueOf(cust.custid));
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// The list gets the scroll events too, so its pull-to-refresh header can track the
		// gesture.
		listview.onScrollStateChanged(view, scrollState);
		if(custlist.size() == 0){
		}
		
	}
	
	
	
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	// Forwarded for the same reason as onScrollStateChanged.
    	listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
    
    
    @Override
    protected void onDestroy() {
    	if(mLocationClient!=null){
    		// Stops location updates when the activity is destroyed.
    		mLocationClient.stop();
    	}
    	super.onDestroy();
    }
    
    
	@Override
	protected void onResume() {
		
		// The client is started if onPause stopped it, then asked for a fresh fix at once instead
		// of waiting for the next interval.
		if(mLocationClient!=null){
    		if(!mLocationClient.isStarted()){
    			mLocationClient.start();
    		}
    		mLocationClient.requestLocation();
    	}
		super.onResume();
		
		// The flag is cleared before searching, so the search runs only once per return from the
		// filter screen.
		if(isRefreshData()){
			setRefreshData(false);
			search();
		}
		
	}
	
	@Override
	protected void onPause() {
		
		
		if(mLocationClient!=null){
    		// Location updates are stopped while the activity is in the background; onResume
    		// starts them again.
    		mLocationClient.stop();
    	}
		
		super.onPause();
	}
    
	
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
}
