/*
 * Saves the channel list model held by the ChannelServiceHelper singleton into an activity's
 * instance state, and puts it back into that singleton when the activity is recreated, so the
 * model survives the activity being rebuilt.
 */
package com.zalrorix.raindrop3.ui.activity.observable;

import android.app.Activity;
import android.os.Bundle;

import com.zalrorix.android.util.LogUtil;
import com.zalrorix.raindrop3.service.helper.ChannelServiceHelper;
import com.zalrorix.raindrop3.service.model.ChannelListModel;
import com.zalrorix.raindrop3.ui.application.BaiduMapApplication;

/**
 * 类的作用是<Activity生命周期统一处理，方便管理>
 * @ClassName: ActivityObserver
 */
public class ActivityObserver {
	protected BaiduMapApplication application;
	protected Activity activity;
	protected static final String INTENT_KEY = "intentKey";
	protected String TAG;

	public ActivityObserver(Activity activity) {
		this.activity = activity;
		TAG = activity.getClass().getName();
		// The application must be a BaiduMapApplication; any other type makes this cast throw
		// ClassCastException.
		application = (BaiduMapApplication) activity.getApplication();
	}

	public void onCreate(Bundle savedInstanceState) {
		// Only a recreated activity has saved state, so a fresh start leaves the singleton
		// untouched; if nothing was stored under the key, null is set.
		if (savedInstanceState != null) {
			LogUtil.i("ActivityObserver", TAG + " onCreate" + savedInstanceState);
			ChannelListModel channelListModel = (ChannelListModel) savedInstanceState
					.getSerializable(INTENT_KEY);
			ChannelServiceHelper.getInstance().setChannelListModel(channelListModel);
		}

	}

	public void onDestory() {

	}

	public void onSaveInstance(Bundle outState) {
		LogUtil.i("ActivityObserver", TAG + "onSaveInstance");
		outState.putSerializable(INTENT_KEY, ChannelServiceHelper.getInstance().getChannelListModel());
	}

}
