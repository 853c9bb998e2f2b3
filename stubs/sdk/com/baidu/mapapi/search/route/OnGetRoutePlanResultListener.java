// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
