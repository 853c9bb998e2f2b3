/*
 * Reports a position read from string settings to a listener on the main thread. startLocation
 * cancels anything pending and posts one report, stopLocation cancels it, and report parses the
 * two settings and calls either locationSucc or locationFail.
 */
package com.zalrorix.raindrop3.service.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrorix.android.util.ResourceUtil;

/**
 * 定位工具：设备位置取自设置（字符串资源location_lon/location_lat，未设置时为116.404/39.915，
 * 设为空表示尚未取得位置即定位失败），结果在主线程回调MyLocationListener
 */
public class LocationUtil {
	private static final String DEFAULT_LON = "116.404";
	private static final String DEFAULT_LAT = "39.915";

	private Context context;
	private MyLocationListener myLocationListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationUtil(Context context) {
		this.context = context;
	}

	public void setMyLocationListener(MyLocationListener myLocationListener) {
		this.myLocationListener = myLocationListener;
	}

	/**
	 * 开始定位
	 */
	public void startLocation() {
		// Clearing first means repeated calls made before the post runs produce only one report.
		handler.removeCallbacksAndMessages(null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				report();
			}
		});
	}

	/**
	 * 停止定位，未回调的结果不再回调
	 */
	public void stopLocation() {
		handler.removeCallbacksAndMessages(null);
	}

	private void report() {
		// If no listener is set when the post runs, the report is dropped without any callback.
		if (myLocationListener == null) {
			return;
		}
		String lon = readSetting("location_lon", DEFAULT_LON);
		String lat = readSetting("location_lat", DEFAULT_LAT);
		if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
			myLocationListener.locationFail();
			return;
		}
		double lonValue, latValue;
		try {
			// Surrounding spaces are trimmed; text such as "abc" fails to parse and is reported as
			// a failure.
			lonValue = Double.parseDouble(lon.trim());
			latValue = Double.parseDouble(lat.trim());
		} catch (NumberFormatException e) {
			myLocationListener.locationFail();
			return;
		}
		// addStr puts latitude first, so the defaults give lon 116.404, lat 39.915 and
		// "39.915,116.404"; city is always empty.
		myLocationListener.locationSucc(lonValue, latValue, latValue + "," + lonValue, "");
	}

	private String readSetting(String name, String defValue) {
		try {
			return ResourceUtil.getInstance(context).getString(name);
		} catch (Resources.NotFoundException e) {
			return defValue;
		}
	}

	public interface MyLocationListener {
		/**
		 * @param lon 经度
		 * @param lat 纬度
		 * @param addStr 位置名称
		 * @param city 所在城市
		 */
		void locationSucc(double lon, double lat, String addStr, String city);

		void locationFail();
	}
}
