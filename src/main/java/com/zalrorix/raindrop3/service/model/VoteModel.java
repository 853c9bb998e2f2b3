/*
 * Holds one vote: id, title, image, description, date text, url, an int count, an int state and
 * its list of VoteOptionModel options, all through plain accessors.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class VoteModel extends BaseModel{
	private static final long serialVersionUID = 2890512627889087913L;
	private String id;
	private String title;
	private String image;
	private String describe;
	/**
	 * The date stays text and is never parsed here, so its format is whatever the setter received.
	 */
	private String date;
	private String url;
	/**
	 * count is stored apart from the options' num values; nothing here sums them or checks that
	 * they agree.
	 */
	private int count;
	private int state;
	private List<VoteOptionModel> optionList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public List<VoteOptionModel> getOptionList() {
		return optionList;
	}
	public void setOptionList(List<VoteOptionModel> optionList) {
		this.optionList = optionList;
	}
}
