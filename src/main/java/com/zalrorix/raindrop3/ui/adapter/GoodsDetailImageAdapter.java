/*
 * Pages through a list of image urls, creating one PhotoView per page and handing its loading to
 * UpdateImgUtil under the given tag. Views are remembered by position in table so reset can call
 * guiqian_forceReset on them. gc recycles the util's bitmaps and sets table and imgUtil to null,
 * so the adapter must not be used after it.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.raindrop3.ui.util.UpdateImgUtil;
import com.zalrorix.raindrop3.ui.widget.gestimgs.PhotoView;

import java.util.ArrayList;
import java.util.Hashtable;

public class GoodsDetailImageAdapter extends PagerAdapter {

	private UpdateImgUtil imgUtil = null;
	private ArrayList<String> urls = new ArrayList<String>();
	private Hashtable<Integer, PhotoView> table = new Hashtable<Integer, PhotoView>();

	public GoodsDetailImageAdapter(String tag, Context context) {
		imgUtil = new UpdateImgUtil(tag, context);
	}

	public void setData(ArrayList<String> urls) {
		// Keeps the caller's list reference as is and does not notify; call notifyDataSetChanged
		// after changing data.
		this.urls = urls;
	}

	public void reset() {
		for (int i = 0; i < table.size(); i++) {
			if (table.containsKey(i)) {
				PhotoView p = table.get(i);
				if (p != null) {
					p.guiqian_forceReset();
				}
			}
		}
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(imgUtil.getContext());
		String url = urls.get(position);
		photoView.setTag(url);
		container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		imgUtil.updateImage(url, photoView);
		// A page created again at the same position replaces the earlier entry; destroyItem leaves
		// entries in place.
		table.put(position, photoView);
		return photoView;
	}

	public String getUrl(int position) {
		return urls.get(position);
	}

	public void gc() {
		imgUtil.recycleBitmaps();
		table.clear();
		table = null;
		imgUtil = null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
