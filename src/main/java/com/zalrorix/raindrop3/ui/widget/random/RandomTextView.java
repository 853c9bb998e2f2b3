/*
 * A TextView that picks a random colour from eleven colour resources and a random text size when
 * constructed, and carries a visited flag that RandomTextLayout uses to mark slots already given a
 * word.
 */
package com.zalrorix.raindrop3.ui.widget.random;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

import raindrop3.dns.com.R;

public class RandomTextView extends TextView {
	private final int[] arrayColor = new int[]{
			R.color.style_search_random_color1,
			R.color.style_search_random_color2,
			R.color.style_search_random_color3,
			R.color.style_search_random_color4,
			R.color.style_search_random_color5,
			R.color.style_search_random_color6,
			R.color.style_search_random_color7,
			R.color.style_search_random_color8,
			R.color.style_search_random_color9,
			R.color.style_search_random_color10,
			R.color.style_search_random_color11
	};
	/**
	 * Text size is fontMin plus nextInt(fontOffset), so 14 to 19 sp, because nextInt's bound is
	 * exclusive.
	 */
	private final int fontOffset = 6;
	private final int fontMin = 14;
	
	/**
	 * Starts false on each newly inflated view, so every new layout begins with no slots taken.
	 */
	private boolean isVisited = false;
	
	public RandomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs after super has applied the XML attributes, so any textColor or textSize set
		// in layout XML is overridden.
		init(context);
	}
	public RandomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public RandomTextView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		Random random = new Random();
		setTextColor(getContext().getResources().getColor(arrayColor[random.nextInt(arrayColor.length)]));
		setTextSize(random.nextInt(fontOffset) + fontMin);
	}
	public void setIsVisited(boolean isVisited){
		this.isVisited = isVisited;
	}
	public boolean isVisited(){
		return isVisited;
	}
}
