/*
 * Process-wide holder through which the image viewer's page-selection listener and list-size
 * listener are registered; the page listener can also be fetched.
 */
package com.zalrorix.android.widget.largerview.activity.helper;

import com.zalrorix.android.model.RichImageModel;

import java.util.List;

/**
 * 大图浏览的监听器持有者：翻页监听和图片列表变化监听
 */
public class MCImageViewerHelper {
	private static MCImageViewerHelper instance;
	private ImageViewerPageSelectListener listener;
	private ImageViewerSizeListener sizeListener;

	/**
	 * 图片列表变化
	 */
	public interface ImageViewerSizeListener {
		void onViewerSizeListener(List<RichImageModel> richImageModels);
	}

	/**
	 * 大图浏览翻页
	 */
	public interface ImageViewerPageSelectListener {
		void onViewerPageSelect(int position);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized MCImageViewerHelper getInstance() {
		if (instance == null) {
			instance = new MCImageViewerHelper();
		}
		return instance;
	}

	public ImageViewerPageSelectListener getListener() {
		return listener;
	}

	/**
	 * Holds one listener at a time; a new set replaces the old one.
	 */
	public void setListener(ImageViewerPageSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Also holds a single listener; null clears it.
	 */
	public void setOnViewSizeListener(ImageViewerSizeListener sizeListener) {
		this.sizeListener = sizeListener;
	}
}
