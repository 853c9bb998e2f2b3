/*
 * Pager adapter that shows one zoomable PhotoView per image URL. It records live pages by position
 * in a SparseArray, so reset can undo zoom on every page the pager currently holds. destroyItem
 * drops entries as pages leave.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;
import com.zalrorix.raindrop3.ui.widget.gestimgs.PhotoView;

import java.util.ArrayList;

import raindrop3.dns.com.R;

/**
 * 图片浏览（搜索图片、自定义图集）：每页一张可缩放的图片
 */
public class SearchAtlasAdapter extends PagerAdapter {

	private FragmentActivity activity;
	private UpdateImgUtil imgUtil;
	private ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Holds only pages between instantiateItem and destroyItem, keyed by page position.
	 */
	private SparseArray<PhotoView> views = new SparseArray<PhotoView>();

	public SearchAtlasAdapter(String TAG, FragmentActivity activity) {
		this.activity = activity;
		this.imgUtil = new UpdateImgUtil(TAG, activity);
	}

	public void setData(ArrayList<String> urls) {
		// Stored by reference and must not be null; notifying the pager is left to the caller.
		this.urls = urls;
	}

	public String getUrl(int position) {
		// Out-of-range positions such as -1 return null instead of throwing.
		return position >= 0 && position < urls.size() ? urls.get(position) : null;
	}

	/** 所有页面还原缩放 */
	public void reset() {
		for (int i = 0; i < views.size(); i++) {
			// Iterates by index, because the keys are scattered page positions.
			views.valueAt(i).guiqian_forceReset();
		}
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(activity);
		photoView.setImageResource(R.drawable.default_320_320);
		String url = urls.get(position);
		photoView.setTag(url);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imgUtil.updateImage(url, photoView);
		views.put(position, photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		views.remove(position);
	}
}
