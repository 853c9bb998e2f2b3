// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	WalkingRouteLine(LatLng from, LatLng to) {
		this(from, to, distance(from, to));
	}

	private WalkingRouteLine(LatLng from, LatLng to, int metres) {
		super(from, to, metres, new WalkingStep("从起点步行" + metres + "米到达终点"));
	}

	public static class WalkingStep extends RouteStep {
		WalkingStep(String instructions) {
			super(instructions);
		}
	}
}
