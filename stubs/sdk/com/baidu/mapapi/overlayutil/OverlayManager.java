// Stand-in for the Baidu map SDK overlayutil sample classes (shipped with BaiduLBS_Android): only what the app calls.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/** Puts a route's start and end markers on the map. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	final BaiduMap baiduMap;
	RouteLine<?> routeLine;
	private final List<Marker> overlays = new ArrayList<Marker>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public final void addToMap() {
		if (routeLine != null) {
			overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting())));
			overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal())));
		}
	}

	public void zoomToSpan() {
		if (routeLine != null) {
			LatLng a = routeLine.getStarting(), b = routeLine.getTerminal();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
		}
	}

	public boolean onMarkerClick(Marker marker) {
		return overlays.contains(marker);
	}
}
