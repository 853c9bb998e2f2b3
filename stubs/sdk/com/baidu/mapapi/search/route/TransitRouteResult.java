// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();

	TransitRouteResult(PlanNode from, PlanNode to) {
		if (from == null || to == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		} else {
			routeLines.add(new TransitRouteLine(from.location, to.location));
		}
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
