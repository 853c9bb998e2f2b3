package com.zalrorix.raindrop3.ui.widget.gestimgs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片浏览用的ViewPager：放大的PhotoView可以横向拖动时不切换页面
 * （PhotoView.canScrollHorizontally），多点触摸时ViewPager偶发的异常在这里吞掉
 */
public class GestViewPager extends ViewPager {

	public GestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 多点触摸时pointerIndex越界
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
