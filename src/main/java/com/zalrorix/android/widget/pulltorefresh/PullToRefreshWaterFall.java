/*
 * Lays out items in columns of equal width inside a ScrollView; each new item goes into the
 * shortest column and is as tall as the column width times its ratio. Every item's vertical span
 * and loaded flag are kept, and on each scroll or redraw the listener loads images of items from
 * one screen above to two screens below the view and recycles the rest. initView must run before
 * onDrawWaterFall, because it creates scrollView and columns and moves the footer under them.
 */
package com.zalrorix.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalrorix.android.model.FlowTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 可下拉刷新的多列瀑布流：每项放进当前最短的一列，高度按宽高比；只加载屏幕附近项的图片，远离的回收
 */
public class PullToRefreshWaterFall extends PullToRefreshBase {
	private static final int DEFAULT_COLUMNS = 2;
	private ScrollView scrollView;
	private LinearLayout[] columns;
	/**
	 * Running height of each column, margins included, used to pick the shortest.
	 */
	private int[] columnHeights;
	private final List<FlowTag> tags = new ArrayList<FlowTag>();
	/** 每项在内容中的上下位置 */
	private final List<int[]> itemBounds = new ArrayList<int[]>();
	/**
	 * True after loadImage for the item, until recycleImage.
	 */
	private final List<Boolean> loaded = new ArrayList<Boolean>();
	private OnLoadItemListener onLoadItemListener;

	/**
	 * 瀑布流项的加载
	 */
	public interface OnLoadItemListener {
		/** 往项的布局里放入显示内容 */
		void loadLayout(LinearLayout linearLayout, String url);

		/** 项进入屏幕附近，加载图片 */
		void loadImage(String url);

		/** 项远离屏幕，回收图片 */
		void recycleImage(String url);

		void onItemClick(int position, FlowTag flowTag);
	}

	public PullToRefreshWaterFall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 建立瀑布流
	 * @param columnCount 列数，null时为2列
	 */
	public void initView(Context context, Integer columnCount) {
		// Rebuilding recycles loaded images and removes the old scroll view first.
		if (scrollView != null) {
			onDestroyView();
			removeView(scrollView);
		}
		// null, zero or negative gives 2 columns.
		int count = columnCount == null || columnCount < 1 ? DEFAULT_COLUMNS : columnCount;
		scrollView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				updateItems();
				// Reaching the bottom of the content, footer included, calls onBottom.
				if (t + getHeight() >= getChildAt(0).getHeight()) {
					onBottom();
				}
			}
		};
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		LinearLayout columnsLayout = new LinearLayout(context);
		columns = new LinearLayout[count];
		columnHeights = new int[count];
		for (int i = 0; i < count; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(VERTICAL);
			// Width 0 with weight 1 gives every column the same width.
			columnsLayout.addView(columns[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(columnsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A view can have only one parent, so the footer is detached from earlier content before
		// it is added again.
		if (footer.getParent() != null) {
			((LinearLayout) footer.getParent()).removeView(footer);
		}
		content.addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView.addView(content);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnLoadItemListener(OnLoadItemListener listener) {
		onLoadItemListener = listener;
	}

	@Override
	protected boolean isReadyForPull() {
		return scrollView != null && scrollView.getScrollY() == 0;
	}

	/**
	 * 画出瀑布流
	 * @param mode 0替换已有的项，其它追加
	 */
	public void onDrawWaterFall(List<FlowTag> list, int mode) {
		// Mode 0 clears everything and scrolls to the top before the new items are added.
		if (mode == 0) {
			onDestroyView();
			scrollView.scrollTo(0, 0);
		}
		// Before layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int margin = dip(4);
		// Width 1080, 2 columns and a 12 px margin give 540 - 24 = 516 px per item.
		int columnWidth = width / columns.length - 2 * margin;
		for (final FlowTag tag : list) {
			int c = 0;
			for (int i = 1; i < columns.length; i++) {
				// Strict less-than keeps the leftmost of equally short columns.
				if (columnHeights[i] < columnHeights[c]) {
					c = i;
				}
			}
			float ratio = tag.getRatio();
			// NaN, zero, negative and infinite ratios become 1, which gives a square item.
			if (!(ratio > 0) || Float.isInfinite(ratio)) {
				ratio = 1;
			}
			int height = (int) (columnWidth * ratio);
			LinearLayout item = new LinearLayout(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			params.setMargins(margin, margin, margin, margin);
			columns[c].addView(item, params);
			// The span starts at the column's current height and includes both vertical margins;
			// column height 0, item height 516 and margin 12 give [0, 540].
			itemBounds.add(new int[] { columnHeights[c], columnHeights[c] + height + 2 * margin });
			columnHeights[c] += height + 2 * margin;
			// The index is fixed now so each click listener reports its own position.
			final int position = tags.size();
			tags.add(tag);
			loaded.add(false);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onLoadItemListener != null) {
						onLoadItemListener.onItemClick(position, tag);
					}
				}
			});
			if (onLoadItemListener != null) {
				onLoadItemListener.loadLayout(item, tag.getThumbnailUrl());
			}
		}
		updateItems();
	}

	/**
	 * 加载屏幕附近项的图片，回收远离的
	 */
	private void updateItems() {
		if (onLoadItemListener == null) {
			return;
		}
		int height = scrollView.getHeight() > 0 ? scrollView.getHeight() : getResources().getDisplayMetrics().heightPixels;
		// The window runs from one screen above to two screens below the scroll position; scrollY
		// 2000 and a height of 1000 give 1000 to 4000, and any item overlapping it counts as near.
		int top = scrollView.getScrollY() - height;
		int bottom = scrollView.getScrollY() + 2 * height;
		for (int i = 0; i < tags.size(); i++) {
			boolean near = itemBounds.get(i)[1] > top && itemBounds.get(i)[0] < bottom;
			// The listener is called only when the flag changes, so each item gets one load per
			// time it enters the window and one recycle per time it leaves.
			if (near != loaded.get(i)) {
				loaded.set(i, near);
				if (near) {
					onLoadItemListener.loadImage(tags.get(i).getThumbnailUrl());
				} else {
					onLoadItemListener.recycleImage(tags.get(i).getThumbnailUrl());
				}
			}
		}
	}

	/**
	 * 回收所有图片并清空瀑布流
	 */
	public void onDestroyView() {
		for (int i = 0; i < tags.size(); i++) {
			if (loaded.get(i) && onLoadItemListener != null) {
				onLoadItemListener.recycleImage(tags.get(i).getThumbnailUrl());
			}
		}
		tags.clear();
		itemBounds.clear();
		loaded.clear();
		// The columns check lets this run before initView.
		for (int i = 0; columns != null && i < columns.length; i++) {
			columns[i].removeAllViews();
			columnHeights[i] = 0;
		}
	}
}
