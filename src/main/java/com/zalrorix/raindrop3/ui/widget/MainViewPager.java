/*
 * ViewPager that shares horizontal swipes with an outer container named by a view id string. On
 * touch down it asks that container not to intercept. When the user drags past the first or last
 * page, it lifts that request and returns false, so the container can take the swipe. mTouchState
 * remembers a scroll in progress so that later moves are intercepted at once.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.util.ResourceUtil;

public class MainViewPager extends ViewPager {

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * 是否正在拖拽
	 */
	private boolean mIsBeingDragged;
	private int mTouchState = TOUCH_STATE_REST;

	private float mLastMotionX;
	private ViewGroup parentView;
	private String viewId=null;

	public MainViewPager(Context context) {
		super(context);
		intView();
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		intView();
	}

	private void intView() {
	}
	/**
	 * 根据视图id名查找需要协调触摸事件的父容器
	 */
	public void packConflictViewId(String viewId){
		// The name is kept even when the lookup fails, so postParentMoveViewNotification can retry
		// once the container is in the tree; any result other than a ViewGroup clears parentView.
		this.viewId=viewId;
		if(viewId!=null&&!viewId.equals("")){
			ResourceUtil resourceUtil=ResourceUtil.getInstance(getContext());
			int id=resourceUtil.getViewId(viewId);
			if(id>0){
				View view=getRootView().findViewById(id);
				if(view instanceof ViewGroup){
					parentView=(ViewGroup) view;
					return;
				}
			}
			
		}
		parentView=null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mIsBeingDragged = super.onInterceptTouchEvent(ev);
		setFocusable(true);
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			postParentMoveViewNotification(true);
			break;
		}
		return mIsBeingDragged;
	}
	
	private void postParentMoveViewNotification(boolean flage){
		if(parentView==null&&viewId!=null){
			packConflictViewId(viewId);
		}
		if(parentView!=null){
			parentView.requestDisallowInterceptTouchEvent(flage);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaX means the finger moved left: a last x of 100 and a new x of 130
			// give -30, which is a rightward drag.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// On page 0 a rightward drag, and on the last page a leftward drag, are released to
			// the container.
			if (getCurrentItem() == 0 && getScrollX() <= 0) {
				if (deltaX < 0) {
					postParentMoveViewNotification(false);
					mTouchState = TOUCH_STATE_REST;
					return false;
				}
			} else if (getAdapter() != null
					&& getCurrentItem() >= getAdapter().getCount() - 1
					&& getScrollX() >= getCurrentItem() * getWidth()) {
				if (deltaX > 0) {
					postParentMoveViewNotification(false);
					mTouchState = TOUCH_STATE_REST;
					return false;
				}
			}
			mTouchState = TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		boolean touchBack = super.onTouchEvent(event);
		// Every event that reaches the pager renews the request, undoing any release made on an
		// earlier move.
		postParentMoveViewNotification(true);
		return touchBack;
	}

}
