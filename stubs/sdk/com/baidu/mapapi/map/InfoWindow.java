// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor bitmap;
	private final OnInfoWindowClickListener listener;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.listener = listener;
	}

	// ---- for tests ----

	public BitmapDescriptor getBitmapDescriptor() {
		return bitmap;
	}

	/** A tap on the window: reaches its listener, if it has one. */
	public void performClick() {
		if (listener != null) {
			listener.onInfoWindowClick();
		}
	}
}
