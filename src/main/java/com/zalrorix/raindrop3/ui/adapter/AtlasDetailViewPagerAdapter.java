/*
 * Supplies pages of full atlas images to a ViewPager, one per AtlasImgListItemModel, each showing
 * a placeholder until its image loads asynchronously under the adapter's TAG. The page view itself
 * is the key object and is tagged with its model. The click listener passes that model, with the
 * page position, to OnItemClickListener. destroyItem removes the page and asks the loader to
 * recycle the bitmap for that position's image URL.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.AtlasImgListItemModel;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 类的作用是<图集 详情 轮播器 适配器>
 * @ClassName: AtlasDetailViewPagerAdapter
 */
public class AtlasDetailViewPagerAdapter extends PagerAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List<AtlasImgListItemModel> list;
	private OnItemClickListener itemClickListener;
	private String TAG;
	private Handler handler = new Handler();
	public AtlasDetailViewPagerAdapter(Context context, List<AtlasImgListItemModel> list, String TAG){
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.TAG = TAG;
		// The caller's list is kept by reference, not copied; a null list becomes an empty one, so
		// getCount returns 0.
		this.list = list;
		if(list == null)
		{
			this.list = new ArrayList<AtlasImgListItemModel>();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	
	
	 
	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view==o;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View view = inflater.inflate(R.layout.atlas_detail_view_pager_item, null);
		AtlasImgListItemModel itemModel = list.get(position);
		container.addView(view);
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);
		// The placeholder shows until the loader calls back, and stays for good when the URL is
		// null or empty.
		imageView.setImageResource(R.drawable.default_320_320);
		String imgUrl = itemModel.getImgUrl();
		if(imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback(){
				@Override
				public void onImageLoaded(final Bitmap bitmap, String url) {
					// The callback is posted to a Handler made with the adapter, so the image is
					// set on that thread's looper.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A null or recycled bitmap falls back to the placeholder; otherwise
							// the image fades in from transparent over 150 ms.
							if(bitmap != null && !bitmap.isRecycled()) {
								TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent),
			    					new BitmapDrawable(mContext.getResources(), bitmap)});
								imageView.setImageDrawable(td);
					    		td.startTransition(150);
							}else {
								imageView.setImageResource(R.drawable.default_320_320);
							}
						}
					});
				}
			});
		}
		view.setTag(itemModel);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null) {
					itemClickListener.itemClick(v.getTag(), position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
		// The URL is looked up by position in the current list, so the list must still hold an
		// item at that index when the page is destroyed.
		AsyncTaskLoaderImage.getInstance(mContext).recycleBitmap(TAG, list.get(position).getImgUrl());
	}
	
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public static interface OnItemClickListener {
        public void itemClick(Object item, int position);
    }
}
