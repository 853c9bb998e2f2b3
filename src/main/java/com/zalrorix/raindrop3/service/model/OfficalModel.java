/*
 * Wraps a single URL string, returned exactly as it was set.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class OfficalModel extends BaseModel{
	private static final long serialVersionUID = 2263236260579819356L;
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
