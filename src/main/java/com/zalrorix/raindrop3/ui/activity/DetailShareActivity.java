/*
 * Does the same single-fragment hosting as DetailActivity, but on BaseShareActivity, so the share
 * helpers and dialog are ready for the fragment. No channel is passed to the fragment here.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;

import raindrop3.dns.com.R;

/**
 * 详情页面基类, 包含一个Fragment, 并分配好它的位置
 */
public class DetailShareActivity extends BaseShareActivity {
	public final static String STYLE_ID = "style_id";
	private Fragment detailFragment = null;
	private Bundle savedInstanceState;
	private BackListener backListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;

		// BaseShareActivity's initData runs here and creates the helpers that super.initViews
		// passes to the share dialog.
		initData();
		initViews();
		initWidgetActions();
	}
	
	@Override
	protected void initViews() {
		// The layout is set first because the fragment transaction below targets a view inside it.
		setContentView();
		super.initViews();
		// Same restore rule: a fragment already restored into the box is reused, and no new one is
		// built.
		if (savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.detail_content_box) == null) {
			int styleId = getIntent().getIntExtra(STYLE_ID, -1);
			detailFragment = (Fragment) new StyleControllerManager().searchStyle(styleId);
		}
		if (detailFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.detail_content_box, detailFragment);
			transaction.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is offered to the listener, which can consume it by returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// 判断下继续在观看前是否需要处理逻辑，
			if (backListener != null && backListener.canBack()) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	public BackListener getBackListener() {
		return backListener;
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public static interface BackListener {
		boolean canBack();
	}

	protected void setContentView() {
		setContentView(R.layout.raindrop3_detail_activity);
	}
}
