/*
 * Hosts a single fragment, chosen by a style id from the launching intent, in detail_content_box.
 * onCreate calls initData, initViews and initWidgetActions in that order, and subclasses swap the
 * layout by overriding setContentView. A back press can be taken over by a registered
 * BackListener.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;

import raindrop3.dns.com.R;

public class DetailActivity extends BaseRaindrop3FragmentActivity {
	public final static String STYLE_ID = "style_id";
	public final static String CHANNLE_MODEL = "channelModel";
	public final static String TITLE = "title";
	protected Fragment detailFragment = null;
	/**
	 * Kept so initViews can tell a fresh start from a recreation.
	 */
	private Bundle savedInstanceState;
	private BackListener backListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		initData();
		initViews();
		initWidgetActions();
	}
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initViews() {
		setContentView();
		// A new fragment is built on a fresh start, or when the restored manager has none in the
		// box; otherwise detailFragment stays null and the restored fragment is left as it is.
		if(savedInstanceState == null || getSupportFragmentManager().findFragmentById(R.id.detail_content_box) == null){
			// Falls back to -1 when the intent has no style id.
			int styleId = getIntent().getIntExtra(STYLE_ID, -1);
			Channel channel = (Channel) getIntent().getSerializableExtra(CHANNLE_MODEL);
			// The lookup result is cast, so it must be a Fragment or this throws
			// ClassCastException.
			detailFragment = (Fragment) new StyleControllerManager().searchStyle(styleId);
			// 如果这是一条Channel数据, 把它放进参数传进去
			if(channel != null){
				Bundle detailArguments = new Bundle();
				// The fragment reads the channel under the key "channel", not under CHANNLE_MODEL.
				detailArguments.putSerializable("channel", channel);
				detailFragment.setArguments(detailArguments);
			}
		}
		if (detailFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.detail_content_box, detailFragment);
			transaction.commit();
		}
	}

	@Override
	protected void initWidgetActions() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is offered to the listener; if canBack
		// returns true the key is consumed and the activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			//判断下继续在观看前是否需要处理逻辑，
			if(backListener != null && backListener.canBack()){
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置多个fragment的分类时，需要知道当前有没有返回事件在处理，其他返回事件等待处理的fragment需要实现这个接口，来告诉外层的容器自己的返回是否已经完成
	 */
	public BackListener getBackListener() {
		return backListener;
	}
	
	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}
	
	/**
	 * Returning true means the listener handled the back press itself.
	 */
	public static interface BackListener{
		boolean canBack();
	}
	protected void setContentView(){
		setContentView(R.layout.raindrop3_detail_activity);
	}
}
