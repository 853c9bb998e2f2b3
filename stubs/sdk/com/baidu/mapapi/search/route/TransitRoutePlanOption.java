// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
