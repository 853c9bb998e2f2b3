// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/**
 * Unlike the SDK's road routes, gives one straight great-circle step.
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	DrivingRouteLine(LatLng from, LatLng to) {
		this(from, to, distance(from, to));
	}

	private DrivingRouteLine(LatLng from, LatLng to, int metres) {
		super(from, to, metres, new DrivingStep("从起点驾车" + metres + "米到达终点"));
	}

	public static class DrivingStep extends RouteStep {
		DrivingStep(String instructions) {
			super(instructions);
		}
	}
}
