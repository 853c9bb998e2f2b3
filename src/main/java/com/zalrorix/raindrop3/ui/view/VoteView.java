/*
 * Row that inflates its layout into itself and pairs a vote bar with a caption; setPostionAndText
 * passes percent, colour position and animation flag to the bar and sets the caption text.
 */
package com.zalrorix.raindrop3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import raindrop3.dns.com.R;

public class VoteView extends LinearLayout {
	
	private VoteRectView myVoteView;
	private TextView textView;

	public VoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public VoteView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// The layout needs a VoteRectView with id myVoteView and a TextView with id textView for
		// these casts to work.
		LayoutInflater.from(context).inflate(R.layout.my_vote_list_item, this, true);
		myVoteView=(VoteRectView) findViewById(R.id.myVoteView);
		textView=(TextView) findViewById(R.id.textView);
	}
	
	public void setPostionAndText(int percent,int postion,String text,boolean isAnim){
		myVoteView.setPercentageAndPostion(percent, postion, isAnim);
		textView.setText(text);
	}
}
