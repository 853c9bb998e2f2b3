// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.model.inner;

/** As in the SDK, the values are kept as given (the app passes degrees). */
public class GeoPoint {
	private final double lat;
	private final double lon;

	public GeoPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLatitudeE6() {
		return lat;
	}

	public double getLongitudeE6() {
		return lon;
	}
}
