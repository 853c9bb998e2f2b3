/*
 * Frame that holds a ViewPager as its first child and keeps side pages visible by not clipping its
 * children. It sends every touch to the pager after shifting it so the gesture begins at the
 * frame's centre. While the pager scrolls, the frame invalidates itself so the unclipped
 * neighbours repaint. Before Honeycomb it also resizes each page's image, shrinking the current
 * one and growing a neighbour, relative to the first non-zero offset of the scroll. Page
 * selections are passed on to an OnPagerChangeListener.
 */
package com.zalrorix.raindrop3.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	boolean mNeedsRedraw = false;
	OnPagerChangeListener onPagerChangeListener;

	public PagerContainer(Context context) {
		super(context);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private boolean isNewSdk=false;
	private void init() {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			isNewSdk = true;
			// From Honeycomb on, the frame uses a software layer and skips the image resizing in
			// onPageScrolled.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		// Disable clipping of children so non-selected pages are visible
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		try {
			mPager = (ViewPager) getChildAt(0);
			mPager.setOnPageChangeListener(this);
		} catch (Exception e) {
			// A missing first child, or one that is not a ViewPager, fails as a null or cast
			// exception and is rethrown with this message.
			throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
		}
	}

	public ViewPager getViewPager() {
		return mPager;
	}

	private Point mCenter = new Point();
	private Point mInitialTouch = new Point();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mCenter.x = w / 2;
		mCenter.y = h / 2;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because the frame always intercepts, children never receive touches directly; everything
		// goes to the pager through onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialTouch.x = (int) ev.getX();
			mInitialTouch.y = (int) ev.getY();
			break;
		}
		// The same shift applies to every event of the gesture. With a 600-pixel frame (centre
		// 300) and a down at x 50, the shift is +250, so a move to 80 reaches the pager as 330.
		ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
		return mPager.dispatchTouchEvent(ev);
	}

	float initPositionOffset=0;
	@SuppressWarnings("deprecation")
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(isNewSdk){
			if (mNeedsRedraw)
				invalidate();
			return ;
		}
		// initPositionOffset holds the first non-zero offset since the last reset and decides
		// whether the offset has since risen or fallen.
		if (initPositionOffset == 0 && positionOffset != 0) {
			initPositionOffset = positionOffset;
		}

		if (positionOffset > initPositionOffset) {
			// Each pager child must be a ViewGroup whose first child is an ImageView with
			// LinearLayout params. At offset 0.5 this child scales to 0.89999 of its parent and
			// the next child to 0.89999 as well, so both meet near 90%.
			ViewGroup lay_img_bg1 = (ViewGroup) mPager.getChildAt(position);
			ImageView image_img = (ImageView) lay_img_bg1.getChildAt(0);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image_img.getLayoutParams();
			layoutParams.width = (int) (lay_img_bg1.getWidth() * (0.99999f - positionOffset / 5));
			layoutParams.height = (int) (lay_img_bg1.getHeight() * (0.99999f - positionOffset / 5));
			image_img.setLayoutParams(layoutParams);

			if (position < mPager.getChildCount() - 1) {
				ViewGroup lay_img_bg2 = (ViewGroup) mPager.getChildAt(position + 1);
				ImageView image_img2 = (ImageView) lay_img_bg2.getChildAt(0);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) image_img2.getLayoutParams();
				layoutParams2.width = (int) (lay_img_bg2.getWidth() * (0.79999f + positionOffset / 5));
				layoutParams2.height = (int) (lay_img_bg2.getHeight() * (0.79999f + positionOffset / 5));
				image_img2.setLayoutParams(layoutParams2);
			}

		} else if (positionOffset < initPositionOffset) {
			ViewGroup lay_img_bg1 = (ViewGroup) mPager.getChildAt(position);
			ImageView image_img = (ImageView) lay_img_bg1.getChildAt(0);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image_img.getLayoutParams();
			layoutParams.width = (int) (lay_img_bg1.getWidth() * (0.99999f - positionOffset / 5));
			layoutParams.height = (int) (lay_img_bg1.getHeight() * (0.99999f - positionOffset / 5));
			image_img.setLayoutParams(layoutParams);

			if (position > 0) {
				ViewGroup lay_img_bg2 = (ViewGroup) mPager.getChildAt(position - 1);
				ImageView image_img2 = (ImageView) lay_img_bg2.getChildAt(0);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) image_img2.getLayoutParams();
				layoutParams2.width = (int) (lay_img_bg2.getWidth() * (0.79999f + positionOffset / 5));
				layoutParams2.height = (int) (lay_img_bg2.getHeight() * (0.79999f + positionOffset / 5));
				image_img2.setLayoutParams(layoutParams2);
			}

			// When the offset falls, both neighbours of position get the growing factor, while the
			// child at position keeps the shrinking one.
			if (position + 1 < mPager.getChildCount()) {
				ViewGroup lay_img_bg2 = (ViewGroup) mPager.getChildAt(position + 1);
				ImageView image_img2 = (ImageView) lay_img_bg2.getChildAt(0);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) image_img2.getLayoutParams();
				layoutParams2.width = (int) (lay_img_bg2.getWidth() * (0.79999f + positionOffset / 5));
				layoutParams2.height = (int) (lay_img_bg2.getHeight() * (0.79999f + positionOffset / 5));
				image_img2.setLayoutParams(layoutParams2);
			}
		}
		if (mNeedsRedraw)
			invalidate();
	}

	public void onPageSelected(int position) {
		initPositionOffset = 0;
		if(onPagerChangeListener!=null){
			onPagerChangeListener.OnPageChange(position);
		}
	}

	public void onPageScrollStateChanged(int state) {
		// Repaints only while the pager is dragging or settling; at idle the reference offset
		// resets so the next scroll records a new one.
		mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
		if (!mNeedsRedraw) {
			initPositionOffset = 0;
		}

	}

	public static interface OnPagerChangeListener {
		public void OnPageChange(int position);
	}

	public void setOnPagerChangeListener(OnPagerChangeListener onPagerChangeListener) {
		this.onPagerChangeListener = onPagerChangeListener;
	}

}
