/*
 * Backs a list of atlas cover rows, each showing a theme title and a theme image that loads
 * asynchronously. refreshList replaces the rows, and getView reuses row views through a Holder
 * kept in the view's tag. Each Holder.update records its image URL in urls, so recycleBitmaps can
 * release every image this adapter has requested under its TAG. Loader callbacks are handed to a
 * Handler so the image is set on the adapter's thread.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.AtlasListItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

/**
 * 类的作用是<图集 封面2 适配器>
 * @ClassName: AtlasCoverStyle2Adapter
 */
public class AtlasCoverStyle2Adapter extends BaseAdapter {
	private String TAG;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Owned by the adapter: refreshList copies the caller's items in rather than keeping the
	 * caller's list.
	 */
	private List<AtlasListItemModel> list = new ArrayList<AtlasListItemModel>();
	/**
	 * Used as a set of image URLs: values are always null, and only the keys are handed to
	 * recycleBitmaps.
	 */
	private Map<String, String> urls;
	/**
	 * Bound to the looper of the thread that builds the adapter; image callbacks are posted here
	 * before they touch any view.
	 */
	private Handler handler = new Handler();
	
	public AtlasCoverStyle2Adapter(Context context, String TAG) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.TAG = TAG;
		urls = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * artists must not be null, since addAll would throw.
	 */
	public void refreshList(List<AtlasListItemModel> artists) {
		list.clear();
		list.addAll(artists);
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.atlas_cover_style2_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(list.get(position));
		return convertView;
	}
	
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(mContext).recycleBitmaps(TAG, urls);
	}

	public class Holder {
		public AtlasListItemModel model;
		private TextView title;
		private ImageView icon;

		public Holder(View view) {
			title = (TextView) view.findViewById(R.id.title_text);
			icon = (ImageView) view.findViewById(R.id.content_img);
		}

		public void update(AtlasListItemModel itemModel) {
			this.model = itemModel;
			title.setText(model.getTheme());
			final String imgUrl = model.getThemeImg();
			urls.put(imgUrl, null);
			// Resetting to the placeholder first keeps a reused row from showing the previous
			// item's image while the new one loads.
			icon.setImageResource(R.drawable.default_320_320);
			if(imgUrl != null && !imgUrl.equals("")) {
				AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback(){
					@Override
					public void onImageLoaded(final Bitmap bitmap, String url) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A reused row may be bound to another item by the time the load
								// finishes, so the result is dropped unless the holder still shows
								// the requested URL.
								if(model == null || !imgUrl.equals(model.getThemeImg())) {
									return;
								}
								if(bitmap != null && !bitmap.isRecycled()) {
									// Fades from the transparent layer to the bitmap over 150 ms.
									TransitionDrawable td = new TransitionDrawable(new Drawable[]{new ColorDrawable(android.R.color.transparent),
				    					new BitmapDrawable(mContext.getResources(), bitmap)});
						    		icon.setImageDrawable(td);
						    		td.startTransition(150);
								}else {
									// A missing or recycled bitmap leaves the placeholder in
									// place.
									icon.setImageResource(R.drawable.default_320_320);
								}
							}
						});
					}
				});
			}
		}
	}
}
