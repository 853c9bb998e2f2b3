/*
 * Supplies one fragment page per product category, and passes the preloaded goods list only to the
 * first page. The categories and the goods list come from a DefineProductModel in the constructor
 * and can be replaced with setNewsList. destroyItem drops the goods list once page 0 is torn down
 * and the list reports no further page. choice sends the same page-change broadcast action as the
 * news pager, with the old and new positions and whether the new position was chosen before.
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
import com.zalrorix.raindrop3.service.model.DefineGoodsListModel;
import com.zalrorix.raindrop3.service.model.DefineProductModel;
import com.zalrorix.raindrop3.ui.fragment.DefineProductPagerItemFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefineProductPagerAdapter extends FragmentStatePagerAdapter {
    private List<CategoryModel> categories = new ArrayList<CategoryModel>();
    private DefineGoodsListModel newsList;
    private Context mContext;
    /**
     * A set of the positions passed to choice so far; only the keys matter, and the values are
     * null.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Object> cachDataMap = new HashMap<Integer, Object>();

    /**
     * -1 before any choice, so the first broadcast reports old_postion -1.
     */
    private int currentPostion;
    private Channel selectChannel;

    /**
     * With a null category wrapper or a null inner list, categories stays empty and getCount
     * returns 0.
     */
    public DefineProductPagerAdapter(Context context, FragmentManager fm,
                                     DefineProductModel newsDns, Channel selectChannel) {
        super(fm);
        this.mContext = context;
        if (newsDns.getCategoryList() != null
                && newsDns.getCategoryList().getCategoryList() != null) {
            categories.addAll(newsDns.getCategoryList().getCategoryList());
        }
        newsList = newsDns.getGoodsList();
        currentPostion = -1;
        this.selectChannel = selectChannel;
    }

    /**
     * Categories are replaced only when the new model has some, but newsList is always
     * overwritten, even with null.
     */
    public void setNewsList(DefineProductModel newsDns) {
        if (newsDns.getCategoryList() != null
                && newsDns.getCategoryList().getCategoryList() != null) {
            categories.clear();
            categories.addAll(newsDns.getCategoryList().getCategoryList());
        }
        newsList = newsDns.getGoodsList();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        DefineProductPagerItemFragment fragment;
        if (position == 0) {
            fragment = DefineProductPagerItemFragment.newInstance(newsList,
                    selectChannel, categories.get(position).getId(), position);
        } else {
            fragment = DefineProductPagerItemFragment.newInstance(null,
                    selectChannel, categories.get(position).getId(), position);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Frees the preloaded list when page 0 goes away with no next page, so a page 0 built again
     * starts without it.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (position == 0 && newsList != null && !newsList.hasNext()) {
            newsList = null;
        }
    }

    /**
     * Skips a repeated position. Example: choice(1) then choice(3) sends old_postion -1 then 1,
     * both with cache_data false; choosing 1 again sends cache_data true.
     */
    public void choice(int postion) {
        if (currentPostion == postion) {
            return;
        }
        Intent intent = new Intent(
                AppUtil.getPackageName(mContext) + "news_data_change");
        if (cachDataMap.containsKey(postion)) {
            intent.putExtra("cache_data", true);
        } else {
            intent.putExtra("cache_data", false);
            cachDataMap.put(postion, null);
        }
        intent.putExtra("old_postion", currentPostion);
        intent.putExtra("postion", postion);
        mContext.sendBroadcast(intent);
        currentPostion = postion;
    }
}
