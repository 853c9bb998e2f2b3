/*
 * ViewPager for the enlarged-image screen that adds nothing to ImageViewPager; it only supplies
 * the constructor used by layout inflation.
 */
package com.zalrorix.raindrop3.ui.widget.gestimgs;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrorix.android.widget.largerview.ImageViewPager;

/**
 * 放大图片浏览用的ViewPager：放大的PhotoView可以横向拖动时不切换页面
 * （PhotoView.canScrollHorizontally），多点触摸时ViewPager偶发的异常由ImageViewPager吞掉
 */
public class GestViewPager extends ImageViewPager {

	public GestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
