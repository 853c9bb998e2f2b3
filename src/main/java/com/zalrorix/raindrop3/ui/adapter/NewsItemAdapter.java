/*
 * Binds news records to news_item rows, each with a title colored by read state, a type badge and
 * a thumbnail loaded in the background. getView reuses a row's Holder, and its update method fills
 * the widgets and starts the image request. The Holder keeps the model it last showed so a late
 * image can be checked against it. refush and addData change the adapter's own list and notify the
 * view, and recycleBitmaps hands every recorded URL back to the loader.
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
import com.zalrorix.raindrop3.service.helper.ReadedServiceHelper;
import com.zalrorix.raindrop3.service.model.NewsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raindrop3.dns.com.R;

public class NewsItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;

	private List<NewsModel> list;

	private Handler handler;

	private String TAG;

	/**
	 * A non-static inner class, so it can use the adapter's context, TAG, handler, urls and
	 * moduleId.
	 */
	public class Holder {

		private TextView title;
		private TextView content;
		private ImageView icon;
		private ImageView subjectImg;

		public NewsModel model;

		public Holder(View view) {
			title = (TextView) view.findViewById(R.id.title_text);
			content = (TextView) view.findViewById(R.id.content_text);
			icon = (ImageView) view.findViewById(R.id.content_img);
			subjectImg = (ImageView) view.findViewById(R.id.subject_img);
		}

		public void update(NewsModel news) {
			model = news;
			// Items already marked read under module 2 get the content color, and all others the
			// title color; click switches to the read color at once.
			if (ReadedServiceHelper.newInstance(context).isRead(moduleId, news.getId())) {
				title.setTextColor(context.getResources().getColor(
						R.color.news_content_color));
			}else{
				title.setTextColor(context.getResources().getColor(
						R.color.news_title_color));
			}
			title.setText(news.getTitle());
			content.setText(news.getInfo());
			title.setText(news.getTitle());
			// Reset to the placeholder before loading so a recycled row does not show the previous
			// item's picture.
			icon.setImageResource(R.drawable.default_160_120);
			
			// Types 1 and 2 show a badge; type 0 and any other value hide it.
			switch (news.getType()) {
			case 0:
				subjectImg.setVisibility(View.GONE);
				break;
			case 1:
				subjectImg.setBackgroundResource(R.drawable.industry_info_subject);
				subjectImg.setVisibility(View.VISIBLE);
				break;
			case 2:
				subjectImg.setBackgroundResource(R.drawable.industry_info_video);
				subjectImg.setVisibility(View.VISIBLE);
				break;
			default:
				subjectImg.setVisibility(View.GONE);
				break;
			}
			
			
			final String imgUrl = news.getImage();
			// The URL is recorded for recycleBitmaps before the empty check, so an empty one is
			// recorded even though it is never requested.
			urls.put(imgUrl, null);
			if (imgUrl != null&&!imgUrl.equals("")) {
				AsyncTaskLoaderImage.getInstance(context).loadAsync(
						TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
							@Override
							public void onImageLoaded(final Bitmap bitmap,
									final String url) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (bitmap == null || bitmap.isRecycled()) {
											return;
										}
										// model changes whenever the holder is rebound, so a
										// bitmap for an older item is dropped instead of drawn.
										if (model == null || !imgUrl.equals(model.getImage())) {
											return;
										}
										final TransitionDrawable td = new TransitionDrawable(
												new Drawable[] {
														new ColorDrawable(
																android.R.color.transparent),
														new BitmapDrawable(
																context.getResources(), 
																bitmap) });
										icon.setImageDrawable(td);
                                         // Fades from the color layer to the bitmap layer over 150
                                         // ms.
                                         td.startTransition(150);
									}
									
								});
							}

						});

			}
		}

		public void click(){
			title.setTextColor(context.getResources().getColor(
					R.color.news_content_color));
		}
		
	}
	
	private Map<String, String> urls;

	private final int moduleId = 2;
	public NewsItemAdapter(Context context, String TAG) {
		list = new ArrayList<NewsModel>();
		handler = new Handler();
		this.context = context;
		mInflater=LayoutInflater.from(context);
		this.TAG = TAG;
		this.urls = new HashMap<String, String>();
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
	public View getView(int postion, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.update(list.get(postion));
		return convertView;
	}
	
	/**
	 * Replaces all items with the given ones, while addData appends them; both copy the elements
	 * into the adapter's own list, so later changes to the argument list are not seen.
	 */
	public void refush(List<NewsModel> l) {
		list.clear();
		list.addAll(l);
		this.notifyDataSetChanged();
	}

	public void addData(List<NewsModel> l) {
		list.addAll(l);
		this.notifyDataSetChanged();
	}
	
	public void recycleBitmaps(){
		AsyncTaskLoaderImage.getInstance(context).recycleBitmaps(TAG, urls);
	}

}
