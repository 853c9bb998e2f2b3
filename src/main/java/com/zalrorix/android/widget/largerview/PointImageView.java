/*
 * Shows a drawable through an image matrix that starts fitted and centred, then lets pinch, double
 * tap and one-finger drags change it. Every change is made to matrix; fixTranslation then centres
 * or clamps the image and pushes the matrix to the view. fitImage recomputes scaleRate whenever
 * the drawable or the view size changes, and scaleRate is the lower zoom bound, with MAX_ZOOM
 * times it as the upper bound. Touch handling also decides, through
 * requestDisallowInterceptTouchEvent, when an enclosing pager may take the gesture.
 */
package com.zalrorix.android.widget.largerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片：双指缩放，双击放大/还原，放大后可拖动
 */
public class PointImageView extends ImageView {
	/**
	 * Upper zoom limit as a multiple of scaleRate; with scaleRate 0.5 the largest scale is 2.0.
	 */
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	/**
	 * Reused buffer for Matrix.getValues, so getScale allocates nothing.
	 */
	private final float[] values = new float[9];
	/** 图片刚好放进View时的缩放比例 */
	private float scaleRate = 1f;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Kept so that a new zoomTo or fitImage can cancel a zoom that is still running before
	 * changing the matrix.
	 */
	private ValueAnimator animator;

	public PointImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// ImageView applies setImageMatrix only with the MATRIX scale type, so everything below
		// depends on this call.
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				RectF rect = getImageRect();
				// If the image edge already touches the view edge in the drag direction (0.5 px
				// tolerance), the parent may intercept again, so the pager can turn the page.
				if (getParent() != null && ((dx < 0 && rect.left >= -0.5f) || (dx > 0 && rect.right <= getWidth() + 0.5f))) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Scroll distances are previous minus current position, so they are negated to
				// move the image with the finger; fixTranslation then undoes any move past the
				// edges.
				matrix.postTranslate(-dx, -dy);
				fixTranslation();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles the zoom: more than 5% above the fitted scale animates back to fit,
				// otherwise to twice fit; with scaleRate 0.5 and scale 0.5 the target is 1.0.
				float target = getScale() > scaleRate * 1.05f ? scaleRate : scaleRate * 2;
				zoomTo(target, (int) e.getX(), (int) e.getY(), 200);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the new absolute scale into [scaleRate, scaleRate*MAX_ZOOM] and turns it
				// back into a relative factor; with scaleRate 0.5, scale 1.8 and detector factor
				// 1.5, 2.7 is clamped to 2.0, giving a factor of 2.0/1.8 ≈ 1.11.
				float factor = Math.max(scaleRate, Math.min(scale * detector.getScaleFactor(), scaleRate * MAX_ZOOM)) / scale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
	}

	/**
	 * 图片刚好放进View时的缩放比例
	 */
	public float getScaleRate() {
		return scaleRate;
	}

	/**
	 * 以(centerX, centerY)为中心，在duration毫秒内缩放到scale
	 */
	public void zoomTo(final float scale, final int centerX, final int centerY, int duration) {
		if (animator != null) {
			animator.cancel();
		}
		// Animates absolute scale values, not factors.
		animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Divides the animated value by the current scale to get this frame's relative
				// step, so frames don't compound.
				float factor = (Float) animation.getAnimatedValue() / getScale();
				matrix.postScale(factor, factor, centerX, centerY);
				fixTranslation();
			}
		});
		animator.start();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no drawable there is nothing to zoom, so normal ImageView handling applies.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// Drags and taps are skipped while a pinch runs, so a scroll doesn't fight the scale
		// focus.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// 放大后由本View处理拖动，不让ViewPager翻页；拖到边缘后(onScroll)再交给ViewPager
		if (getParent() != null && (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1)) {
			// Set only on down and while several pointers are down; later single-finger moves
			// leave the flag to onScroll, which can hand the gesture back at an edge.
			getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || getScale() > scaleRate * 1.01f);
		}
		// Always consumes the event, so both detectors receive the rest of the gesture.
		return true;
	}

	private float getScale() {
		matrix.getValues(values);
		// Scaling here is always uniform, so the X entry stands for both axes.
		return values[Matrix.MSCALE_X];
	}

	private RectF getImageRect() {
		Drawable d = getDrawable();
		// Maps the drawable's intrinsic bounds through the matrix to get where it lies in the
		// view; without a drawable the rectangle is empty.
		RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	/**
	 * 缩放到刚好放进View并居中
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		// Waits until both a drawable with positive intrinsic size and a laid-out view exist;
		// setImageDrawable and onSizeChanged both call in, so whichever comes last does the fit.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		if (animator != null) {
			animator.cancel();
		}
		// A 1000x500 image in a 500x800 view gives min(0.5, 1.6) = 0.5.
		scaleRate = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		// setScale also clears any earlier translation, which fixTranslation then re-centres.
		matrix.setScale(scaleRate, scaleRate);
		fixTranslation();
	}

	/**
	 * 图片小于View时居中，大于View时不留空边
	 */
	private void fixTranslation() {
		RectF rect = getImageRect();
		float dx = fix(rect.left, rect.right, getWidth());
		float dy = fix(rect.top, rect.bottom, getHeight());
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	/**
	 * Shift along one axis: content that fits is centred; larger content has a gap at either edge
	 * closed. With start 10, end 110 and size 200 the result is (200-100)/2 - 10 = 40, moving the
	 * start to 50.
	 */
	private static float fix(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		// Content is larger than the view here: a gap before the start is removed by shifting back
		// by start, a gap after the end by size - end.
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
