/*
 * Base for content fragments that follow a menu broadcast: while attached, each listens for a
 * package-scoped ".menu" action that carries an index and a Channel. When the index differs from
 * the one given through setSelectMenuIndex, it updates the IndexFragment tagged in the fragment
 * manager, or puts a new one in the main scroll layout.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.ui.view.RainDropHeadTitleView;
import com.zalrorix.raindrop3_package1390.R;

public abstract class SubViewFragment extends BaseFragment{

	protected RainDropHeadTitleView headTitleView;

	protected LayoutInflater inflater;
	protected Context mContext;
	protected MainBroadReciever broadReciever;
	/**
	 * The incoming index is checked against this value, so a broadcast with the same index is
	 * ignored; it is 0 until set.
	 */
	private int selectMenuIndex;

	public void setSelectMenuIndex(int selectMenuIndex) {
		this.selectMenuIndex = selectMenuIndex;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// This must match the registration made in onAttach on the same context.
		mContext.unregisterReceiver(broadReciever);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;

		// The action is the app package name plus ".menu", so the package "p" listens for
		// "p.menu".
		IntentFilter filter = new IntentFilter(AppUtil.getPackageName(activity) + ".menu");
		broadReciever = new MainBroadReciever();
		// From API 33, a runtime receiver must state whether it is exported; not exported keeps it
		// private to this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(broadReciever, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(broadReciever, filter);
		}
	}

	protected void initView(View view){
		headTitleView = (RainDropHeadTitleView)view.findViewById(R.id.headview);
	}
	
	private void changeClassifyViewFragment(int menuSelect, Channel channel) {
		FragmentManager fragmentManager = getFragmentManager();
		IndexFragment subViewFragment;
		// An existing tagged fragment is reused, and only its channel is swapped, with no
		// transaction.
		if (fragmentManager.findFragmentByTag("Index_fragment_tag") != null) {
			subViewFragment = 
				(IndexFragment) fragmentManager.findFragmentByTag("Index_fragment_tag");
			subViewFragment.setChannel(channel);
		} else {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			/**
			 * 换fragment
			 */
			subViewFragment = new IndexFragment();
			ft.replace(R.id.mainScollLayout,  
					subViewFragment, 
			       	"Index_fragment_tag" );
			Bundle bundle = new Bundle();
			// The new fragment gets the channel through its arguments, which are set before
			// commit.
			bundle.putSerializable("channel", channel);
			subViewFragment.setArguments(bundle);
			ft.commit();
		}
		// This runs in both branches, so a reused fragment also gets its index from the channel
		// id.
		subViewFragment.setSelectMenuIndex(Integer.valueOf(channel.getId()));
	}
	
	public class MainBroadReciever extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// A missing "int" extra yields -1, and that broadcast is ignored.
			int index = extras.getInt("int", -1);
			if (index != -1) {
				Channel channel = (Channel) extras.get("channel");
				if (selectMenuIndex != index) {
					changeClassifyViewFragment(index, channel);
				}
			}
		}
	}
}
