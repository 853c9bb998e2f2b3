/*
 * Keeps a ViewPager working during multi-touch on a child: when ViewPager's own touch handling
 * throws IllegalArgumentException, the event is dropped instead of crashing.
 */
package com.zalrorix.android.widget.largerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的ViewPager：图片双指缩放时ViewPager会因触点序号出错抛异常，这里忽略这类事件
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means this event is neither intercepted nor consumed, so the child
			// keeps the gesture.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
