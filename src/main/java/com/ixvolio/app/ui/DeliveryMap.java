/*
 * Shows the current user's undelivered orders as markers on a Baidu map, together with the
 * device's own location. onCreate sets up the map and its handlers, configures the location client
 * and sends the first "findnotdelivery" search; the right title button repeats that search. Each
 * marker carries its DeliOrder: tapping one fills a shared popup view, remembers the order number
 * and customer id, and shows the popup as an info window. Tapping that window requests
 * "finddeliveryorder" and, on success, opens the sign screen. The location client is started in
 * onResume and stopped in onPause and onDestroy.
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
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.NotDeliveryResult;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 配送地图
 */
public class DeliveryMap extends CommonBaseActivity {

	private static String TAG = "StoreMap";
	private LocationClient mLocationClient;
	private double mLongitude = 0.0;
	private double mLatitude = 0.0;

	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private boolean isFirstLoc = true;
	private BitmapDescriptor hlocIcon = null;
	private BitmapDescriptor llocIcon = null;
	/**
	 * One layout is reused for every info window. It is inflated at the end of initView and
	 * refilled on each marker tap.
	 */
	private View popview = null;
	/**
	 * Customer id and order number of the last tapped marker. The values 0 and empty mean no
	 * marker has been tapped yet, which the info-window click checks.
	 */
	private long cur_custid = 0;
	private String cur_ordno="";
	
	/**
	 * True while markers from showResultInMap are on the map, so the next result clears them
	 * first.
	 */
	private boolean hasOverlay = false;
	
	/**
	 * Filter value read from the "key_delieve_filter" app property and sent as the last search
	 * argument.
	 */
	private String rtelst ="";
	
	private DecimalFormat df = new DecimalFormat("0.000000");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.deliverymap);
		initView();
		initLocation();
		search();
	}

	@Override
	public void initView() {
		setTitle("配送地图");
		setRightInfo(R.drawable.my_location_icon);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);

		hlocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_red);
		llocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_gray);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Every marker built by showResultInMap carries its order in its extra bundle
				// under "order".
				DeliOrder order = (DeliOrder)marker.getExtraInfo().get("order");
				TextView custnamtv =(TextView) popview.findViewById(R.id.custnamtv);
				TextView lnknamtv =(TextView) popview.findViewById(R.id.lnknamtv);
				TextView ncdaytv =(TextView) popview.findViewById(R.id.ncdaytv);
				TextView ncdaytxt =(TextView) popview.findViewById(R.id.ncdaytxt);
				SmartImageView doorimg =(SmartImageView) popview.findViewById(R.id.doorimg);
				custnamtv.setText(order.custnam);
				lnknamtv.setText(order.usrnam);
				doorimg.setImageUrl(ImageUtils.getMinImageHttpUrl(order.custpic), R.drawable.photo100_fail, R.drawable.photo100_loading);
				cur_custid = order.custid;
				cur_ordno = order.ordno;
				ncdaytv.setText(String.valueOf(order.qty));
				ncdaytxt.setText("箱");
				
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {  
		                @Override  
		                public void onInfoWindowClick() {  
		                    mBaiduMap.hideInfoWindow();  
		                    // This skips the request if no marker has yet set both ids.
		                    if(cur_custid!=0 && !StringUtils.isEmpty(cur_ordno)){
		        				new DataRequestTask(DeliveryMap.this, "finddeliveryorder").execute(cur_ordno, Long.valueOf(cur_custid));
		        			}
		                }  
		            };  
		        //得到点在确定的经纬度的坐标值  
		        LatLng pt = marker.getPosition();  
		        // The popup view is rendered into a bitmap and anchored at the marker's position,
		        // with a y offset of -47.
		        InfoWindow  mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popview), pt, -47, listener);                 
		            //显示所在位置的弹框popwindow  
		        mBaiduMap.showInfoWindow(mInfoWindow);
		
				return true;
			}
		});
		mMapView.setClickable(true);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}
			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		popview = LayoutInflater.from(this).inflate(R.layout.overlay, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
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
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes repeat at the interval from ApiConst, and each one calls the listener below.
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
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
				// Logs the coordinates from the previous fix, because the fields are only updated
				// on the next two lines.
				LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// 设置定位数据
				mBaiduMap.setMyLocationData(locData);

				// Only the first fix after creation recentres the map. Later fixes move the
				// location dot without moving the view.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location
							.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}

			}
		});
	}
	
	public void search(){
		String cpycod = getCpycod();
		rtelst = mAppctx.getProperty("key_delieve_filter");
		// Arguments, in order: company code, current user id, an empty string and the filter
		// value.
		new DataRequestTask(this, "findnotdelivery").execute(cpycod,getCurLogiUId(),"",rtelst);
	}

	// 销毁地图
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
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
		if (mLocationClient != null) {
			// start() is called only when the client is not already running; requestLocation then
			// asks for a fix right away.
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
		// Stopping here means no fixes arrive while the screen is paused, until onResume starts
		// the client again.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		if (mMapView != null) {
			mMapView.onPause();
		}
	}
	
	 
	private String formatLatitude(double lat) {
		return df.format(lat);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Any NotDeliveryResult is drawn whatever act is; only the finddeliveryorder reply is
		// matched by name.
		if(rspData instanceof NotDeliveryResult){
			NotDeliveryResult result = (NotDeliveryResult)rspData;
			if(result.isSuccessful()){
				showResultInMap(result.getLst());
			}else{
				showLongToast(result.getMsg());
			}
		}else if("finddeliveryorder".equals(act)){
			if(rspData instanceof DefProdResult){
				DefProdResult result = (DefProdResult)rspData;
				if(result.isSuccessful()){
					UIHelper.showDeliverySign(this, result);
					AppManager.getAppManager().finishActivity();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	public void showResultInMap(List<DeliOrder> lst) {
		// clear removes every overlay on the map, and it runs only when a previous result left
		// markers.
		if(hasOverlay){
			hasOverlay = false;
			mBaiduMap.clear();
		}
		// An empty list leaves the map empty and hasOverlay false. Each order becomes a marker at
		// (lat, lng) with the red icon, holding the order for the marker click handler.
		for (DeliOrder order : lst) {
			LatLng p = new LatLng(order.lat, order.lng);
			OverlayOptions option = new MarkerOptions().position(p).icon(hlocIcon);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", order);
			marker.setExtraInfo(bundle);
			hasOverlay = true;
		}
	}

}
