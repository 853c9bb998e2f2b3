// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/** The stand-in's route: one straight step from start to end. */
public class RouteLine<T extends RouteStep> {
	private final LatLng starting;
	private final LatLng terminal;
	private final int distance;
	private final List<T> steps;

	protected RouteLine(LatLng starting, LatLng terminal, int distance, T step) {
		this.starting = starting;
		this.terminal = terminal;
		this.distance = distance;
		this.steps = Collections.singletonList(step);
	}

	/** Great-circle distance in metres. */
	protected static int distance(LatLng a, LatLng b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}

	public int getDistance() {
		return distance;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
