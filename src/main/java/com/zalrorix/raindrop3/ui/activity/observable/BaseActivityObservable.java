/*
 * Holds the observer list for activity lifecycle subjects, which subclasses read through
 * mObservers. Registration rejects null and skips duplicates, and both methods lock on the list
 * itself.
 */
package com.zalrorix.raindrop3.ui.activity.observable;

import java.util.ArrayList;

/**
 * 类的作用是<activity 生命周期主题的基类：保存观察者>
 * @ClassName: BaseActivityObservable
 */
public class BaseActivityObservable {

	/**
	 * Subclasses that iterate this list should synchronize on it, as the methods here do.
	 */
	protected final ArrayList<ActivityObserver> mObservers = new ArrayList<ActivityObserver>();

	/** 注册观察者（同一个只注册一次） */
	public void registerObserver(ActivityObserver observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (mObservers) {
			if (!mObservers.contains(observer)) {
				mObservers.add(observer);
			}
		}
	}

	/** 移除全部观察者 */
	public void unregisterAll() {
		synchronized (mObservers) {
			mObservers.clear();
		}
	}
}
