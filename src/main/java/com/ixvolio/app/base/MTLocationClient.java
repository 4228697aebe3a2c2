/*
 * Wraps a Baidu LocationClient. The constructor sets its options and registers an inner listener,
 * start stores a Handler and begins requests, and stop halts them. Each location the listener
 * receives is cached for getLocation. When that location is non-null and a Handler is set, it is
 * reported as LOCATION_SUCCES_FIRST the first time and as LOCATION_SUCCES_GET after that.
 */
package com.ixvolio.app.base;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.common.LogUtil;

public class MTLocationClient
{
	public static final String TAG = "Location";
	
	public static final int LOCATION_SUCCES_FIRST = 1;
	
	public static final int LOCATION_SUCCES_GET = 2;
	
	public static final int LOCATION_ADDRESS_SET = 3;
	
	private LocationClient mLocationClient = null;
	
	private BDLocation mLocation;
	
	private Handler handler;
	
	/**
	 * Cleared only when a message is actually sent, so a null location or a missing Handler does
	 * not use up the first-location message.
	 */
	private boolean isFirstLocation = true;
	
	private BDLocationListener myListener;
	
	public MTLocationClient(Context context){
		mLocationClient = new LocationClient(context);
		
		initLocationClient();
		
		myListener = new MyLocationListenner(this);
		
		mLocationClient.registerLocationListener(myListener);
	}

	private void initLocationClient()
	{
		LocationClientOption option = new LocationClientOption();
    	// 打开高精度定位模式 
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位资源标识
        option.setProdName("MBA");
        // 打开gps 
        option.setOpenGps(true);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为ms  
        option.setScanSpan(10000);
        // 返回的定位结果包含地址信息 
        option.setIsNeedAddress(true);
        // 设置是否返回手机方向 
        option.setNeedDeviceDirect(true);
        
        mLocationClient.setLocOption(option);
	}
	
	public BDLocation getLocation(){
		return mLocation;
	}
	
	public void start(Handler handler)
	{
		// The Handler is stored before the client starts, so callbacks from the first request can
		// reach it.
		this.handler = handler;
		
		mLocationClient.start();
		mLocationClient.requestLocation();
		
		LogUtil.i(TAG, "requestLocation");
	}
	
	public void stop()
	{
		if (mLocationClient != null)
		{
			mLocationClient.stop();
			LogUtil.i(TAG, "stopLocation");
		}
	}
	
	/**
	 * 定位接口监听器
	 */
	public class MyLocationListenner implements BDLocationListener
	{
		
		public MyLocationListenner(MTLocationClient locationClient)
		{

		}
		
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// Cached even when null, so getLocation can return null after a callback that carried
			// no result.
			mLocation = location;
			
			if (location != null && handler != null)
			{
				if(isFirstLocation){
					handler.sendEmptyMessage(LOCATION_SUCCES_FIRST);
					isFirstLocation = false;
				} else {
					handler.sendEmptyMessage(LOCATION_SUCCES_GET);
				}
			}
		}
	}


}
