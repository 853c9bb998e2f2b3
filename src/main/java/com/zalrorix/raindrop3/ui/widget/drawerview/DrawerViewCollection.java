/*
 * Toolbar frame with a tip layer. The tip TextView is added last, so it draws over the toolbar's
 * own children and takes their taps while shown. toShow slides the tip up from below and posts one
 * shared close task for 1.5 s later. Calling toShow again while the tip is up restarts that timer
 * without animating again. When the task runs it slides the tip down, hides it and calls the
 * optional close listener.
 */
package com.zalrorix.raindrop3.ui.widget.drawerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 详情页底部工具栏（收藏、分享、评论等按钮放在里面）。
 * setText + toShow 时，提示文字从底部滑出盖住工具栏，停留片刻后自动收回
 */
public class DrawerViewCollection extends FrameLayout {

	/** 提示停留的时间 */
	private static final int SHOW_TIME = 1500;
	/**
	 * Duration in milliseconds of both the slide in and the slide out.
	 */
	private static final int ANIM_TIME = 250;
	private TextView textView;
	private Runnable closeStateListener;

	/**
	 * A single instance, so removeCallbacks can cancel a pending close before a new one is posted.
	 */
	private final Runnable closeRunnable = new Runnable() {
		@Override
		public void run() {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, textView.getHeight());
			anim.setDuration(ANIM_TIME);
			textView.startAnimation(anim);
			textView.setVisibility(View.GONE);
			if (closeStateListener != null) {
				closeStateListener.run();
			}
		}
	};

	public DrawerViewCollection(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(0xEE333333);
		textView.setTextColor(0xFFFFFFFF);
		textView.setVisibility(View.GONE);
		// A clickable view consumes touches, so toolbar buttons under the tip get no taps while it
		// is visible.
		textView.setClickable(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 提示层放在最上面，盖住工具按钮
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置提示文字 */
	public void setText(String text) {
		textView.setText(text);
	}

	/** 滑出提示，到时间后自动收回 */
	public void toShow() {
		// Covers a view built without inflation, where onFinishInflate never added the tip. It
		// also avoids adding the tip twice.
		if (textView.getParent() == null) {
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// Restarts the timer: calls at 0 ms and 1000 ms hide the tip at 2500 ms.
		removeCallbacks(closeRunnable);
		if (textView.getVisibility() != View.VISIBLE) {
			textView.setVisibility(View.VISIBLE);
			// Starts one full view height lower and moves to 0, so the tip rises from the bottom
			// edge.
			TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
			anim.setDuration(ANIM_TIME);
			textView.startAnimation(anim);
		}
		postDelayed(closeRunnable, SHOW_TIME);
	}

	/** 提示收回时的回调，可为null */
	public void setCloseStateListener(Runnable closeStateListener) {
		this.closeStateListener = closeStateListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending close so it does not run after the view leaves the window.
		removeCallbacks(closeRunnable);
		super.onDetachedFromWindow();
	}
}
