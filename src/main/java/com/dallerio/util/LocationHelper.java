/*
 * Requests one network-based location fix from the AMap SDK and reports it through an
 * AmapLocationListener. initParam must supply the Activity before init() starts the request. The
 * listener should be set before the fix arrives, or the result is dropped.
 */
package com.dallerio.util;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.dallerio.basic.bean.LocationBean;

/**
 * 定位的帮助类
 *
 */
public class LocationHelper implements AMapLocationListener {

	private Activity activity;

	private LocationManagerProxy mLocationManagerProxy;

	private AmapLocationListener amapLocationListener;
	private static LocationHelper instance;

	/**
	 * Lazy singleton; the instance and its Activity live for the rest of the process.
	 */
	public static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * 初始化传入定位所需要的对象
	 * @param activity
	 */
	public void initParam(Activity activity){
		this.activity = activity;
	}


	/**
	 * 进行定位启动
	 */
	public void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(activity);

		//间隔时间为-1，则定位只定一次
		mLocationManagerProxy.requestLocationData(
				LocationProviderProxy.AMapNetwork, -1, 10, this);
		// Turning GPS off keeps the fix on the network provider even if the SDK could switch to
		// GPS.
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 定位结果回调
	 * @param amapLocation 位置的封装信息，包括经纬度、地址等，使用前需要判空，尤其是地址信息
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		LocationBean locationBean = null;
		// Error code 0 means success. Only latitude and longitude are copied into the bean.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			locationBean = new LocationBean();
			//获取经纬度
			double lat = amapLocation.getLatitude();
			double lung = amapLocation.getLongitude();
			//获取城市信息
			amapLocation.getCity();
			locationBean.setLat(lat);
			locationBean.setLung(lung);
		} else {
			//定位失败
			if(amapLocation != null){
				Log.e("定位失败", amapLocation.getAMapException().getErrorMessage());
			}
		}
		if (amapLocationListener != null) {
			// The listener is called on both outcomes, with null when the fix failed or
			// amapLocation was null.
			amapLocationListener.locationComplete(locationBean);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}



	public interface AmapLocationListener{
		/**
		 * 当定位的监听执行完成后将执行此方法
		 * @param locationBean 封装了定位的相应信息
		 */
		void locationComplete(LocationBean locationBean);
	}

	public void setAmapLocationListener(AmapLocationListener amapLocationListener) {
		this.amapLocationListener = amapLocationListener;
	}

}
