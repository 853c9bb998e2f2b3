/*
 * Horizontal strip of TextView tabs, held in one LinearLayout, kept in step with a ViewPager. A
 * tab click moves the pager, and the pager's onPageSelected calls select with notify set, so the
 * listener fires once per change. select recolours the tabs and scrolls the chosen one to the
 * centre. On each touch-down the strip also asks a named outer ViewGroup not to intercept, as in
 * DNSSlidingDrawer.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.ResourceUtil;

import java.util.List;

import raindrop3.dns.com.R;

/**
 * 分类标题栏：横向滚动的标题，和ViewPager联动。
 * 点击标题切换页面，滑动页面时选中对应标题，两种情况都回调OnItemClickListener
 */
public class TitleTabHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout tabBox;
	private ViewPager viewPager;
	private OnItemClickListener onItemClickListener;
	/**
	 * Drives both the pager's smooth page change and smoothScrollTo versus an instant scrollTo.
	 */
	private boolean isAnim = false;
	private ViewGroup parentView;
	private String viewId;

	public TitleTabHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setHorizontalScrollBarEnabled(false);
		tabBox = new LinearLayout(getContext());
		tabBox.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置全部标题 */
	public void setAllTitle(List<String> titles) {
		tabBox.removeAllViews();
		// 12 dp converted to pixels, for example 24 px on a screen of density 2.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// A final copy per tab, so each click handler keeps its own index.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null && viewPager.getCurrentItem() != index) {
						// 页面切换后由onPageSelected回调
						viewPager.setCurrentItem(index, isAnim);
					} else {
						// Reached for the current tab or when no pager is bound: the tab is
						// selected directly and the listener still fires.
						select(index, true);
					}
				}
			});
			tabBox.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// The pager's page is clamped to the last tab, for example page 5 with 3 titles gives
		// select(2). An empty list leaves no tabs and nothing selected.
		if (titles.size() > 0) {
			// 只标记选中，内容由调用者加载
			select(viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), titles.size() - 1), false);
		}
	}

	/** 选中标题并滚动到可见位置，notify为true时回调监听 */
	private void select(int index, boolean notify) {
		for (int i = 0; i < tabBox.getChildCount(); i++) {
			TextView tab = (TextView) tabBox.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(getResources().getColor(i == index ? R.color.title_tab_selected : R.color.title_tab_normal));
		}
		// getChildAt gives null for an index out of range, which skips the scroll but still
		// notifies the listener.
		final View tab = tabBox.getChildAt(index);
		if (tab != null) {
			// Posted so the tab and strip widths are measured first.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: left 300, width 100, strip width 400 gives x = 300 - 150 =
					// 150. HorizontalScrollView clamps x to its scroll range.
					int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
					if (isAnim) {
						smoothScrollTo(x, 0);
					} else {
						scrollTo(x, 0);
					}
				}
			});
		}
		if (notify && onItemClickListener != null) {
			onItemClickListener.clickItem(index);
		}
	}

	/** 绑定ViewPager，页面切换时选中对应标题 */
	public void setViewPager(MainViewPager pager) {
		this.viewPager = pager;
		// setOnPageChangeListener replaces any listener set earlier on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position, true);
			}
		});
	}

	/** 是否使用滑动动画 */
	public void setAnim(boolean isAnim) {
		this.isAnim = isAnim;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 根据视图id名查找需要协调触摸事件的父容器
	 */
	public void packConflictViewId(String viewId) {
		this.viewId = viewId;
		parentView = null;
		if (viewId != null && !viewId.equals("")) {
			int id = ResourceUtil.getInstance(getContext()).getViewId(viewId);
			if (id > 0) {
				View view = getRootView().findViewById(id);
				if (view instanceof ViewGroup) {
					parentView = (ViewGroup) view;
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (parentView == null && viewId != null) {
				packConflictViewId(viewId);
			}
			if (parentView != null) {
				// Applies from this touch-down for the current gesture.
				parentView.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 标题点击（或页面切换）回调 */
	public interface OnItemClickListener {
		void clickItem(int postion);
	}
}
