/*
 * Image view that fits its drawable centred into the padded area, then applies the user's zoom and
 * pan from suppMatrix. Pinch, drag, double tap and reset each change suppMatrix and then call
 * applyMatrix, which rebuilds drawMatrix and pulls the image back inside the view. Zoom stays
 * between 1 and MAX_SCALE, relative to the fitted size.
 */
package com.zalrorix.raindrop3.ui.widget.gestimgs;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、拖动、双击放大/还原。图片默认居中完整显示
 */
public class PhotoView extends ImageView {

	/**
	 * Relative to the fitted size, not to the drawable's pixels.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	/** 相对基础矩阵的缩放和平移 */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Rebuilt on every applyMatrix; canScrollHorizontally reads the last result.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused buffer for Matrix.getValues.
	 */
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// The factor is clamped so the result stays within 1 to 3: scale 2.5 with factor
				// 1.5 would give 3.75, so factor becomes 1.2. Scale 1.2 with factor 0.5 would give
				// 0.6, so factor becomes 1/1.2.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// onScroll distances are old position minus new, so negating them moves the image
				// with the finger.
				suppMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float drift: any zoom above it goes back to 1, otherwise
				// zoom goes to 2.
				float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
				zoomTo(target, e.getX(), e.getY());
				return true;
			}
		});
	}

	/** 当前相对缩放比例 */
	private float getScale() {
		suppMatrix.getValues(values);
		// X scale alone is enough because every scale applied here is uniform.
		return values[Matrix.MSCALE_X];
	}

	/** 动画缩放到指定比例 */
	private void zoomTo(final float target, final float x, final float y) {
		final float start = getScale();
		final long startTime = System.currentTimeMillis();
		SDK16.postOnAnimation(this, new Runnable() {
			@Override
			public void run() {
				// Linear over 200 ms. Each frame divides the wanted scale by the current one:
				// start 1, target 2, t = 0.5 wants 1.5; at a current 1.2 that gives factor 1.25.
				// The task re-posts itself until t reaches 1.
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / 200f);
				float scale = start + (target - start) * t;
				float factor = scale / getScale();
				suppMatrix.postScale(factor, factor, x, y);
				applyMatrix();
				if (t < 1f) {
					SDK16.postOnAnimation(PhotoView.this, this);
				}
			}
		});
	}

	/** 基础矩阵（居中完整显示）乘以缩放矩阵，并限制不要拖出边界 */
	private void applyMatrix() {
		if (suppMatrix == null) {
			// 父类构造方法中设置图片时还未初始化
			return;
		}
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			// With no drawable or an unmeasured view, the matrix is cleared and suppMatrix is kept
			// as it is.
			setImageMatrix(null);
			return;
		}
		// Fit-centre base: a 1000x500 image in a 500x500 area scales by 0.5 and moves down 125.
		drawMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		// An image narrower than the area is centred. A wider one is pulled so no gap shows: left
		// 50 gives dx -50, and right 450 in a 500 area gives dx 50. The vertical rule below works
		// the same way.
		if (rect.width() <= vw) {
			dx = (vw - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < vw) {
			dx = vw - rect.right;
		}
		if (rect.height() <= vh) {
			dy = (vh - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < vh) {
			dy = vh - rect.bottom;
		}
		// The correction also goes into suppMatrix, so the next gesture starts from the clamped
		// position.
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}

	/** 放大后还能横向拖动时，让ViewPager不切换页面 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		Drawable d = getDrawable();
		// Not zoomed means the image fits, so it never claims the drag and the pager can turn
		// pages.
		if (d == null || getScale() <= 1.01f) {
			return false;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		// Negative direction asks about dragging toward the left edge; 1 px of slack avoids float
		// noise at an edge.
		return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		// Drags are not fed during a pinch, so the moving pinch centre does not also pan the
		// image.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Every event is consumed so the detectors keep receiving the whole gesture.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Re-fits the new drawable but keeps the current user zoom; guiqian_forceReset clears it.
		applyMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		applyMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	/** 还原为原始大小（切换页面时调用） */
	public void guiqian_forceReset() {
		// An identity suppMatrix means the plain fitted, centred image.
		suppMatrix.reset();
		applyMatrix();
	}
}
