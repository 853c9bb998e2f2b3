/*
 * Plain holder for one waterfall-flow item, pairing a thumbnail address with a float
 * width-to-height ratio through bean accessors that do no checking.
 */
package com.zalrorix.android.model;

/**
 * 瀑布流中的一项：缩略图地址和宽高比
 */
public class FlowTag {
	private String thumbnailUrl;
	private float ratio;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
