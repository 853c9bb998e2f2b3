// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import android.view.View;

/** Keeps its source (a drawable id, or the view) instead of a rendered bitmap. */
public class BitmapDescriptor {
	private final int resourceId;
	private final View view;
	private boolean recycled;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	public void recycle() {
		recycled = true;
	}

	// ---- for tests ----

	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}

	public boolean isRecycled() {
		return recycled;
	}
}
