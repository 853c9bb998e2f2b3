// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	/**
	 * The resource id is ignored here, unlike the SDK, which loads that drawable.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
