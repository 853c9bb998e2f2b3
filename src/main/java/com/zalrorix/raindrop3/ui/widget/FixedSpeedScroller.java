/*
 * Scroller that replaces every requested scroll duration with one fixed value, so page changes all
 * animate at the same speed.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的Scroller，通过反射设置给ViewPager的mScroller
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Milliseconds; a new value affects only scrolls started afterwards.
	 */
	private int mDuration = 250;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// 忽略ViewPager计算的时长，使用固定时长
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Routed to the five-argument form so this overload also uses mDuration instead of Scroller's
	 * default duration.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/** 设置滑动时长（毫秒） */
	public void setmDuration(int duration) {
		this.mDuration = duration;
	}
}
