/*
 * A vertical LinearLayout whose first child is a header of zero height, which grows while the user
 * drags down with the content at its top; subclasses add the scrolling content and put the shared
 * footer at its end. Pull state goes from DONE to PULL and RELEASE while dragging, to REFRESHING
 * on release or on onRefresh, and back to DONE through onRefreshComplete. The footer has its own
 * state (more, loading, empty, all), driven by onBottom and onBottomRefreshComplete. Texts come
 * from named string resources.
 */
package com.zalrorix.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;

/**
 * 下拉刷新、底部加载更多的基类：顶部是下拉头，其下是子类的内容，内容末尾放底部栏(footer)
 */
public abstract class PullToRefreshBase extends LinearLayout {
	/** 下拉刷新 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 底部加载更多 */
	public interface OnBottomRefreshListener {
		void onRefresh();
	}

	/**
	 * DONE hides the header, PULL is a drag below the threshold, RELEASE is past it, and
	 * REFRESHING holds the header at full height.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** 底部状态：还有更多 */
	private static final int BOTTOM_MORE = 0;
	/** 底部状态：正在加载 */
	private static final int BOTTOM_LOADING = 1;
	/** 底部状态：没有数据，不显示底部栏 */
	private static final int BOTTOM_EMPTY = 2;
	/** 底部状态：已全部加载 */
	private static final int BOTTOM_ALL = 3;

	private LinearLayout header;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * Both the drag threshold for RELEASE and the header height while refreshing; 50dp.
	 */
	private int headerHeight;
	private int state = STATE_DONE;
	/**
	 * True when the current refresh came from a released drag, false when it came from onRefresh.
	 */
	private boolean hand;
	/**
	 * Becomes true once a downward drag is intercepted; reset on down, up and cancel.
	 */
	private boolean pulling;
	private float startY;
	private int touchSlop;

	/** 底部栏，由子类放到内容的末尾 */
	protected LinearLayout footer;
	private LinearLayout footerContent;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Starts EMPTY, so the footer stays hidden until the first onBottomRefreshComplete.
	 */
	private int bottomState = BOTTOM_EMPTY;

	private OnRefreshListener onRefreshListener;
	private OnBottomRefreshListener onBottomRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = dip(50);
		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		header.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setPadding(dip(8), 0, 0, 0);
		header.addView(headerText);
		// The header starts at height 0; setState resizes it to show or hide it.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		footer = new LinearLayout(context);
		footerContent = new LinearLayout(context);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(0, dip(12), 0, dip(12));
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerContent.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setPadding(dip(8), 0, 0, 0);
		footerContent.addView(footerText);
		footer.addView(footerContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		setBottomState(BOTTOM_EMPTY, null);
	}

	/**
	 * 内容是否已滚动到顶部，可以下拉
	 */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
		onBottomRefreshListener = listener;
	}

	/**
	 * 本次刷新是否由用户下拉触发
	 */
	public boolean isHand() {
		return hand;
	}

	/**
	 * 由代码触发刷新
	 */
	public void onRefresh() {
		// Marked as not by hand before startRefresh calls the listener, so isHand reads false
		// inside onRefresh.
		hand = false;
		startRefresh();
	}

	public void onRefreshComplete() {
		// Collapses the header to 0 whatever the state was.
		setState(STATE_DONE, 0);
	}

	/**
	 * 底部加载完成
	 * @param code 0还有更多，2没有数据(不显示底部栏)，3已全部加载
	 */
	public void onBottomRefreshComplete(int code) {
		// The code is stored as given; 1 shows the spinner with the loading text, and any value
		// other than 0 stops onBottom from loading.
		setBottomState(code, null);
	}

	/**
	 * 底部加载完成，并显示text
	 */
	public void onBottomRefreshComplete(int code, String text) {
		setBottomState(code, text);
	}

	/**
	 * 隐藏底部栏
	 */
	public void hideBottom() {
		footerContent.setVisibility(GONE);
	}

	/**
	 * 滚到底部或点击底部栏：还有更多时加载下一页
	 */
	protected void onBottom() {
		// Loads only when more data remains, no pull refresh runs, a listener exists and the
		// footer is shown; switching to LOADING first turns repeated scroll or click triggers into
		// no-ops until the load completes.
		if (bottomState == BOTTOM_MORE && state != STATE_REFRESHING && onBottomRefreshListener != null
				&& footerContent.getVisibility() == VISIBLE) {
			setBottomState(BOTTOM_LOADING, null);
			onBottomRefreshListener.onRefresh();
		}
	}

	private void startRefresh() {
		setState(STATE_REFRESHING, headerHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private void setState(int newState, int height) {
		state = newState;
		// Called on every drag move, so the header height follows the finger.
		header.getLayoutParams().height = height;
		header.requestLayout();
		headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		headerText.setText(string(state == STATE_REFRESHING ? "ptr_refreshing"
				: state == STATE_RELEASE ? "ptr_release" : "ptr_pull"));
	}

	private void setBottomState(int code, String text) {
		bottomState = code;
		footerContent.setVisibility(code == BOTTOM_EMPTY ? GONE : VISIBLE);
		footerProgress.setVisibility(code == BOTTOM_LOADING ? VISIBLE : GONE);
		// An explicit text overrides the default; ptr_more covers code 0 and any unknown code.
		footerText.setText(text != null ? text : string(code == BOTTOM_LOADING ? "ptr_loading"
				: code == BOTTOM_ALL ? "ptr_no_more" : "ptr_more"));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes over the gesture only after it moves down more than touchSlop from the down point
		// while the content is at its top, no refresh runs and a listener is set; from then on,
		// onTouchEvent receives the gesture.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && state != STATE_REFRESHING
				&& onRefreshListener != null && ev.getY() - startY > touchSlop && isReadyForPull()) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			// Claims the down only when a pull could start, so later moves reach this view when no
			// child takes the gesture.
			return onRefreshListener != null && state != STATE_REFRESHING;
		case MotionEvent.ACTION_MOVE:
			if (state != STATE_REFRESHING) {
				// The header grows by half the finger travel, so the user drags 100dp to reach
				// RELEASE; at 3x density headerHeight is 150 px, and 320 px of travel gives 160
				// px, which is RELEASE.
				int height = (int) Math.max(0, (ev.getY() - startY) / 2);
				setState(height >= headerHeight ? STATE_RELEASE : STATE_PULL, height);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Release past the threshold starts a refresh by hand, a shorter pull collapses, and
			// REFRESHING is left as it is.
			if (state == STATE_RELEASE) {
				hand = true;
				startRefresh();
			} else if (state == STATE_PULL) {
				setState(STATE_DONE, 0);
			}
			return true;
		}
		// Other actions, such as extra pointers, get the default handling.
		return super.onTouchEvent(ev);
	}

	protected int dip(float dp) {
		// Converts dp to pixels for this display, truncating the fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private String string(String name) {
		return ResourceUtil.getInstance(getContext()).getString(name);
	}
}
