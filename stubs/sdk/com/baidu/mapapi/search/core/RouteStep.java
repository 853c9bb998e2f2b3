// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final String instructions;

	protected RouteStep(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}
