/*
 * Draws one dim dot per page of the bound ViewPager and a solid dot that slides between them as
 * the pager scrolls. setViewPager installs the indicator as the pager's page-change listener, and
 * every event is forwarded to an optional listener set through setOnPageChangeListener.
 * currentPage and pageOffset are updated by scroll and select events and place the solid dot.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页为实心白点，随ViewPager滑动
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp in pixels; on a screen with density 2.0 it is 6 px.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		// Inactive dots use semi-transparent white, and the current page uses opaque white.
		pagePaint.setColor(0x88FFFFFF);
		fillPaint.setColor(0xFFFFFFFF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float step = radius * 3;
		// Centres the row of dots. With 5 pages and radius 6 the step is 18 and the outer centres
		// span 72 px, so on a 200 px wide view the first centre is at 64.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, pagePaint);
		}
		// Halfway from page 1 to page 2 (currentPage 1, offset 0.5), the solid dot sits at left +
		// 1.5 * step.
		canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			// An adapter is required because onDraw and the data observer both go through it.
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		// This replaces any listener set directly on the pager. Other code must use this class's
		// setOnPageChangeListener to keep receiving page events.
		viewPager.setOnPageChangeListener(this);
		// 页数变化时重画圆点
		view.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		// currentPage is also set here, so the dot moves even before the pager reports the change.
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Selection clears the fractional offset, so the dot lands exactly on the selected page.
		pageOffset = 0;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
