/*
 * Shows a list of DefineModel items as rows with a title and an image that loads asynchronously
 * and fades in, inside a container kept at a third of its width. getView reuses one Holder per
 * row, and update sets the title, shows a placeholder and asks AsyncTaskLoaderImage for the image
 * under TAG. Results are posted through a Handler and used only if the holder still shows the same
 * item. The URLs requested build up in urls, and recycleBitmaps frees them for this TAG.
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
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.DefineModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

public class DefineStyle05Adapter extends BaseAdapter {
	private List<DefineModel> list = new ArrayList<DefineModel>();
	private Context context;
	/**
	 * Created on the thread that builds the adapter, so the image callbacks set images on that
	 * thread's looper.
	 */
	private Handler handler = new Handler();
	private LayoutInflater mInflater;
	private String TAG;
	/**
	 * A set of every image URL requested; values are null, and the set keeps growing across
	 * refush.
	 */
	private Map<String, String> urls;

	public DefineStyle05Adapter(Context context, String TAG) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.TAG = TAG;
		urls = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.define_style_05_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.update(list.get(position));

		return convertView;
	}

	public class Holder {
		private TextView title;
		private ImageView imageView;
		public DefineModel model;
		private View layout;

		/**
		 * Unlike the image-sized rows, here the whole layout container is resized after its first
		 * layout to height = width/3; for example 300 px wide gives 100 px. The listener removes
		 * itself afterwards, and the container's parent must be a LinearLayout.
		 */
		public Holder(View view) {
			layout = view.findViewById(R.id.layout);
			layout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout
									.getLayoutParams();
							layoutParams.width = layout.getWidth();
							layoutParams.height = (layout.getWidth() / 3);
							layout.setLayoutParams(layoutParams);
							layout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
			title = (TextView) view.findViewById(R.id.title_text);
			imageView = (ImageView) view.findViewById(R.id.content_img);
		}

		/**
		 * Each call replaces model, so callbacks from loads started for earlier items can tell
		 * they are stale.
		 */
		public void update(DefineModel defineModel) {
			this.model = defineModel;
			title.setText(defineModel.getName());
			final String imgUrl = defineModel.getImage();
			urls.put(imgUrl, null);
			// The placeholder shows at once so a recycled row does not show the previous item's
			// image.
			imageView.setImageResource(R.drawable.default_b_320_320);
			// A null or empty URL starts no load and keeps the placeholder.
			if (imgUrl != null && !imgUrl.equals("")) {
				AsyncTaskLoaderImage.getInstance(context).loadAsync(TAG,
						imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {

							@Override
							public void onImageLoaded(
									final Bitmap bitmap, String url) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										// Drops the result when the holder now shows an item with
										// a different URL.
										if (model == null
												|| !imgUrl.equals(model.getImage())) {
											return;
										}
										// A usable bitmap fades in over 150 ms from a transparent
										// first layer; a null or recycled one puts the placeholder
										// back.
										if (bitmap != null
												&& !bitmap.isRecycled()) {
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
											imageView.setImageResource(R.drawable.default_b_320_320);
										}
									}
								});

							}
						});
			}
		}

		/**
		 * Sets the title to news_content_color; the color is not reset in update, so a reused row
		 * keeps it.
		 */
		public void click() {
			title.setTextColor(context.getResources().getColor(
					R.color.news_content_color));
		}

	}
	
	/**
	 * Replaces all items and notifies; URLs from earlier items stay in urls.
	 */
	public void refush(List<DefineModel> newModels) {
		list.clear();
		list.addAll(newModels);
		notifyDataSetChanged();
	}
	
	/**
	 * Frees the bitmaps of all URLs that update has recorded, under this adapter's TAG.
	 */
	public void recycleBitmaps() {
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}
}
