// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.map;

import android.view.View;

/** Keeps its source (a drawable id, or the view) instead of a rendered bitmap. */
public class BitmapDescriptor {
	private final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/**
	 * This frees nothing here, unlike the SDK, which recycles its bitmap.
	 */
	public void recycle() {
	}

	// ---- for tests ----

	public View getView() {
		return view;
	}
}
