/*
 * Pager adapter that gives each image model one viewer fragment, built from its URL and position,
 * and keeps a position-to-fragment map of the pages the pager holds. instantiateItem stores the
 * fragment the base class actually attaches, which can be one restored from saved state, and
 * destroyItem removes it, so the map tracks live pages.
 */
package com.zalrorix.android.widget.largerview.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zalrorix.android.model.RichImageModel;
import com.zalrorix.android.widget.largerview.fragment.ImageViewerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览的页面适配器：每张图一个 ImageViewerFragment；getItem 返回该位置正在显示的页面
 */
public class ImageViewerFragmentAdapter extends FragmentStatePagerAdapter {
	private final List<RichImageModel> imageUrlList = new ArrayList<RichImageModel>();
	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public ImageViewerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setImageUrlList(List<RichImageModel> list) {
		imageUrlList.clear();
		imageUrlList.addAll(list);
		// Clearing the map together with POSITION_NONE makes the pager build fresh pages for the
		// new URLs.
		fragments.clear();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = ImageViewerFragment.newInstance(imageUrlList.get(position).getImageUrl(), position);
			fragments.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// The entry is dropped only if it still holds the destroyed object, so a newer fragment
		// stored at that position survives.
		if (fragments.get(position) == object) {
			fragments.remove(position);
		}
	}

	@Override
	public int getCount() {
		return imageUrlList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;	// 列表更新后重建页面
	}
}
