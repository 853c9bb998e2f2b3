/*
 * Puts a ListView under the pull header, with the base footer as a footer row that can't be
 * selected, and forwards a few ListView calls to it. When scrolling stops with the last row
 * showing, the base onBottom runs. A pull is allowed only while the first row sits at the top.
 */
package com.zalrorix.android.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、滚到底部加载更多的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase {
	private ListView listView;
	private ListAdapter adapter;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		listView = new ListView(context);
		// footer is built by the base constructor, which runs before this init, so it exists here.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes header and footer rows, so a last visible position of count-1
				// means the footer is on screen.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					onBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected boolean isReadyForPull() {
		// A first child top at or below the top padding means row 0 is fully shown; an empty list
		// counts as ready.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	public void addHeaderView(View v, Object data, boolean isSelectable) {
		listView.addHeaderView(v, data, isSelectable);
	}

	public int getHeaderViewsCount() {
		return listView.getHeaderViewsCount();
	}

	/**
	 * 设置的adapter（不含头尾）
	 */
	public ListAdapter getAdapter() {
		// Returns the adapter as given, not the ListView's own, which differs from it when header
		// or footer views are present.
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public int getFirstVisiblePosition() {
		return listView.getFirstVisiblePosition();
	}

	public void setSelection(int position) {
		listView.setSelection(position);
	}

	/**
	 * 回到列表顶部
	 */
	public void goToTop() {
		listView.setSelection(0);
	}

	public void setDividerHeight(int height) {
		listView.setDividerHeight(height);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
