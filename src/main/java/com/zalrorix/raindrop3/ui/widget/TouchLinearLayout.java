/*
 * Linear layout that turns horizontal swipes and taps into back, next and click callbacks, while
 * leaving vertical drags to its children. onInterceptTouchEvent takes over a gesture once
 * horizontal travel beats both the touch slop and the vertical travel. The gesture detector then
 * reports flings and single taps.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {

	private GestureDetector mGestureDetector;
	private int mTouchSlop;
	private float mLastX = -1;
	private float mLastY = -1;
	private OnLayoutGestureListener onLayoutGestureListener;
	private Float downMotionEventX = null;

	public TouchLinearLayout(Context context) {
		super(context);
		initView(context);
	}

	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mGestureDetector = new GestureDetector(context, this);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		final int action = e.getAction();
		final float y =e.getRawY();
		final float x =e.getRawX();
		if(action==MotionEvent.ACTION_MOVE){
			// Distances are measured from the down point, because mLastX and mLastY are set only
			// on ACTION_DOWN; raw coordinates keep them in screen space.
			final float xDiff = Math.abs(x- mLastX);
			final float yDiff = Math.abs(y- mLastY);
			if(xDiff>mTouchSlop&&xDiff>yDiff){//X轴滑动
				return true;
			}else if(yDiff>mTouchSlop&&yDiff>xDiff){//Y轴滑动
				// Setting this flag also passes it up to the parents, so for the rest of the
				// gesture none of them intercept and the child keeps the vertical drag.
				requestDisallowInterceptTouchEvent(true);
				return false;
			}
		}else if(action==MotionEvent.ACTION_DOWN){
			mLastX=x;
			mLastY=y;
			downMotionEventX=e.getX();
		}
		
		return super.onInterceptTouchEvent(e);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		final boolean b = mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared only after the detector has handled the up event, since onFling runs during
			// it and may need this value.
			downMotionEventX = null;
			break;
		}
		return b;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// This true becomes onTouchEvent's result for ACTION_DOWN, which keeps the rest of the
		// gesture coming to this view.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// downMotionEventX stands in when no start event is passed. For example, a start of 300
		// and an end of 150 give -150, which calls next.
		float x1 = null != e1 ? e1.getX() : downMotionEventX;
		final float distance = e2.getX() - x1;
		if (distance >= 100) {
			if(onLayoutGestureListener != null){
				this.onLayoutGestureListener.back();
				return true;
			}
		} else if (distance <= -100) {
			if(onLayoutGestureListener != null){
				this.onLayoutGestureListener.next();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean b=false;
		if (null != onLayoutGestureListener) {
			onLayoutGestureListener.click();
			b=true;
		}
		return b;
	}

	public static interface OnLayoutGestureListener {
		public void back();
		public void next();
		public void click();
	}
	
	public void OnLayoutGestureListener(OnLayoutGestureListener onLayoutGestureListener){
		this.onLayoutGestureListener=onLayoutGestureListener;
	}

}
