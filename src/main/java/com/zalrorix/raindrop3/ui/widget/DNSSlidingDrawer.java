/*
 * Frame container that, on every touch-down, asks one outer ViewGroup, found by its id name, not
 * to intercept the rest of the gesture, so children such as drawers or maps get the moves. The
 * target is looked up again on later touch-downs until it is found.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrorix.android.util.ResourceUtil;

/**
 * 容器：按下时通知指定id的外层容器（如首页的mainScollLayout）不要拦截触摸事件，
 * 使里面的抽屉、地图等可以自由滑动。id为null时不做协调
 */
public class DNSSlidingDrawer extends FrameLayout {

	private ViewGroup parentView;
	private String viewId;

	public DNSSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 根据视图id名查找需要协调触摸事件的父容器
	 */
	public void packConflictViewId(String viewId) {
		this.viewId = viewId;
		parentView = null;
		if (viewId != null && !viewId.equals("")) {
			// The name goes through ResourceUtil; a result of 0 or less means no such id, and that
			// leaves coordination off.
			int id = ResourceUtil.getInstance(getContext()).getViewId(viewId);
			if (id > 0) {
				// The search starts at the root view, so the target can sit anywhere in the
				// window, not only among this view's ancestors. A match that is not a ViewGroup is
				// ignored.
				View view = getRootView().findViewById(id);
				if (view instanceof ViewGroup) {
					parentView = (ViewGroup) view;
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A failed earlier lookup is retried here, because the view with that id may be added
			// to the window only after packConflictViewId was called.
			if (parentView == null && viewId != null) {
				packConflictViewId(viewId);
			}
			if (parentView != null) {
				parentView.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
