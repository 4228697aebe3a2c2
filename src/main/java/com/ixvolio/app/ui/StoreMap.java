/*
 * Shows customers near the device on a map, as markers colored by visit cycle. If the application
 * context holds a list of Cust when the screen opens, that list is drawn and no search is made.
 * Otherwise the first location fix, or the right-hand button, runs search, which sends
 * "getCustByLoc" with filters read from the stored "key_store_filter" JSON. The LocationClient
 * built in initLocation feeds onReceiveLocation, which updates the current coordinates and the
 * location layer and centers the map on the first fix. Tapping a marker fills the shared popup
 * with the Cust it carries. Tapping the popup then either opens the visit screen or requests the
 * customer detail, depending on the mobile role.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustByLocResult;
import com.ixvolio.app.result.CustdtResult;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 显示当前位置四周的门店在地图上 **/
public class StoreMap extends CommonBaseActivity {

	private static String TAG = "StoreMap";

	private BaiduMap mBaiduMap;

	private LocationClient mLocationClient;

	// 经度
	private double mLongitude = 0;
	// 纬度
	private double mLatitude = 0;

	private MapView mMapView = null;

	private ImageButton dingwei;

	/**
	 * Stays true until the next fix has centered the map. The locate button sets it back to true.
	 */
	private boolean isFirstLoc = true;

	// 门店标注图标
	private BitmapDescriptor greenlocIcon = null;
	private BitmapDescriptor yellowlocIcon = null;
	private BitmapDescriptor graylocIcon = null;
	private BitmapDescriptor redlocIcon = null;

	// 地图Marker覆盖物弹出框<R.layout.overlay>
	private View popview = null;

	// 当前选中门店id
	private long cur_custid = 0;
	// 当前选中门店名称
	private String cur_custnam = "";

	/**
	 * True while markers from showResultInMap are on the map, so the next draw clears them first.
	 */
	private boolean hasOverlay = false;

	// 结果客户清单
	private List<Cust> custlist = null;

