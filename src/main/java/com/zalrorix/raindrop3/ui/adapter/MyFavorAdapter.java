/*
 * Pages a ViewPager through the channel list, building each page as a MyFavorItemFragment created
 * from the Channel at that position.
 */
package com.zalrorix.raindrop3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.fragment.MyFavorItemFragment;

import java.util.List;

public class MyFavorAdapter extends FragmentPagerAdapter {
	
    private List<Channel> channelList;

    public MyFavorAdapter(FragmentManager fm,List<Channel> channelList) {
        super(fm);
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return MyFavorItemFragment.newInstance(channelList.get(position));
    }

    @Override
	public int getItemPosition(Object object) {
		 // POSITION_NONE marks every existing page as gone whenever notifyDataSetChanged runs, so
		 // the pager re-instantiates its pages against the current list.
		 return POSITION_NONE;
	}
    
}
