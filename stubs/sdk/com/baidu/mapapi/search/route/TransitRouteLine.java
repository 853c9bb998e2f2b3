// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(LatLng from, LatLng to) {
		this(from, to, distance(from, to));
	}

	private TransitRouteLine(LatLng from, LatLng to, int metres) {
		super(from, to, metres, new TransitStep("从起点乘公交" + metres + "米到达终点"));
	}

	public static class TransitStep extends RouteStep {
		TransitStep(String instructions) {
			super(instructions);
		}
	}
}
