/*
 * Forwards activity lifecycle calls to each registered ActivityObserver, holding the lock on the
 * inherited observer list for the whole loop.
 */
package com.zalrorix.raindrop3.ui.activity.observable;

import android.os.Bundle;

/**
 * 类的作用是<activity 生命周期事件的主题>
 * @ClassName: ActivityObservable
 */
public class ActivityObservable extends BaseActivityObservable {

	public void onCreate(Bundle savedInstanceState) {
		synchronized (mObservers) {
			for (ActivityObserver ob : mObservers) {
				ob.onCreate(savedInstanceState);// 回调执行相应的方法
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		synchronized (mObservers) {
			for (ActivityObserver ob : mObservers) {
				ob.onSaveInstance(outState);
			}
		}
	}

}
