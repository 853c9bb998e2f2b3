/*
 * Same scheme as BaseActivity for support-library FragmentActivity subclasses: onCreate stores a
 * ResourceUtil for this activity, and the three abstract hooks are left for subclasses to
 * implement and call.
 */
package com.zalrorix.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalrorix.android.util.ResourceUtil;

/**
 * FragmentActivity基类：子类在onCreate中依次调用initData、initViews、initWidgetActions
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Null until onCreate runs.
	 */
	protected ResourceUtil resourceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resourceUtil = ResourceUtil.getInstance(this);
		super.onCreate(savedInstanceState);
	}

	/** 初始化数据 */
	protected abstract void initData();

	/** 初始化界面 */
	protected abstract void initViews();

	/** 初始化控件事件 */
	protected abstract void initWidgetActions();
}
