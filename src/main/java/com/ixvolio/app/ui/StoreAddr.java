/*
 * Lets the user pick a customer's address and coordinates on a Baidu map, then saves them to the
 * server and returns them to the calling screen. Location fixes and map pans both set the chosen
 * point, ptcenter, and each triggers a reverse geocode whose address text fills the editable
 * field. The confirm button sends the point and the text through a DataRequestTask. On a
 * successful "updateCustLatLng" reply, inflateContentViews passes the address, coordinates and
 * region names back as the activity result.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;

import java.text.DecimalFormat;

public class StoreAddr extends CommonBaseActivity {

	private MapView mMapView = null;
	/**
	 * The point that will be saved; null until the first location fix or the first finished map
	 * movement.
	 */
	private LatLng ptcenter = null;
	private EditText addredt = null;
	private GeoCoder geocoder = null;

	private BaiduMap mBaiduMap;
	/**
	 * Stays true until the first location fix arrives; only that fix recenters the map and reveals
	 * it.
	 */
	private boolean isFirstLoc = true;
	private LocationClient mLocationClient;

	/**
	 * When false (intent extra "flg" equal to "F"), the top layout is hidden and an empty address
	 * may be saved.
	 */
	private boolean addrflg = true;
	private double mLatitude;
	private double mLongitude;
	private ImageButton dingwei;
	/**
	 * Region name returned as "countyaddr": the district, or else the city, or else the province,
	 * taken from the first fix.
	 */
	private String countystr = "";
	private String inputtxt = "";
	private DecimalFormat df = new DecimalFormat("0.000000");
	private long custid = 0;
	private String province = "";
	private String city = "";
	
	private static String TAG = "StoreAddr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map SDK is initialized before super.onCreate and setView, so it is ready before the
		// layout holding the MapView is set.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setView(R.layout.storeaddr);
		custid = getIntent().getLongExtra("custid", -1);
		initView();
		initMap();
		initLocation();
		// Leaving without a successful save therefore reports RESULT_CANCELED to the caller.
		setResult(RESULT_CANCELED);
	}

	private void initMap() {
		geocoder = GeoCoder.newInstance();
		geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {

			}

			// Whatever the user typed is replaced by the geocoded address, or by an empty string
			// when the address is null.
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result != null) {
					String addr = result.getAddress();
					addr = (addr == null ? "" : addr);
					addredt.setText(addr);
					
					result.getAddressDetail();
				}
			}
		});
	}

	@Override
	public void initView() {
		mMapView = (MapView) findViewById(R.id.mapView);
		// Kept hidden until a location fix centers it, so the user does not see the map at its
		// default position.
		mMapView.setVisibility(View.GONE);
		dingwei = (ImageButton) findViewById(R.id.dingwei);
		dingwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLocation();
			}
		});
		mBaiduMap = mMapView.getMap();
		float f = ApiConst.MAP_ZOOMLEVEL;
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(f);
		mBaiduMap.animateMapStatus(u);
		addredt = (EditText) findViewById(R.id.common_name_et);

		setTitle("客户地址");
		setRightInfo(R.drawable.bt_ok);
		mMapView.getMap().setOnMapStatusChangeListener(
				new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						if (mapStatus == null || mapStatus.target == null) {
							return;
						}
						// Each finished pan or zoom moves the saved point to the map center and
						// requests its address.
						ptcenter = mapStatus.target;
						ReverseGeoCodeOption option = new ReverseGeoCodeOption();
						option.location(ptcenter);
						geocoder.reverseGeoCode(option);
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
					}
				});
		String addr = "";
		if (hasExtra("addr")) {
			addr = getIntent().getStringExtra("addr");
			setTitle(addr);
		}
		addredt.setText(addr);

		if (hasExtra("lat")) {
			mLatitude = getIntent().getDoubleExtra("lat", 0);
		}

		if (hasExtra("lng")) {
			mLongitude = getIntent().getDoubleExtra("lng", 0);
		}

		if (hasExtra("flg")) {
			// Any value other than "F", including a null extra, keeps addrflg true.
			addrflg = !"F".equals(getIntent().getStringExtra("flg"));
		}
		this.findViewById(R.id.top_layout).setVisibility(
				addrflg ? View.VISIBLE : View.GONE);
	}

	/**
	 * This runs from onCreate and again on each locate-button tap. Each call creates a new
	 * LocationClient and replaces the field, stopping the previous one. The new client is started
	 * here if the previous one was running, and otherwise by onResume.
	 */
	private void initLocation() {// 定位SDK的核心类
		boolean restart = false;
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			restart = true;
		}
		mLocationClient = new LocationClient(getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);

		// Each call registers this listener on the new client only; the old client is just
		// stopped.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 方向固定为100，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location
							.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					mMapView.setVisibility(View.VISIBLE);
				}
				// Fix data fills in the address and regions only while no point has been chosen;
				// after the first fix sets ptcenter, later fixes move only the location marker.
				if (ptcenter == null) {
					String addrstr = "";
					// Blank values and the literal text "null" are skipped, so a street "Main St"
					// with number "12" gives "Main St12", and a missing street gives just "12".
					if (location.getStreet() != null
							&& !location.getStreet().trim().equals("")
							&& !location.getStreet().trim().equals("null")) {
						addrstr = location.getStreet();
					}
					if (location.getStreetNumber() != null
							&& !location.getStreetNumber().trim().equals("")
							&& !location.getStreetNumber().trim()
									.equals("null")) {
						addrstr = addrstr + location.getStreetNumber();
					}
					if (!addrstr.equals("")) {
						addredt.setText(addrstr);
					}

					// Example: with an empty district and city "Hangzhou", countystr becomes
					// "Hangzhou".
					if (!StringUtils.isEmpty(location.getDistrict())) {
						countystr = location.getDistrict();
					} else if (!StringUtils.isEmpty(location.getCity())) {
						countystr = location.getCity();
					} else if (!StringUtils.isEmpty(location.getProvince())) {
						countystr = location.getProvince();
					}
					if (!StringUtils.isEmpty(location.getCity())) {
						city = location.getCity();
					}
					if (!StringUtils.isEmpty(location.getProvince())) {
						province = location.getProvince();
					}

					LogUtil.d(TAG,"经度:"+mLongitude+",纬度:" +mLatitude);
					
					ReverseGeoCodeOption option = new ReverseGeoCodeOption();
					ptcenter = new LatLng(mLatitude, mLongitude);
					option.location(ptcenter);
					geocoder.reverseGeoCode(option);
				}
			}
		});
		if (restart) {
			mLocationClient.start();
		}
		// On a repeat tap after a fix has arrived, the map snaps back to the last stored fix at
		// once, with accuracy 0, rather than waiting for the restarted client.
		if (!isFirstLoc) {
			MyLocationData locData = new MyLocationData.Builder().accuracy(0f)
					// 方向固定为100，顺时针0-360
					.direction(100).latitude(mLatitude).longitude(mLongitude)
					.build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(mLatitude, mLongitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			mMapView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.store_addr, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mLocationClient != null) {
			mLocationClient.stop();
		}

		if (mBaiduMap != null) {
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
		}

		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The client stopped in onPause is restarted here, and a fix is requested right away
		// instead of waiting for the scan interval.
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
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates are stopped while the screen is not visible; onResume starts them
		// again.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void handleRight() {
		inputtxt = addredt.getText().toString();
		// An empty address blocks saving only when addrflg is true; the coordinate check still
		// applies either way.
		if (addrflg && StringUtils.isEmpty(inputtxt)) {
			showAlertDialog("请输入客户地址");
			addredt.requestFocus();
		} else if (ptcenter == null) {
			showAlertDialog("请移动地图获取经纬度!");
		} else {
			updateLat();
		}
	}

	/**
	 * Coordinates are sent as text with six decimals, so 30.2741 goes as "30.274100". Parameters
	 * are ordered as customer id, latitude, longitude, address, and the customer id is -1 when the
	 * intent had no "custid".
	 */
	private void updateLat() {
		DataRequestTask task = new DataRequestTask(this, "updateCustLatLng");
		task.execute(new Object[] { custid, df.format(ptcenter.latitude),
				df.format(ptcenter.longitude), inputtxt });
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		super.inflateContentViews(rspData, act);
		// Only replies to the request sent by updateLat are handled here; every other action is
		// left to the superclass.
		if ("updateCustLatLng".equals(act) && rspData instanceof Result) {
			Result result = (Result) rspData;
			if (result.isSuccessful()) {
				showLongToast("经纬度更新成功!");
				Intent intent = new Intent();
				intent.putExtra("addr", inputtxt);
				// The result carries the full-precision doubles from ptcenter, not the six-decimal
				// strings sent to the server.
				intent.putExtra("lat", ptcenter.latitude);
				intent.putExtra("lng", ptcenter.longitude);
				intent.putExtra("countyaddr", countystr);
				intent.putExtra("city", city);
				intent.putExtra("province", province);
				setResult(RESULT_OK, intent);
				AppManager.getAppManager().finishActivity(this);
			} else {
				// On failure the activity stays open, so the user can adjust the map or address
				// and confirm again.
				showLongToast(result.getMsg());
			}
		}
	}
}
