/*
 * Builds a row of tab buttons over a ViewPager, with one tab for each favourites category that has
 * stored entries. initData walks the shared channel list and keeps the first channel for each
 * module id 2, 3 or 4 whose favourites exist. The resulting favorList feeds both MyFavorAdapter
 * and the buttons, so tab i matches page i. Tab clicks and page swipes both call updateBtn to move
 * the underline drawable. With no categories, the tab row is hidden and the empty view is shown.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.raindrop3.service.helper.ChannelServiceHelper;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.adapter.MyFavorAdapter;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 我的收藏(产品,新闻,品牌)
 *
 */
public class MyFavorFragment extends BaseFragment {

	private MyFavorAdapter adapter;
	private ViewPager viewPager;
	private FavorServiceHelper favorServiceHelper;
	/**
	 * Buttons in favorList order; updateBtn uses their index as the page position.
	 */
	private List<Button> textList = new ArrayList<Button>();
	private List<Channel> favorList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run first because initViews reads favorList and hands the adapter to the
		// pager.
		initData();
		
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
		favorServiceHelper = new FavorServiceHelper(getActivity());
		List<Channel> channelList = ChannelServiceHelper.getInstance().getChannelList();
		favorList = new ArrayList<Channel>();
		if (channelList != null) {
			int size = channelList.size();
			for (int i = 0; i < size; i++) {
				Channel channel = channelList.get(i);
				boolean shown = false;// 同一类收藏只显示一个标签
				// Checks the channels already kept; for example, a second channel with module id 3
				// is skipped even if it has favourites.
				for (Channel c : favorList) shown |= c.getModuleId() == channel.getModuleId();
				if (shown) continue;
				// Only module ids 3, 2 and 4 can ever produce a tab; channels with any other id
				// are dropped.
				if (channel.getModuleId() == 3) {//产品模块
					if (favorServiceHelper.haveFavor(3))
						favorList.add(channel);
				} else if (channel.getModuleId() == 2) {//创业资讯模块
					if (favorServiceHelper.haveFavor(2))
						favorList.add(channel);
				} else if(channel.getModuleId() == 4) {//品牌模块
					if (favorServiceHelper.haveFavor(4))
						favorList.add(channel);
				}
			}
		}
			// The adapter is built even when favorList is empty, so the pager always gets one.
			adapter = new MyFavorAdapter(getChildFragmentManager(), favorList);
		
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_favor_fragment, container,
				false);
		LinearLayout box = (LinearLayout) view.findViewById(R.id.tab_box);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		updatView(inflater, box);
		// With no favourite categories, the tab row is hidden and the shared empty view takes its
		// place.
		if (favorList.isEmpty()) {
			box.setVisibility(View.GONE);
			ErrorEmptyView errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
			errorView.updateView(ErrorEmptyView.MyType.Empty, resourceUtil.getString("no_favor"));
			errorView.show();
		}
		viewPager.setAdapter(adapter);
        
		return view;
	}

	private void updatView(LayoutInflater inflater, LinearLayout box) {
		int size = favorList.size();
		for (int i = 0; i < size; i++) {
			View myView = inflater.inflate(R.layout.my_favor_fragment_item,
					null);
			Button btn = (Button) myView.findViewById(R.id.favor_text);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Weight 1 on every button splits the row width evenly among the tabs.
			lp.weight = 1;
			if (favorList.get(i).getModuleId() == 3) {
				btn.setText(getResources().getString(R.string.my_favor_for_product));
			} else if (favorList.get(i).getModuleId() == 2) {
				btn.setText(getResources().getString(R.string.my_favor_for_news));
			} else if (favorList.get(i).getModuleId() == 4) {
				btn.setText(getResources().getString(R.string.my_favor_for_shop));
			}
			
			textList.add(btn);
			// Marks the first tab as selected to match the pager's starting page 0.
			if (i == 0) {
				btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						R.drawable.top_tab_choice);
			}
			// A final copy lets the click listener capture this tab's index.
			final int postion = i;
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateBtn(postion);
					viewPager.setCurrentItem(postion);
				}
			});
			box.addView(myView, lp);
		}
	}

	@Override
	protected void initWidgetActions() {

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			public void onPageSelected(int position) {
				updateBtn(position);
			}
		});
	}
	/**
	 * Puts the underline drawable on the tab at position and a transparent bottom drawable on
	 * every other tab, so exactly one tab looks selected when position is in range.
	 */
	private void updateBtn(int position) {
		int size = textList.size();
		for (int i = 0; i < size; i++) {
			if (i == position) {
				textList.get(i)
						.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0,
								R.drawable.top_tab_choice);
			} else {
				textList.get(i)
						.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, 0,
								android.R.color.transparent);
			}
		}
	}

}
