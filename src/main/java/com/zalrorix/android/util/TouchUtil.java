/*
 * Enlarges a view's tappable area by registering a TouchDelegate on its parent.
 */
package com.zalrorix.android.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 触摸工具
 */
public class TouchUtil {

	/**
	 * 把 view 的触摸区域向四周扩大 expand 像素
	 */
	public static void createTouchDelegate(final View view, final int expand) {
		final View parent = (View) view.getParent();
		if (parent == null) {
			return;
		}
		// This is posted so the hit rect is read after layout; a parent holds only one delegate,
		// so a later call for a sibling replaces it.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				view.getHitRect(rect);
				rect.inset(-expand, -expand);
				parent.setTouchDelegate(new TouchDelegate(rect, view));
			}
		});
	}
}
