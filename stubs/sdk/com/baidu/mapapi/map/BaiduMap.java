// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options.position);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	// ---- for tests ----

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** A tap on a marker: reaches the click listener; false if none or not on the map. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markers.contains(marker) && markerClickListener.onMarkerClick(marker);
	}

	/** The info window shown, or null. */
	public InfoWindow getShownInfoWindow() {
		return infoWindow;
	}
}
