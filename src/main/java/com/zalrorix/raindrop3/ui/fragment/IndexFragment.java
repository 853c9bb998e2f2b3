/*
 * Hosts one child fragment per channel in contentLayout, built by StyleControllerManager from
 * LoadModuleManager's load id for that channel. The channel comes from the arguments or from saved
 * state. currentTag records the displayed child's tag, which is the channel id, and is saved with
 * the instance state. On first display the child is added through displayChildFragment. After a
 * restore, the back stack is cleared and the child is rebuilt. setChannel switches to a different
 * channel, reusing an existing child found by tag when possible.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.manager.LoadModuleManager;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3_package1390.R;

/**
 * 新闻频道碎片页 --------根据频道的类型加载相应的碎片型模块
 */

public class IndexFragment extends SubViewFragment {
	private Channel selectChannel;
	/**
	 * An empty string means no child has been shown yet.
	 */
	private String currentTag = "";
	private Fragment currentFragment;

	@Override
	protected void initData() {
		// The arguments are read only when onCreate did not restore a channel from saved state.
		if (selectChannel == null) {
			selectChannel = (Channel) getArguments().get("channel");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the channel and the shown tag, which sends initWidgetActions down the rebuild
		// path.
		if (savedInstanceState != null) {
			selectChannel = (Channel) savedInstanceState.get("channel");
			currentTag = savedInstanceState.getString("currentTag");
		}
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run before initView and initWidgetActions, because both read
		// selectChannel.
		initData();
		View view = inflater.inflate(R.layout.news_fragment, container, false);
		// Stores the inflater in the inherited field for use by the base class.
		this.inflater = inflater;
		// 初始化页面布局
		initView(view);
		// 初始化界面操作
		initWidgetActions();
		return view;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
	}

	/**
	 * 显示当前频道对应的子碎片，恢复状态时清空回退栈后重新加载
	 */
	@Override
	protected void initWidgetActions() {
		// The empty tag means a first display. Otherwise the state was restored and the child is
		// rebuilt.
		if (currentTag.equals("")) {
			displayChildFragment();
		}else{
			headTitleView.setTitleText(selectChannel.getName());
			FragmentManager fragmentManager = getChildFragmentManager();
			int count = fragmentManager.getBackStackEntryCount();
			// Pops every back-stack entry, including the entry itself, so that no hide/show
			// history from before the restore remains.
			for (int i = 0; i < count; i++) {
				int back_stack_id = fragmentManager.getBackStackEntryAt(i).getId();
				fragmentManager.popBackStack(back_stack_id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// A child restored into contentLayout is removed in its own transaction before the
			// replacement is made.
			if (fragmentManager.findFragmentById(raindrop3.dns.com.R.id.contentLayout) != null) {
				FragmentTransaction transaction2 = fragmentManager.beginTransaction();
				transaction2.remove(fragmentManager.findFragmentById(raindrop3.dns.com.R.id.contentLayout));
				transaction2.commit();
			}
			// The rebuilt child reuses the saved tag and is not added to the back stack.
			currentFragment = (BaseFragment) new StyleControllerManager().searchStyle(new LoadModuleManager().getLoadId(selectChannel));
			if (currentFragment != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("channel", selectChannel);
				currentFragment.setArguments(bundle);
				transaction.replace(raindrop3.dns.com.R.id.contentLayout,
						currentFragment, currentTag);
				transaction.commit();
			}
		}

	}

	public void setChannel(Channel channel) {
		this.selectChannel = channel;
		displayChildFragment();
	}

	/**
	 * 显示相应的碎片模块
	 */
	private void displayChildFragment() {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		BaseFragment childFragment = null;
		String tag = selectChannel.getId();
		headTitleView.setTitleText(selectChannel.getName());
		
		// Switching between channels keeps the old child alive. For example, going from tag "3" to
		// "5" hides "3" and either shows an existing "5" or adds a new one. The same channel, or
		// no current child, falls through to replace.
		if (currentFragment != null && !currentTag.equals(tag)) {
			if (fragmentManager.findFragmentByTag(tag) != null) {
				childFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
				transaction.hide(currentFragment).show(childFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				currentTag = tag;
				currentFragment = childFragment;
			} else {
				// When no child exists under the new tag, a new one is built with the channel in
				// its arguments and added next to the hidden current child.
				childFragment = (BaseFragment) new StyleControllerManager().searchStyle(new LoadModuleManager().getLoadId(selectChannel));
				if (childFragment != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("channel", selectChannel);
					childFragment.setArguments(bundle);
					transaction.hide(currentFragment).add(raindrop3.dns.com.R.id.contentLayout,childFragment, tag);
					transaction.addToBackStack(null);
					transaction.commitAllowingStateLoss();
					currentTag = tag;
					currentFragment = childFragment;
				}
			}
		} else {
			// Replace discards whatever occupied contentLayout, and this path uses a plain commit.
			childFragment = (BaseFragment) new StyleControllerManager().searchStyle(new LoadModuleManager().getLoadId(selectChannel));
			if (childFragment != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("channel", selectChannel);
				childFragment.setArguments(bundle);
				transaction.replace(raindrop3.dns.com.R.id.contentLayout, childFragment, tag);
				transaction.addToBackStack(null);
				transaction.commit();
				currentTag = tag;
				currentFragment = childFragment;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are read back in onCreate.
		outState.putSerializable("channel", selectChannel);
		outState.putString("currentTag", currentTag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initViews(inflater, container, savedInstanceState);
	}

}
