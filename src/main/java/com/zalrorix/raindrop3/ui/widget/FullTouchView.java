/*
 * Full-size clickable layout that, when clicked, broadcasts an intent whose action is the app's
 * package name followed by ".menu", carrying an int extra under "isAnimationBundle".
 */
package com.zalrorix.raindrop3.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3_package1390.R;

public class FullTouchView extends LinearLayout {

	private Context mContext;
	private String packageName;

	public FullTouchView(Context context) {
		super(context);
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.fulltouchview, this, true);
		initView();
	}

	public FullTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.fulltouchview, this, true);
		initView();
	}
	
	private void initView() {
		// The package name is read once during construction and reused by every click.
		packageName = AppUtil.getPackageName(mContext);
		 setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The view switches off its own clickability first, so later taps send no further
				// broadcast; nothing in this class turns it back on.
				v.setClickable(false);
				Intent intent=new Intent(packageName+".menu");
				Bundle bundle=new Bundle();
				bundle.putInt("isAnimationBundle", 0xc0);
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);
			}
		});
	}

}
