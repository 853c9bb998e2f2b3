/*
 * A horizontally centred row of page-indicator dots. setPointNum rebuilds the row with one
 * ImageView per page and keeps them in points, and updatePoint then marks one dot as current by
 * swapping drawables. updatePoint does nothing until setPointNum has been called.
 */
package com.zalrorix.raindrop3.ui.widget.pointview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import raindrop3.dns.com.R;

/**
 * 指示器控件
 * @ClassName: PointView
 * 
 */
public class PointView extends LinearLayout {

	private Context context = null;
	/**
	 * Null until setPointNum runs; removeAllPointView clears the child views but leaves this array
	 * set, and updatePoint still reads it.
	 */
	private ImageView[] points = null;
	public PointView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		//居中显示
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		//居中显示
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 修改指引点
	 * @Title: updatePoint 
	 * @Description: 修改指引点
	 * @param index
	 */
	public void updatePoint(int index){
		if (points != null) {
            for (int i = 0; i < points.length; i++) {
                // An index outside 0..length-1 matches no dot, so every dot is drawn unselected;
                // for example index 5 with 3 dots.
                if(i == index){
                	points[index].setImageResource(R.drawable.pointed);
                }else{
                	points[i].setImageResource(R.drawable.point);
                }
            }
        }
	}
	/**
	 * 移除所有指引点
	 * @Title: removeAllPointView 
	 * @Description: 移除所有指引点
	 */
	public void removeAllPointView(){
		removeAllViews();
	}
	/**
	 * 设置指示点
	 * @Title: setPointNum 
	 * @Description: 设置指示点
	 * @param num
	 */
	public void setPointNum(int num){
		// Old dots are removed first so repeated calls don't append; num 0 leaves an empty row,
		// and a negative num throws NegativeArraySizeException.
		removeAllPointView();
		points = new ImageView[num];
		for (int i = 0; i < points.length; i++) {
			points[i] = new ImageView(context);
			// setPadding takes raw pixels, so the gap is 3 px per side whatever the screen
			// density.
			points[i].setPadding(3, 0, 3, 0);
            points[i].setImageResource(R.drawable.point);
            addView(points[i]);
        }
	}
}
