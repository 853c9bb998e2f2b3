/*
 * Wraps the fragment content of DetailActivity with a back bar: initData reads the title extra,
 * initViews shows it in the bar, and the back button calls finish, which can set a result code
 * before closing.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrorix.raindrop3.ui.fragment.OrderCommitFragment;

import raindrop3.dns.com.R;

/**
 * 带返回栏和标题的详情页面, 包含一个Fragment
 */
public class DetailToolActivity extends DetailActivity {
	private TextView titleText;
	private Button backBtn;
	private String title;
	@Override
	protected void setContentView(){
		setContentView(R.layout.raindrop3_detail_tool_activity);
	}
	@Override
	protected void initData() {
		title = getIntent().getStringExtra(TITLE);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		titleText = (TextView)findViewById(R.id.backbar_title);
		backBtn = (Button)findViewById(R.id.back);
		// A null or empty title leaves the bar's text as the layout set it.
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
	
	@Override
	public void finish() {
		// The back button and any other finish call both pass through this check on the fragment
		// in detail_content_box.
		if (getSupportFragmentManager().findFragmentById(R.id.detail_content_box) instanceof OrderCommitFragment) {
			// 订单提交页面关闭时回传结果码
			setResult(1001);
		}
		super.finish();
	}


}
