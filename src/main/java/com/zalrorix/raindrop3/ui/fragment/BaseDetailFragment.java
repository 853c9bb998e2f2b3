/*
 * Base for detail screens. onCreateView runs initData, then initViews to build the view, then
 * initWidgetActions. Subclasses call initViews(View) to wire the shared back button and title.
 * startCommentList opens a comment list for a model in a new DetailActivity.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;

import raindrop3.dns.com.R;

/**
 * 详情页Fragment的基类：创建流程 initData → initViews → initWidgetActions，
 * 处理页面自带的返回按钮和标题，并提供进入评论列表的方法
 */
public abstract class BaseDetailFragment extends BaseFragment {

	/** 来自订单确认页面的标志（6 表示来自订单确认） */
	protected int fromOrderConfrim = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		// initData runs first so view building can use the loaded data. initWidgetActions runs
		// last because listeners need the views to exist.
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	/**
	 * 初始化页面公共部分：返回按钮关闭页面，标题栏显示传入的title
	 */
	protected void initViews(View view) {
		View back = view.findViewById(R.id.back);
		// Layouts without a back button or title view are allowed, because both lookups are
		// null-checked.
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		View titleView = view.findViewById(R.id.backbar_title);
		String title = getActivity().getIntent().getStringExtra(DetailActivity.TITLE);
		// The layout's own title remains unless the activity intent carries a non-empty TITLE and
		// the view is a TextView.
		if (titleView instanceof TextView && !TextUtils.isEmpty(title)) {
			((TextView) titleView).setText(title);
		}
	}

	/**
	 * 进入评论列表（新闻、商品、图片、商家）
	 */
	public void startCommentList(BaseModel model) {
		// Starts a new DetailActivity instead of replacing this fragment, so pressing back returns
		// to the detail page.
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra(DetailActivity.STYLE_ID, StyleControllerManager.STYLE_COMMENTLIST_FRAGMENT);
		intent.putExtra("intentKey", model);
		startActivity(intent);
	}
}
