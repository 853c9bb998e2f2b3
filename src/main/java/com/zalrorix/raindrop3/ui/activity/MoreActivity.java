/*
 * Share-capable detail screen with a back bar and a title from the TITLE extra; the back button
 * closes the screen.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.raindrop3_package1390.R;

/**
 * 带返回栏和标题、支持分享的详情页面
 */
public class MoreActivity extends DetailShareActivity {
	/**
	 * Same key text as DetailActivity.TITLE, but a separate constant because this class does not
	 * extend DetailActivity.
	 */
	public final static String TITLE = "title";
	private TextView titleText;
	private Button backBtn;
	private String title;
	@Override
	protected void setContentView(){
		setContentView(R.layout.raindrop3_detail_tool_activity);
	}
	@Override
	protected void initData() {
		// super.initData must run first to create the share helpers that initViews hands to the
		// share dialog.
		super.initData();
		title = getIntent().getStringExtra(TITLE);
	}
	
	@Override
	protected void initViews() {
		// The parent sets this layout and places the fragment, so the bar views can be found
		// afterwards.
		super.initViews();
		titleText = (TextView)findViewById(R.id.backbar_title);
		backBtn = (Button)findViewById(R.id.back);
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
}
