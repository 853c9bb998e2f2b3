/*
 * A header row that inflates vote_title_item into itself and sets an icon background and a title
 * from the map's "state" value. State 0 uses vote_in_progress_bg with vote_jin_xing_zhong, and
 * state 1 uses vote_prior_period_bg with vote_wangqitoupiao.
 */
package com.zalrorix.raindrop3.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import raindrop3.dns.com.R;

/**
 * ListView 中的标题Item
 * 
 */
public class VoteTitleListElement extends LinearLayout implements ListElement {
	private ImageView imageView;
	private TextView textView;

	public VoteTitleListElement(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public VoteTitleListElement(Context context) {
		super(context);
		this.initView(context);
	}

	public VoteTitleListElement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	@Override
	public void updateView(Map map,String TAG) {
		// The value is parsed from its string form; a missing entry throws NullPointerException
		// and non-numeric text throws NumberFormatException.
		int state = Integer.valueOf(map.get("state").toString());
		switch (state) {
		case 0:
			imageView.setBackgroundResource(R.drawable.vote_in_progress_bg);
			textView.setText(getContext().getString(R.string.vote_jin_xing_zhong));
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.vote_prior_period_bg);
			textView.setText(getContext().getString(R.string.vote_wangqitoupiao));
			break;
		// Any other state changes nothing, so a reused header keeps its previous icon and text.
		default:
			break;
		}
	}

	@Override
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.vote_title_item, this,true);
		imageView = (ImageView) findViewById(R.id.imageView);
		textView = (TextView) findViewById(R.id.textView);

	}
}
