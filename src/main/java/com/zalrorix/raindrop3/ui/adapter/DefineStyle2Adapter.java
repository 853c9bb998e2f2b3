/*
 * Pages a list of DefineModel items through a ViewPager, one inflated image page per item.
 * refreshList replaces the whole list, and because getItemPosition answers POSITION_NONE, the
 * pager then rebuilds every page. Each page shows a placeholder, then loads its image through
 * AsyncTaskLoaderImage under the adapter's TAG and fades it in on the Handler's thread.
 * destroyItem asks the same loader to recycle the bitmap for the page's image url. Page taps go to
 * the optional OnItemClickListener with the page's model and position.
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
import com.zalrorix.raindrop3.service.model.DefineModel;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class DefineStyle2Adapter extends PagerAdapter {

	private OnItemClickListener itemClickListener;
	private List<DefineModel> list = new ArrayList<DefineModel>();
	private Context context;
	/**
	 * Bound to the thread that builds the adapter, so loader callbacks are posted back there
	 * before views are touched; build the adapter on the UI thread.
	 */
	private Handler handler = new Handler();
	private LayoutInflater mInflater;
	private String TAG;

	public DefineStyle2Adapter(Context context,String TAG) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.TAG = TAG;
	}

	public int getCount() {
		return list.size();
	}

	public void refreshList(List<DefineModel> artists) {
		list.clear();
		list.addAll(artists);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager drop and re-create every page after notifyDataSetChanged, so a refreshed
		// list never keeps pages bound to old models.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mInflater.inflate(R.layout.define_style_02_item, null);
		container.addView(view);
		final ImageView imageView = (ImageView) view
				.findViewById(R.id.imageView);
		DefineModel itemModel = list.get(position);
		// The placeholder stays when the url is null or empty, and until the load finishes
		// otherwise.
		imageView.setImageResource(R.drawable.default_b_320_320);
		String imgUrl = itemModel.getImage();
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG, imgUrl,
					new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(final Bitmap bitmap, String url) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// A recycled bitmap cannot be drawn, so that case falls back
									// to the placeholder; a live one fades in from transparent
									// over 150 ms.
									if (bitmap != null && !bitmap.isRecycled()) {
										TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																context.getResources(),
																bitmap) });
										imageView.setImageDrawable(td);
										td.startTransition(150);
									} else {
										imageView
												.setImageResource(R.drawable.default_b_320_320);
									}
								}
							});
						}
					});
		}
		// The model travels on the view so the click handler and destroyItem can recover it from
		// the view alone.
		view.setTag(itemModel);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.itemClick(v.getTag(), position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		container.removeView((View) object);
		// The url is read back from the view's tag to tell the loader which bitmap under TAG to
		// recycle.
		AsyncTaskLoaderImage.getInstance(context).recycleBitmap(TAG,
				((DefineModel) ((View) object).getTag()).getImage());
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void itemClick(Object item, int position);
	}
}
