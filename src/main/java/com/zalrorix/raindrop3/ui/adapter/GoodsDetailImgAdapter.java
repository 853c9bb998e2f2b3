/*
 * Pager adapter for the goods detail image carousel, where each page is a fit-centred ImageView
 * loaded through UpdateImgUtil. Tapping any page opens DetailActivity with the goods-image style,
 * passing the whole URL list and the stored index. The click uses the index field, not the tapped
 * page's position, so the owner must keep it current through setIndex. clear recycles the helper's
 * bitmaps.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.constant.GoodsDetailImgConstant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;

import java.util.ArrayList;

import raindrop3.dns.com.R;

/**
 * 商品详情的图片轮播：点击图片进入大图浏览（GoodsDetailImageFragment），从当前页开始
 */
public class GoodsDetailImgAdapter extends PagerAdapter {

	private FragmentActivity activity;
	private UpdateImgUtil imgUtil;
	/**
	 * Never null, because setUrlList swaps a null argument for an empty list and getCount then
	 * returns 0.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	/** 当前显示的图片索引 */
	private int index = 0;

	public GoodsDetailImgAdapter(String TAG, FragmentActivity activity) {
		this.activity = activity;
		this.imgUtil = new UpdateImgUtil(TAG, activity);
	}

	public void setUrlList(ArrayList<String> urlList) {
		this.urlList = urlList == null ? new ArrayList<String>() : urlList;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** 回收图片 */
	public void clear() {
		imgUtil.recycleBitmaps();
	}

	@Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView returned by instantiateItem, so an identity check
		// matches a view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(R.drawable.default_320_320);
		String url = urlList.get(position);
		imageView.setTag(url);
		// MATCH_PARENT makes the image fill the pager page. The view is attached before its image
		// load is requested.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imgUtil.updateImage(url, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DetailActivity.class);
				intent.putExtra(DetailActivity.STYLE_ID, StyleControllerManager.STYLE_GOODS_DETAIL_IMAGE_FRAGMENT);
				intent.putExtra("intentKey", urlList);
				intent.putExtra(GoodsDetailImgConstant.INDEX, index);
				activity.startActivity(intent);
			}
		});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; its bitmap stays with the image helper until clear is called.
		container.removeView((View) object);
	}
}
