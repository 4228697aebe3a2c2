/*
 * Shows the visits returned by the "getVisitByLoc" request as markers on a Baidu map, using the
 * device's latest location fix as the query centre. onCreate builds the map and a location client,
 * then sends the first query. The response comes back through inflateContentViews, and
 * showResultInMap replaces the markers. Each marker carries its VisitInfo, which the marker click
 * listener reads to fill one shared pop-up view shown as an info window. onResume and onPause
 * start and stop the location client and the map view.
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
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.VisitInfo;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.result.VisitByLocResult;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 拜访跟进地图
 */
public class VisitFollowMap extends CommonBaseActivity {
	private static String TAG = "VisitFollowMap";
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	/**
	 * Formats sign-in times for the pop-up; a value that formats to "01/01 00:00" is shown as
	 * blank.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("MM/dd HH:mm");
	// 定位相关
	private double mLongitude = 0, mLatitude = 0;
	private MapView mMapView = null;
	private boolean isFirstLoc = true;// 是否首次定位
	private BitmapDescriptor mlocIcon = null;
	private View popview = null;
	/**
	 * Customer id of the last tapped marker, written in onMarkerClick.
	 */
	private long cur_custid = 0;
	/**
	 * True once at least one marker has been added, so the next result set clears the map first.
	 */
	private boolean hasOverlay = false;
	/**
	 * Six fixed decimals, e.g. 116.4 becomes "116.400000".
	 */
	private DecimalFormat df = new DecimalFormat("0.000000");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.visit_follow_map);
		initView();
		initLocation();
		// No fix has arrived yet, so this first query is sent with the initial 0 coordinates.
		search();
	}

	@Override
	public void initView() {
		setTitle("拜访跟进");
		// The right title button re-runs search() through handleRight, querying around the latest
		// fix.
		setRightInfo(R.drawable.my_location_icon);// 我的位置
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		mlocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Reads back the VisitInfo that showResultInMap stored under "info" in the
				// marker's Bundle.
				VisitInfo info = (VisitInfo) marker.getExtraInfo().get("info");
				// 弹出 overlay
					TextView custnamtv = (TextView) popview.findViewById(R.id.custnamtv);
					TextView lnknamtv = (TextView) popview.findViewById(R.id.lnknamtv);
					TextView ncdaytv = (TextView) popview.findViewById(R.id.ncdaytv);
					// Hides the label for the date field, so only the formatted time shows.
					popview.findViewById(R.id.ncdaytxt).setVisibility(View.GONE);
					SmartImageView doorimg = (SmartImageView)  popview.findViewById(R.id.doorimg);
					
					// All markers share one popview, so its fields are overwritten on each tap
					// before the snapshot below.
					custnamtv.setText(info.custnam);
					lnknamtv.setText(info.usrnam);
					ncdaytv.setText( (info.signdat != null && !"01/01 00:00".equals(sdf.format(info.signdat))) ?
							sdf.format(info.signdat) :"");
					doorimg.setImageUrl(ImageUtils.getMinImageHttpUrl(info.usrpic), 
							Integer.valueOf(R.drawable.photo100_fail), Integer.valueOf(R.drawable.photo100_loading));
					
					cur_custid = info.custid;
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						mBaiduMap.hideInfoWindow();
					}
				};
				LatLng pt = marker.getPosition();
				// fromView turns popview into a bitmap at this moment, so later changes to popview
				// do not affect a window already shown; -47 shifts the window vertically from the
				// marker point.
				InfoWindow mInfoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(popview), pt, -47,
						listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true consumes the click.
				return true;
			}
		});
		mMapView.setClickable(true);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {
				//地图点击处理
				mBaiduMap.hideInfoWindow();//隐藏气泡
			}

			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		//自定义弹出框
		popview = LayoutInflater.from(this).inflate(R.layout.overlay, null);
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
	
	private void initLocation() {
		mLocationClient = new LocationClient(getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);// 设置是否打开gps
		option.setCoorType("bd09ll");// 设置返回值的坐标类型。
		// With a non-zero scan span the client reports repeatedly, and each report updates
		// mLongitude and mLatitude for the next search().
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);// 设置定时定位的时间间隔。单位毫秒
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null) {
					return;
				}
				LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
				// Stores the fix used by search() and passed on to the store detail screen.
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Only the first fix moves the camera, so later periodic fixes do not pull the map
				// away from where the user panned.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}
		});
	}

	public void search() {
		String cpycod = getCpycod();
		String keyword = "";
		// 执行查询
		new DataRequestTask(this, "getVisitByLoc").execute(cpycod,
				formatLatitude(mLongitude), formatLatitude(mLatitude), keyword, "0");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		if (mLocationClient != null) {
			// Stops the periodic location reports before the map view is torn down.
			mLocationClient.stop();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		// mMapView用onDestroy()在activity执行后释放。
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		// mMapView-onResume使用mMapView的onResume()来保证地图的绘制、定位正常进行
		if (mMapView != null) {
			mMapView.setVisibility(View.VISIBLE);
			mMapView.onResume();
		}
		// 每次激活重新获取位置
		if (mLocationClient != null) {
			if (!mLocationClient.isStarted()) {
				// onPause stops the client, so it is restarted here; requestLocation asks for a
				// fresh fix right away.
				mLocationClient.start();
			}
			mLocationClient.requestLocation();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 暂停时，及时将定位图层设置关闭
		if (mLocationClient != null) {
			mLocationClient.stop();
		}

		// 暂停时，及时将mMapView关闭
		if (mMapView != null) {
			mMapView.setVisibility(View.INVISIBLE);
			mMapView.onPause();
		}
		super.onPause();
	}

	/**
	 * 格式化经纬度, 国内经纬度没有大于100
	 */
	private String formatLatitude(double latitude) {
		return df.format(latitude);
	}
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Dispatches on the action name given to DataRequestTask; responses of any other type are
		// ignored.
		if("getVisitByLoc".equals(act)){
			if (rspData instanceof VisitByLocResult) {
				VisitByLocResult result = (VisitByLocResult) rspData;
				if (result.isSuccessful()) {
					showResultInMap(result.getLst());
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if ("findCustDtBycustid".equals(act)) {
			//成功后进入门店详情
			if (rspData instanceof CustdtResult) {
				CustdtResult result = (CustdtResult) rspData;
				if (result.isSuccessful()) {
					// Opens store detail with the current coordinates, then calls AppManager's
					// finishActivity.
					UIHelper.showStoreDetail(this, result, "1", mLongitude, mLatitude);
					AppManager.getAppManager().finishActivity();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	public void showResultInMap(List<VisitInfo> lst){
		// When the previous result added no markers, the flag stays false and the map is not
		// cleared.
		if(hasOverlay){//如果已经有别的标注图层就清除
			hasOverlay=false;
			mBaiduMap.clear();
		}
		for(VisitInfo info:lst){
			// 定义Maker坐标点
			LatLng p = new LatLng(info.lat, info.lng);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(p).icon(
					mlocIcon);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			// 必须序列化，自己的bean实现Serializable
			bundle.putSerializable("info", info);
			marker.setExtraInfo(bundle);
			hasOverlay = true;
		}
	}
}
