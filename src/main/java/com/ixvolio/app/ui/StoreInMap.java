/*
 * Shows one store on a map: the store arrives as a serialized VCust under the "cust" Intent extra.
 * onCreate runs initView first, which reads the store, sets up the map and its click listeners,
 * and inflates the popup view. It then runs goLocation to pan to the store and showInMap to place
 * its marker. Tapping the marker fills the shared popup with the store's fields and shows it as an
 * info window. Tapping that window requests the store detail, which inflateContentViews handles.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.VCust;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustdtResult;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;

/** 传入门店坐标，显示其地图标注 **/
public class StoreInMap extends CommonBaseActivity {

	private static String TAG = "StoreInMap";

	private BaiduMap mBaiduMap;

	// 经度
	private double mLongitude = 0;
	// 纬度
	private double mLatitude = 0;

	private MapView mMapView = null;

	private BitmapDescriptor mlocIcon = null;

	private View popview = null;

	// 当前选中门店
	private VCust cust = null;

	private boolean hasOverlay = false;

	private DecimalFormat df = new DecimalFormat("0.000000");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.storeinmap);
		initView();
		goLocation();
		showInMap();
	}

	@Override
	public void initView() {
		// Callers are expected to pass a "cust" extra. The title, coordinates, marker and popup
		// all read fields of this object.
		if (hasExtra("cust")) {
			cust = (VCust) getIntent().getSerializableExtra("cust");
		}
		setTitle(cust.custnam);
		// 查看门店无需刷新功能
		setRightInfo(0);
		// The coordinates are kept in fields because goLocation pans to them and the detail screen
		// receives them.
		mLatitude = cust.lat;
		mLongitude = cust.lng;
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置手势缩放开启
		mBaiduMap.getUiSettings().setZoomGesturesEnabled(true);
		// 自定义图标
		mlocIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// The zoom animation is queued here, and the pan to the store from goLocation follows
		// after initView returns.
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(ApiConst.MAP_ZOOMLEVEL);
		mBaiduMap.animateMapStatus(u);
		// 添加覆盖物事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// popview is only assigned at the end of initView. Markers are added later by
				// showInMap, so popview is set before any marker can be tapped.
				TextView custnamtv = (TextView) popview.findViewById(R.id.custnamtv);
				TextView lnknamtv = (TextView) popview.findViewById(R.id.lnknamtv);
				TextView ncdaytv = (TextView) popview.findViewById(R.id.ncdaytv);
				SmartImageView doorimg = (SmartImageView) popview.findViewById(R.id.doorimg);
				custnamtv.setText(cust.custnam);
				lnknamtv.setText(cust.linkman);
				// An ncday of 999 shows a fixed label instead of a number. Any other value is
				// shown as is, for example 3 as "3".
				ncdaytv.setText(cust.ncday == 999 ? "未拜访" : String.valueOf(cust.ncday));
				// Loads the small image URL built by ImageUtils into the popup, using the given
				// failure and loading drawables as placeholders.
				doorimg.setImageUrl(ImageUtils.getMinImageHttpUrl(cust.picurl), Integer.valueOf(R.drawable.photo100_fail), Integer.valueOf(R.drawable.photo100_loading));
				// 当点击infowindow的回调逻辑
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						// Requests the store detail by custid. The response comes back to
						// inflateContentViews with the action "findCustDtBycustid".
						new DataRequestTask(StoreInMap.this, "findCustDtBycustid").execute(cust.custid);
						mBaiduMap.hideInfoWindow();
					}
				};
				// 取得Marker所在地理坐标
				LatLng pt = marker.getPosition();
				// 创建InfoWindow
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popview), pt, -47, listener);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker click as handled.
				return true;
			}
		});

		mMapView.setClickable(true);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves clicks on map POIs to the map's own handling.
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// Tapping anywhere else on the map closes the open info window.
				mBaiduMap.hideInfoWindow();
			}
		});

		popview = LayoutInflater.from(this).inflate(R.layout.overlay, null);
	}

	@Override
	protected void handleRight() {
	}

	/**
	 * Pans to the coordinates copied in initView. Note that LatLng takes latitude first.
	 */
	private void goLocation() {
		// 跳到门店位置
		LatLng pos = new LatLng(mLatitude, mLongitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(pos);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onDestroy() {
		// The location layer is switched off before the map view is destroyed.
		super.onDestroy();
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
		// Forwards the resume to the MapView and redraws it.
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
			mMapView.invalidate();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	/**
	 * Formats with six fixed decimals, for example 121.5 becomes "121.500000".
	 */
	private String formatLatitude(double lat) {
		return df.format(lat);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Only the detail response is handled here, and any other action is ignored. On success,
		// the detail screen opens with "1" and the stored coordinates, and this activity is then
		// finished through AppManager. On failure, the server message is shown.
		if ("findCustDtBycustid".equals(act) && rspData instanceof CustdtResult) {
			CustdtResult result = (CustdtResult) rspData;
			if (result.isSuccessful()) {
				UIHelper.showStoreDetail(this, result, "1", mLongitude, mLatitude);
				AppManager.getAppManager().finishActivity();
			} else {
				showLongToast(result.getMsg());
			}
		}
	}

	/**
	 * 地图标注
	 */
	public void showInMap() {
		// When a marker already exists, the map is cleared first, so repeated calls leave exactly
		// one marker.
		if (hasOverlay) {
			hasOverlay = false;
			mBaiduMap.clear();
		}
		LatLng p = new LatLng(cust.lat, cust.lng);
		OverlayOptions option = new MarkerOptions().position(p).icon(mlocIcon);
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		Bundle bundle = new Bundle();
		// The store is also attached to the marker's extra info under "cust".
		bundle.putSerializable("cust", cust);
		marker.setExtraInfo(bundle);
		hasOverlay = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates this screen's options menu.
		getMenuInflater().inflate(R.menu.store_in_map, menu);
		return true;
	}

}
