/*
 * Shows the logged-in user's team members who signed in today as avatar markers on a Baidu map,
 * while a location client tracks the device. onCreate builds the map and its listeners, configures
 * location, then sends the "findmyteam" request, and the right title button sends it again. The
 * reply returns through inflateContentViews to showResultInMap. That method clears the old markers
 * and adds one marker per member once the member's avatar has loaded. Each marker carries its
 * TeamLoc, which the marker click listener reads to open that member's visit follow-up; onResume
 * and onPause start and stop location updates.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.TeamLoc;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.TeamLocResult;
import com.ixvolio.app.widget.CircleImageView;
import com.loopj.android.image.SmartImageTask;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamMap extends CommonBaseActivity {

	private static String TAG = "TeamMap";

	private LocationClient mLocationClient;
	/**
	 * Last received device coordinates; they stay 0 until the first location callback.
	 */
	private double mLongitude = 0, mLatitude = 0;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	/**
	 * Cleared on the first fix, so the map is centred on the device only once and later fixes just
	 * move the location dot.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	/**
	 * mlocIcon is reassigned for each marker as its avatar finishes loading; the other two are
	 * loaded in initView.
	 */
	private BitmapDescriptor mlocIcon = null, mlocIcon_y = null, mlocIcon_n = null;
	private View popview = null, markview = null;
	private long cur_uid = 0;
	/**
	 * Set only when a marker is actually added, so showResultInMap clears the map only if
	 * something was drawn.
	 */
	private boolean hasOverlay = false;
	/**
	 * sdf compares calendar days only; sdf2 gives the sign-in time to the minute for the marker
	 * label.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private DecimalFormat df = new DecimalFormat("0.000000");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.team_map);
		initView();
		initLocation();
		search();
	}

	/**
	 * 
	 * initView:(初始化View)
	 * 
	 */
	@Override
	public void initView() {
		setTitle("团队地图");
		setRightInfo(R.drawable.my_location_icon);
		// 初始化UI
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(1);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		mlocIcon_n = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_man_gray);
		mlocIcon_y = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_man_green);
		// 点击标注时打开该成员的拜访跟进
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker is created in showResultInMap with a "team" entry in its extra
				// bundle; returning true consumes the click.
				TeamLoc team = (TeamLoc) marker.getExtraInfo().get("team");
				cur_uid = team.uid;
				UIHelper.showVisitFollow(TeamMap.this, cur_uid);
				return true;
			}
		});

		mMapView.setClickable(true);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves POI clicks to the map's default handling.
				return false;
			}
		});
		popview = LayoutInflater.from(this).inflate(R.layout.overlay_myteam, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.store_map, menu);
		return true;
	}

	@Override
	protected void handleRight() {
		search();
	}

	/**
	 * 初始化百度地图定位参数
	 */
	private void initLocation() {
		mLocationClient = new LocationClient(getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);
		// bd09ll coordinates match the Baidu map's own system, so fixes can be plotted without
		// conversion.
		option.setCoorType("bd09ll");
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);// 自动获取地址的周期
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null || mMapView == null)
					return;

				LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				// 定位数据
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}
		});
	}

	public void search() {
		// The act string "findmyteam" is the key inflateContentViews matches when the reply
		// arrives; the current login user id is the argument.
		new DataRequestTask(this, "findmyteam").execute(getCurLogiUId());
	}

	@Override
	protected void onDestroy() {
		// Stops updates, turns off the location layer, then releases the MapView.
		super.onDestroy();
		if (mLocationClient != null)
			mLocationClient.stop();
		// 关闭定位图层
		if (mBaiduMap != null)
			mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null)
			mMapView.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mLocationClient != null) {
			// start is guarded so a resumed activity doesn't restart a running client;
			// requestLocation then asks for a fix right away.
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
		// Updates stop while paused and resume in onResume.
		if (mLocationClient != null)
			mLocationClient.stop();
		if (mMapView != null)
			mMapView.onPause();
	}

	private String formatLatitude(double lat) {
		return df.format(lat);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("findmyteam".equals(act)) {
			if (rspData instanceof TeamLocResult) {
				TeamLocResult result = (TeamLocResult) rspData;
				if (result.isSuccessful()) {
					showResultInMap(result.getLst());
				} else
					showLongToast(result.getMsg());
			}
		}
	}

	/**
	 * 
	 * showResultInMap:(地图上显示今天签到的团队成员).
	 * 
	 * @param lst
	 */
	public void showResultInMap(List<TeamLoc> lst) {
		// Clearing before redrawing keeps a refresh from stacking duplicate markers.
		if (hasOverlay) {
			hasOverlay = false;
			mBaiduMap.clear();
		}
		List<TeamLoc> tlst = new ArrayList<TeamLoc>();
		for (TeamLoc team : lst) {
			// Both sides are formatted as yyyy-MM-dd, so only the calendar day is compared and the
			// time of day is ignored.
			if (sdf.format(team.signdat).equals(sdf.format(new Date()))) {
				tlst.add(team);
			}
		}
		for (final TeamLoc team : tlst) {
			final LatLng p = new LatLng(team.lat, team.lng);
			if (team.calldat == null || team.calldat.getTime() + 3600000L >= new Date().getTime()) {
			}
			final View markview = LayoutInflater.from(this).inflate(R.layout.teammaplayout, null);
			TextView name = (TextView) markview.findViewById(R.id.usrnamtv);
			name.setText(team.usrnam);
			TextView date = (TextView) markview.findViewById(R.id.datetxt);
			String dstr = sdf2.format(team.signdat);
			// For a sign-in today at 09:30, sdf2 gives today's date plus " 09:30", and removing
			// the date and trimming leaves "09:30". A value still longer than ten characters is
			// cut to its first ten.
			dstr = dstr.replace(sdf.format(new Date()), "");
			dstr = dstr.trim();
			if (dstr.length() > "2014-01-01".length())
				dstr = dstr.substring(0, 10);
			date.setText(dstr);
			final CircleImageView usrimg = (CircleImageView) markview.findViewById(R.id.ppt);
			// The marker is built inside the load callback, so the view snapshot includes the
			// avatar and markers appear in whatever order loads finish.
			usrimg.setImageUrl(ImageUtils.getImageHttpUrl(team.usrpic), R.drawable.photo100_fail,
					R.drawable.photo100_loading, new SmartImageTask.OnCompleteListener() {

						@Override
						public void onComplete() {
							// fromView renders the inflated layout into a bitmap, so later changes
							// to markview don't affect this marker.
							mlocIcon = BitmapDescriptorFactory.fromView(markview);
							OverlayOptions option = new MarkerOptions().position(p).icon(mlocIcon);
							Marker marker = (Marker) mBaiduMap.addOverlay(option);
							Bundle bundle = new Bundle();
							// The TeamLoc is stored for the marker click listener, which reads it
							// back by the same "team" key.
							bundle.putSerializable("team", team);
							marker.setExtraInfo(bundle);
							hasOverlay = true;
						}
					});

		}
	}

}
