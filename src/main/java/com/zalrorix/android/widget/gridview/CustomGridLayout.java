/*
 * ViewGroup that places its visible children in rows of rowCount and skips GONE ones. onMeasure
 * and onLayout walk the children the same way. Each visible child gets an equal-width column slot,
 * each row is as tall as its tallest child, and rows stack downwards. Attributes are looked up by
 * name at run time, so the layout works without a generated R class.
 */
package com.zalrorix.android.widget.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网格布局：子项按顺序每行row_count个排列，隐藏(GONE)的子项不占位置。
 * 属性（按名称读取）：row_count 每行个数（默认4），item_width / item_height 子项宽高（默认按列平分 / 子项自身高度）
 */
public class CustomGridLayout extends ViewGroup {

	private int rowCount;
	private int itemWidth;
	private int itemHeight;

	public CustomGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clamped to at least 1, so the slot division and the modulo never divide by zero.
		rowCount = Math.max(1, readAttr(context, attrs, "row_count", false, 4));
		itemWidth = readAttr(context, attrs, "item_width", true, 0);
		itemHeight = readAttr(context, attrs, "item_height", true, 0);
	}

	private static int readAttr(Context context, AttributeSet attrs, String name, boolean dimension, int def) {
		int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
		// With no attribute set, or no attr of that name in the app, the default is used.
		if (attrs == null || id == 0) {
			return def;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { id });
		// Dimensions are returned in pixels; row_count is read as a plain integer.
		int value = dimension ? a.getDimensionPixelSize(0, def) : a.getInt(0, def);
		a.recycle();
		return value;
	}

	public void setGirdItemGone(int index) {
		setItemVisibility(index, View.GONE);
	}

	public void setGirdItemVisible(int index) {
		setItemVisibility(index, View.VISIBLE);
	}

	private void setItemVisibility(int index, int visibility) {
		View child = getChildAt(index);
		if (child != null) {
			child.setVisibility(visibility);
		}
	}

	/** 每列所占宽度 */
	private int slotWidth(int width) {
		// Example: a width of 400 with 20 padding on each side and rowCount 4 gives (400 - 40) / 4
		// = 90; any remainder of the division is left unused on the right.
		return (width - getPaddingLeft() - getPaddingRight()) / rowCount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Without a width constraint, the width is built from rowCount columns of itemWidth or
			// the minimum width, plus padding.
			width = getPaddingLeft() + getPaddingRight() + rowCount * Math.max(itemWidth, getSuggestedMinimumWidth());
		}
		int slot = slotWidth(width);
		// A set item_width is capped at the slot width so children never overlap, and an unset one
		// fills the slot; with slot 90 and item_width 120, cells are 90 wide.
		int cellWidth = itemWidth > 0 ? Math.min(itemWidth, slot) : slot;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY);
		// Without item_height, children pick their own height.
		int childHeightSpec = itemHeight > 0 ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0, rowHeight = 0, n = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			// A row's height is added once the row holds rowCount children; with 6 visible
			// children and rowCount 4, the first row closes at the fourth child.
			if (++n % rowCount == 0) {
				height += rowHeight;
				rowHeight = 0;
			}
		}
		// This adds the last, partly filled row; when the count is an exact multiple of rowCount,
		// rowHeight is already 0 here.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// resolveSize applies the parent's EXACTLY or AT_MOST height limit to the content height.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int slot = slotWidth(r - l);
		int top = getPaddingTop(), rowHeight = 0, n = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A narrower child is centred in its slot: slot 90 and child width 60 give an offset
			// of 15 from the column start.
			int left = getPaddingLeft() + (n % rowCount) * slot + (slot - w) / 2;
			child.layout(left, top, left + w, top + h);
			rowHeight = Math.max(rowHeight, h);
			if (++n % rowCount == 0) {
				top += rowHeight;
				rowHeight = 0;
			}
		}
	}
}
