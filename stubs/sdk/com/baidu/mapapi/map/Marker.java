// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
