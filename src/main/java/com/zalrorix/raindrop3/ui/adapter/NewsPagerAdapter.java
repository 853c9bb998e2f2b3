/*
 * Supplies one NewsPagerItemFragment per news category to a ViewPager, and hands the news and top
 * news already fetched only to the first page. setNewsList refreshes the categories and that
 * first-page data. destroyItem drops the data when page 0 is destroyed and there is no further
 * page to fetch. choice broadcasts page switches and tells receivers whether the new position was
 * chosen before.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.service.model.CategoryModel;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsListModel;
import com.zalrorix.raindrop3.service.model.TopNewsModel;
import com.zalrorix.raindrop3.ui.fragment.NewsPagerItemFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<CategoryModel> categories;
	
	/**
	 * Used only as a set of positions already chosen; every value is null.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Object>  cachDataMap = new HashMap<Integer, Object>();
	
	private Context mContext;
	
	private NewsListModel newsList;
	
	private TopNewsModel topNews;
	
	private Channel selectChannel;
	
	private int currentPostion;
	
	public NewsPagerAdapter(Context context, FragmentManager fm, NewsDnsModel newsDns, Channel selectChannel) {
		super(fm);
		this.categories = new ArrayList<CategoryModel>();
		this.mContext = context;
		// If either level of the category list is null, categories stay empty and the pager has no
		// pages.
		if (newsDns.getCategoryList() != null&&newsDns.getCategoryList().getCategoryList() !=null) {
			categories.addAll(newsDns.getCategoryList().getCategoryList());
		}
		this.newsList = newsDns.getNewsList();
		this.topNews = newsDns.getTopNews();
		currentPostion = -1;
		this.selectChannel = selectChannel;
	}
	
	public void setNewsList(NewsDnsModel newsDns){
		// Without a category list, the old categories are kept while the news data is still
		// replaced.
		if (newsDns.getCategoryList() != null&&newsDns.getCategoryList().getCategoryList() !=null) {
			categories.clear();
			categories.addAll(newsDns.getCategoryList().getCategoryList());
		}
		this.newsList = newsDns.getNewsList();
		this.topNews = newsDns.getTopNews();
		this.notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int p) {
		NewsPagerItemFragment tab;
		// 只有第一页带上已加载的数据
		if (p == 0) {
			tab = NewsPagerItemFragment.newInstance(newsList, topNews, selectChannel, categories.get(p).getId(), p);
		} else {
			tab = NewsPagerItemFragment.newInstance(null, null, selectChannel, categories.get(p).getId(), p);
		}
		return tab;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// A page 0 created again afterwards then gets null data and reloads instead of showing the
		// old list.
		if(position == 0 && newsList != null && !newsList.hasNext()){
			//应该重新获取
			newsList = null;
			topNews = null;
		}
	}
	
	public void choice(int postion){
		// Choosing the current position again sends nothing. For example, the first choice(0)
		// sends old_postion -1, postion 0 and cache_data false; moving to 1 and then back to 0
		// sends cache_data true.
		if(currentPostion != postion){
			// The action is the package name followed by news_data_change.
			final Intent intent = new Intent(AppUtil.getPackageName(mContext)+"news_data_change");
		
			if(cachDataMap.containsKey(postion)){
				intent.putExtra("cache_data", true);
			}else{
				intent.putExtra("cache_data", false);
				cachDataMap.put(postion, null);
			}
			intent.putExtra("old_postion", currentPostion);
			intent.putExtra("postion", postion);
			mContext.sendBroadcast(intent);
			currentPostion = postion;
		}
	}

}