	private DecimalFormat df = new DecimalFormat("0.000000");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.storemap);
		initView();
		// A list is only accepted when it is non-empty and its first element is a Cust. An empty
		// list leaves custlist null, so the location-driven search runs instead.
		if (mAppctx.getData() != null) {
			Object data = mAppctx.getData();
			if (data instanceof List) {
				List<?> lst = (List<?>) data;
				if (lst.size() > 0) {
					if (lst.get(0) instanceof Cust) {
						custlist = (ArrayList<Cust>) mAppctx.getData();
					}
				}
			}
		}
		// initLocation only builds and configures the client. onResume, which runs after onCreate,
		// starts it.
		initLocation();
		// With a list passed in, the refresh button is hidden and no search is made; otherwise
		// the first location fix starts the search, so it is made from where the user is.
		if (custlist != null) { // 附近客户结果不为空再隐藏刷新
			setRightInfo(0);
			showResultInMap(custlist);
		}
	}

	@Override
	public void initView() {
		setTitle("附近客户");

		// Sets the right-hand button icon; handleRight runs search when it is pressed.
		setRightInfo(R.drawable.my_location_icon);

		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置手势缩放开启
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);

		// 自定义图标
		greenlocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_green);
		yellowlocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_yellow);
		graylocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_gray);
		redlocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_red);

		dingwei = (ImageButton) findViewById(R.id.dingwei);
		dingwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap stops the previous LocationClient, creates a new one and starts it, so
				// the next fix re-centers the map.
				isFirstLoc = true;
				initLocation();
				// The start call is needed because initLocation leaves the new client stopped.
				mLocationClient.start();
			}
		});

		// 添加覆盖物事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Each marker carries its own Cust in the Bundle set by showResultInMap, so the
				// popup shows the tapped marker's customer.
				final Cust cust = (Cust) marker.getExtraInfo().get("cust");
				TextView custnamtv = (TextView) popview.findViewById(R.id.custnamtv);
				TextView lnknamtv = (TextView) popview.findViewById(R.id.lnknamtv);
				TextView ncdaytv = (TextView) popview.findViewById(R.id.ncdaytv);
				SmartImageView doorimg = (SmartImageView) popview.findViewById(R.id.doorimg);
				custnamtv.setText(cust.custnam);
				lnknamtv.setText(cust.linkman);
				ncdaytv.setText(cust.ncday == 999 ? "未拜访" : String.valueOf(cust.ncday));
				// The id and name are copied to fields because the info window listener runs later
				// and reads them from there.
				cur_custid = cust.custid;
				cur_custnam = cust.custnam;
				// 当点击infowindow的回调逻辑
				final InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
						// Role "1" opens the visit execution screen with the stored id and name,
						// then finishes this activity. Any other role, including null, requests
						// the customer detail instead.
						String role = ((AppContext) getApplication()).getCurMobileRole();
						if ("1".equals(role)) {
							UIHelper.showVivPosExec(StoreMap.this, cur_custid, cur_custnam);
							AppManager.getAppManager().finishActivity();
						} else {
							new DataRequestTask(StoreMap.this, "findCustDtBycustid").execute(cur_custid);
						}
					}
				};
				// 取得Marker所在地理坐标
				final LatLng pt = marker.getPosition();
				// The info window is only built in onComplete, so fromView draws popview after the
				// image task reports completion.
				doorimg.setImageUrl(ImageUtils.getMinImageHttpUrl(cust.picurl), Integer.valueOf(R.drawable.photo100_fail), Integer.valueOf(R.drawable.photo100_loading),
						new SmartImageTask.OnCompleteListener() {
							@Override
							public void onComplete() {
								// 门店图片加载完成后再创建InfoWindow
								InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popview), pt, -47, listener);
								// 显示InfoWindow
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						});
				return true;
			}
		});

		mMapView.setClickable(true);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});

		popview = LayoutInflater.from(this).inflate(R.layout.overlay, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.store_map, menu);
		return true;
	}

	@Override
	protected void handleRight() {
		// 查询
		search();
	}

	private void initLocation() {
		// The previous client is stopped before it is replaced, so only the newest client keeps
		// delivering fixes.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getApplication());
		// 设置定位的相关配置
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);
		// "bd09ll" is the coordinate type requested for the fixes that are placed on the map.
		// setScanSpan takes its value from ApiConst.MAP_LOC_SCANSPAN.
		option.setCoorType("bd09ll");
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		// 注册定位监听
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// mapView销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}
				// Both are still 0 only before the first fix.
				boolean firstFix = mLongitude == 0 && mLatitude == 0;
				// Logs the coordinates held before this fix, because the fields are only updated
				// on the next two lines.
				LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				// Accuracy comes from the fix radius, while the direction is always 100.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					// 跳到定位位置
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				// Because firstFix depends on the coordinates rather than isFirstLoc, the locate
				// button re-centers the map but does not search again.
				if (firstFix && custlist == null) {
					search();
				}
			}
		});
	}

	public void search() {
		// With no stored filter, the default "{}" leaves callflg empty, every cycle and weekday
		// slot null, and distance 0.
		String cpycod = getCpycod();
		// 关键词
		String keyword = "";
		// 拜访标志
		String callflg = "";
		// 时间频率
		String[] cycles = new String[5];
		// 可拜访日
		String[] calldaywks = new String[7];
		for (int i = 0; i < cycles.length; i++) {
			cycles[i] = null;
		}

		for (int i = 0; i < calldaywks.length; i++) {
			calldaywks[i] = null;
		}
		String filterstr = mAppctx.getProperty("key_store_filter", "{}");
		JSONObject fiterjson = null;
		try {
			fiterjson = new JSONObject(filterstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int distance = 0;
		// Every filter flag counts only when its value compares equal to the string "true".
		if ("true".equals(JSONUtil.getString(fiterjson, "callflg"))) {
			callflg = "Y";
		}
		if ("true".equals(JSONUtil.getString(fiterjson, "todaycall"))) {
			cycles[0] = "0";
		}
		if ("true".equals(JSONUtil.getString(fiterjson, "w1call"))) {
			cycles[1] = "1";
		}
		if ("true".equals(JSONUtil.getString(fiterjson, "w2call"))) {
			cycles[2] = "2";
		}
		// Only this flag fills cycle slots 3 and 4 and reads the distance and weekday filters.
		// Each weekday flag wkN sets slot N-1 to "N", for example wk3 sets calldaywks[2] to "3".
		if ("true".equals(JSONUtil.getString(fiterjson, "w2morecall"))) {
			cycles[3] = "3";
			cycles[4] = "999";
			distance = JSONUtil.getInt(fiterjson, "distance");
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
		}

		// Longitude is sent before latitude, each with six decimals, for example 121.4737 becomes
		// "121.473700". The reply reaches inflateContentViews with the action "getCustByLoc".
		new DataRequestTask(this, "getCustByLoc").execute(cpycod, formatLatitude(mLongitude), formatLatitude(mLatitude), keyword, "0", distance, cycles, calldaywks, 0, callflg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is stopped before the map view is destroyed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}

		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the client if it was stopped, then asks for a fix right away rather than
		// waiting for the scan interval.
		if (mLocationClient != null) {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		if (mMapView != null) {
			mMapView.onResume();
			mMapView.invalidate();
		}
		if (mBaiduMap == null && mMapView != null) {
			// Gets the map again if the reference is null.
			mBaiduMap = mMapView.getMap();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocationClient != null) {
			// Stopping here means no fixes arrive while the screen is paused. onResume starts the
			// client again.
			mLocationClient.stop();
		}
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	private String formatLatitude(double lat) {
		// Used for both longitude and latitude, with six fixed decimals.
		return df.format(lat);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("getCustByLoc".equals(act)) {
			if (rspData instanceof CustByLocResult) {
				CustByLocResult result = (CustByLocResult) rspData;
				if (result.isSuccessful()) {
					// On success the result list replaces the markers; on failure the server
					// message is shown as a toast.
					showResultInMap(result.getCustlist());
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCustDtBycustid".equals(act) && rspData instanceof CustdtResult) {
			CustdtResult result = (CustdtResult) rspData;
			if (result.isSuccessful()) {
				// On success, the detail screen opens with "1" and the current coordinates, and
				// this activity is then finished.
				UIHelper.showStoreDetail(this, result, "1", mLongitude, mLatitude);
				AppManager.getAppManager().finishActivity();
			} else {
				showLongToast(result.getMsg());
			}
		}
	}

	/**
	 * 地图标注
	 * 
	 * @param lst
	 */
	public void showResultInMap(List<Cust> lst) {
		if (mBaiduMap == null) {
			mBaiduMap = mMapView.getMap();
		}
		if (mBaiduMap != null) {
			// The old markers are cleared first. With an empty list, the map is left empty and
			// hasOverlay stays false.
			if (hasOverlay) {
				hasOverlay = false;
				mBaiduMap.clear();
			}
			for (Cust cust : lst) {
				LatLng p = new LatLng(cust.lat, cust.lng);
				OverlayOptions option = null;
				// 按拜访周期选图标：0灰色，1绿色，2黄色，其它红色
				if (cust.cycle == 0) {
					option = new MarkerOptions().position(p).icon(graylocIcon);
				} else if (cust.cycle == 1) {
					option = new MarkerOptions().position(p).icon(greenlocIcon);
				} else if (cust.cycle == 2) {
					option = new MarkerOptions().position(p).icon(yellowlocIcon);
				} else {
					option = new MarkerOptions().position(p).icon(redlocIcon);
				}
				// For example, a Cust with cycle 5 gets the red icon. Its Cust is stored under
				// "cust", which is what onMarkerClick reads back.
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cust", cust);
				marker.setExtraInfo(bundle);
				hasOverlay = true;
			}
		}
	}

}
