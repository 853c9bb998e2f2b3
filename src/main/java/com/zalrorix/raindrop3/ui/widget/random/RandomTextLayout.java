/*
 * Shows a set of words as a scattered cloud: enter inflates a fresh copy of the search-zone
 * layout, writes the strings into its RandomTextViews and adds it with an entry animation. Filling
 * starts at the single centre slot, then takes a random side of each pair moving outward, then
 * places further strings into pair slots still free. Each call adds a new view on top of earlier
 * ones; nothing here removes them. The click listener is attached at fill time, so it must be set
 * before enter to reach the new views.
 */
package com.zalrorix.raindrop3.ui.widget.random;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.Random;

import raindrop3.dns.com.R;

public class RandomTextLayout extends FrameLayout {
	//因为找周围词的效果是以中心点为中心往四周寻找 最中心为arrayView里的最后一个 
	private final Object[][] arrayView = new Object[][]{
			new Object[]{0,new int[]{R.id.search_t1,R.id.search_t11}},
			new Object[]{1,new int[]{R.id.search_t2,R.id.search_t10}},
			new Object[]{2,new int[]{R.id.search_t3,R.id.search_t9}},
			new Object[]{3,new int[]{R.id.search_t4,R.id.search_t8}},
			new Object[]{4,new int[]{R.id.search_t5,R.id.search_t7}},
			new Object[]{5,new int[]{R.id.search_t6}}
	};
	private OnClickListener click = null;
	
	
	public RandomTextLayout(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public RandomTextLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	public RandomTextLayout(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
	}
	/**
	 * 功能简述:入场
	 */
	public void enter(String[] arrayStr){
		// Null or empty input adds nothing.
		if(null == arrayStr || arrayStr.length == 0) return;
		View view = randomView(arrayStr);
		
		Animation animation = AnimationUtils.loadAnimation(getContext(), 
				R.anim.random_enter);
		view.startAnimation(animation);

		addView(view);
	}
	/**
	 * 功能简述:随机出一个view来
	 */
	private View randomView(String[] arrayStr){
		return searchMidNear(arrayStr);
	}
	/**
	 * 功能简述:搜索视图
	 */
	private View searchMidNear(String[] arrayStr){
		// Inflated without a parent, so the layout root's layout_ attributes are dropped and
		// addView applies FrameLayout defaults.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.raindrop3_style_search_zone, null);
		int i = 0;
		int k = 0;
		//当数组中的项小于控件的个数时 从中心点开始往两边叠加 
		//middle
		int[] arrayId = (int[]) arrayView[arrayView.length -1][1];
		// The centre slot always takes arrayStr[0].
		k = arrayId[0]; //中心点只有一个控件
		setContent(arrayStr,view,i,k);
		int start = arrayView.length -2;
		int t;
		//由中心往外每层随机选取左或右
		for(t = start; t >= 0; t--){
			arrayId = (int[]) arrayView[t][1];
			// getToLast picks either side of each ring with equal odds, so the chosen slots differ
			// between calls.
			k = getToLast()?arrayId[0]:arrayId[1];
			i++;
			// i is advanced before the bound check; with 3 strings the pass fills rings 4 and 3
			// and stops at ring 2 when i reaches 3.
			if(i > arrayStr.length -1) break;
			setContent(arrayStr,view,i,k);
		}
		i++;
		//碰撞填满
		if(i < arrayStr.length -1){
			for(t = start; t >= 0; t--){
				arrayId = (int[]) arrayView[t][1];
				if(!isVisited(view,arrayId[0])){
					setContent(arrayStr,view,i,arrayId[0]);
				}
				if(!isVisited(view,arrayId[1])){
					setContent(arrayStr,view,i,arrayId[1]);
				}
				i++;
				if(i > arrayStr.length -1) break;
			}
		}
		return view;
	}
	private void setContent(String[] arrayStr,View view,int i,int k){
		// Every id used must resolve to a RandomTextView in the inflated layout, or the cast or
		// setText fails.
		RandomTextView textView = (RandomTextView) view.findViewById(k);
		textView.setText(arrayStr[i]);
		textView.setIsVisited(true);
		textView.setOnClickListener(click);
	}
	public void setOnItemClickListener(OnClickListener click){
		this.click = click;
	}
	/**
	 * 功能简述:是否已填充视图
	 */
	private boolean isVisited(View view,int id){
		RandomTextView textView = (RandomTextView) view.findViewById(id);
		return textView.isVisited();
	}
	private boolean getToLast(){
		// Creates a new Random on each call; true and false are equally likely.
		return new Random().nextInt(2)==0;
	}
}
