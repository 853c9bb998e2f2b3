/*
 * Holds three parts of a news response in one model: a category list, a top-news block and a news
 * list. Each part stays null until its setter is called, so readers must allow for a missing part.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

public class NewsDnsModel extends BaseModel {
	private static final long serialVersionUID = 6676232191192780333L;
	private CategoryListModel categoryList = null;
	private TopNewsModel topNews = null;
	private NewsListModel newsList = null;
	public NewsDnsModel() {
		super();
	}
	public CategoryListModel getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(CategoryListModel categoryList) {
		this.categoryList=categoryList;
	}
	public TopNewsModel getTopNews() {
		return topNews;
	}
	public void setTopNews(TopNewsModel topNews) {
		this.topNews=topNews;
	}
	public NewsListModel getNewsList() {
		return newsList;
	}
	public void setNewsList(NewsListModel newsList) {
		this.newsList=newsList;
	}
}
