// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate();
	}
}
