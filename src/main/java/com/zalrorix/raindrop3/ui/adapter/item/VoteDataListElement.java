/*
 * A list row that inflates vote_data_item into itself and shows a VoteModel's title, its count
 * followed by "人", and its image. updateView resets the image to a placeholder, then asks the
 * shared loader for the image under the caller's TAG. The callback posts to a Handler made with
 * the view. It applies the result only if the row still shows the same URL, fading a live bitmap
 * in and falling back to the placeholder when the bitmap is null or recycled.
 */
package com.zalrorix.raindrop3.ui.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.raindrop3.service.model.VoteModel;

import java.util.Map;

import raindrop3.dns.com.R;

/**
 * ListView中的数据 Item
 * 
 */
public class VoteDataListElement extends LinearLayout implements ListElement {
	private Context mContext;
	private ImageView imageView;
	private TextView titleTextView;
	private TextView numTextView;
	/**
	 * The vote currently bound, read by the load callback to detect that the row has since been
	 * rebound.
	 */
	public VoteModel voteModel;
	/**
	 * Created on the thread that builds the view, so posted callbacks run on that thread's looper.
	 */
	private Handler handler = new Handler();

	public VoteDataListElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public VoteDataListElement(Context context) {
		super(context);
		this.initView(context);
	}

	public VoteDataListElement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	@Override
	public void updateView(Map map,String TAG) {
		// If the map has no VoteModel under "data", the next line throws.
		voteModel = ((VoteModel) map.get("data"));
		titleTextView.setText(voteModel.getTitle());
		numTextView.setText(voteModel.getCount() + "人");
		// Setting the placeholder first stops a reused row from showing the previous vote's image
		// while the new one loads.
		imageView.setImageResource(R.drawable.default_160_120);
		final String imgUrl = voteModel.getImage();
		// With a null or empty URL nothing is requested, and the placeholder stays.
		if (imgUrl != null && !imgUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(mContext).loadAsync(TAG, imgUrl, new AsyncTaskLoaderImage.BitmapImageCallback() {
				@Override
				public void onImageLoaded(final Bitmap bitmap, String imageUrl) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// For example, a row bound to vote A is reused for vote B before A's
							// image arrives; imgUrl is A's URL and no longer matches, so A's
							// bitmap is dropped.
							if (voteModel == null || !imgUrl.equals(voteModel.getImage())) {
								return;
							}
							if (bitmap != null && !bitmap.isRecycled()) {
								// A two-layer drawable whose second layer is the bitmap;
								// startTransition(150) fades to it over 150 ms.
								TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent),
										new BitmapDrawable(mContext.getResources(), bitmap) });
								imageView.setImageDrawable(td);
								td.startTransition(150);
							} else {
								imageView.setImageResource(R.drawable.default_160_120);
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void initView(Context context) {
		mContext = context;
		// Attaching to this layout makes it the row root, and this must happen before the
		// findViewById calls.
		LayoutInflater.from(context).inflate(R.layout.vote_data_item, this,true);
		imageView = (ImageView) findViewById(R.id.imageView);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		numTextView = (TextView) findViewById(R.id.numTextView);
	}
}
