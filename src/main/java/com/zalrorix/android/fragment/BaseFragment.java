/*
 * Support-library Fragment base: attaching stores a ResourceUtil for the host activity, initViews
 * must return the root view, and initData and initWidgetActions default to doing nothing.
 */
package com.zalrorix.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.util.ResourceUtil;

/**
 * Fragment基类：子类在onCreateView中调用initData、initViews、initWidgetActions。
 * TAG用作网络请求和图片缓存的标识
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Full class name of the concrete subclass, so the tag differs per subclass.
	 */
	protected String TAG = getClass().getName();
	/**
	 * Null until onAttach runs.
	 */
	protected ResourceUtil resourceUtil;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		resourceUtil = ResourceUtil.getInstance(activity);
	}

	/** 初始化数据 */
	protected void initData() {
	}

	/** 初始化界面，返回根View */
	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** 初始化控件事件 */
	protected void initWidgetActions() {
	}
}
