// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();

	DrivingRouteResult(PlanNode from, PlanNode to) {
		if (from == null || to == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		} else {
			routeLines.add(new DrivingRouteLine(from.location, to.location));
		}
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
