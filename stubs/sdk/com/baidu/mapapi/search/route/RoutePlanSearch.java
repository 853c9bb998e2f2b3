// Stand-in for the Baidu map SDK (BaiduLBS_Android.jar): only what the app calls.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/** Answers every search with a one-step line from start to end, on the main thread. */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * No request goes to Baidu's route service, unlike the SDK, where every search is a network
	 * query.
	 */
	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult(option.from, option.to);
		return answer(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(option.from, option.to);
		return answer(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult(option.from, option.to);
		return answer(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	private boolean answer(final Runnable call) {
		return handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					call.run();
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
