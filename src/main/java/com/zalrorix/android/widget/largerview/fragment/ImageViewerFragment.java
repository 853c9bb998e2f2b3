/*
 * Builds one viewer page in code: a PointImageView filling a FrameLayout with a centred spinner,
 * then loads the image at the argument URL asynchronously. If the hosting activity implements
 * ImageViewerFragmentSelectedListener, it receives confirmed single taps, and onSelected when this
 * page's image finishes loading while its position is the pager's current item. The load is keyed
 * by a per-instance TAG, and onDestroyView recycles the bitmap under that key.
 */
package com.zalrorix.android.widget.largerview.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalrorix.android.util.AsyncTaskLoaderImage;
import com.zalrorix.android.widget.largerview.PointImageView;

/**
 * 大图浏览中的一页：加载并显示一张可缩放的图片
 */
public class ImageViewerFragment extends Fragment {
	private static final String ARG_URL = "imageUrl";
	private static final String ARG_POSITION = "position";
	/**
	 * identityHashCode gives each fragment instance its own key for the loader's load and recycle
	 * calls, even when two pages share a URL.
	 */
	private final String TAG = "ImageViewerFragment" + System.identityHashCode(this);
	private PointImageView imageView;
	private ProgressBar progressBar;
	private ImageViewerFragmentSelectedListener listener;

	/**
	 * 大图浏览界面实现，接收单击和选中
	 */
	public interface ImageViewerFragmentSelectedListener {
		ViewPager getViewPager();

		/** 当前页的图片已加载 */
		void onSelected();

		void onSingleTap(MotionEvent e);
	}

	/**
	 * The position is stored so the load callback can compare it with the pager's current item.
	 */
	public static ImageViewerFragment newInstance(String imageUrl, int position) {
		ImageViewerFragment fragment = new ImageViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, imageUrl);
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public String getImageUrl() {
		return getArguments() == null ? null : getArguments().getString(ARG_URL);
	}

	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity doesn't implement the interface, listener stays null; every use checks
		// for that.
		if (activity instanceof ImageViewerFragmentSelectedListener) {
			listener = (ImageViewerFragmentSelectedListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		imageView = new PointImageView(getActivity());
		layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		progressBar = new ProgressBar(getActivity());
		layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		final GestureDetector tapDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (listener != null) {
					listener.onSingleTap(e);
				}
				return true;
			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tapDetector.onTouchEvent(event);
				// Returns false so PointImageView's onTouchEvent still runs for zoom and drag; the
				// tap detector only watches the events.
				return false;
			}
		});
		final String url = getImageUrl();
		AsyncTaskLoaderImage.getInstance(getActivity()).loadAsync(TAG, url, new AsyncTaskLoaderImage.BitmapImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				// The callback can arrive after onDestroyView has set imageView to null; it then
				// does nothing.
				if (imageView == null) {
					return;
				}
				progressBar.setVisibility(View.GONE);
				// A null or recycled bitmap leaves the view empty, but the spinner is still
				// hidden.
				if (bitmap != null && !bitmap.isRecycled()) {
					imageView.setImageBitmap(bitmap);
				}
				// onSelected fires only for the page now on screen, not for neighbours that the
				// pager builds ahead of time.
				if (listener != null && listener.getViewPager() != null
						&& listener.getViewPager().getCurrentItem() == getArguments().getInt(ARG_POSITION)) {
					listener.onSelected();
				}
			}
		});
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view lets go of the bitmap before the loader is asked to recycle it; setting the
		// field to null also stops a late load callback.
		imageView.setImageBitmap(null);
		imageView = null;
		AsyncTaskLoaderImage.getInstance(getActivity()).recycleBitmap(TAG, getImageUrl());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, taps and load results no longer reach the old activity.
		listener = null;
	}
}
