/*
 * Lets the user pick a delivery time (any, weekdays, weekends) and a contact type (phone or no
 * phone) with five radio buttons. Each click stores its choice, and once both sendTime and
 * sendType have left their -1 start value it puts both into the shared data intent, sets result
 * code RESULT_SEND_METHOD on the activity and finishes it, so the two choices can come in either
 * order.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import raindrop3.dns.com.R;

public class SendMethodFragment extends BaseRaindrop3Fragment {
	/**
	 * Contact type values sent under RESULT_SEND_METHOD_TYPE: 0 without phone, 1 with phone.
	 */
	public static final int SEND_METHOD_NO_PHONE_TYPE = 0;
	public static final int SEND_METHOD_PHONE_TYPE = SEND_METHOD_NO_PHONE_TYPE + 1;
	// 任何时间：1，周一至周五：2，周六周日：3
	public static final int SEND_METHOD_ANY_TIME = 1;
	public static final int SEND_METHOD_WEEKDAY_TIME = SEND_METHOD_ANY_TIME + 1;
	public static final int SEND_METHOD_WEEKEND_TIME = SEND_METHOD_WEEKDAY_TIME + 1;
	
	/**
	 * Extra keys for the result intent; RESULT_SEND_METHOD is passed to setResult as the result
	 * code itself.
	 */
	public static final String RESULT_SEND_METHOD_TIME = "sendTime";
	public static final String RESULT_SEND_METHOD_TYPE = "sendType";
	public static final int RESULT_SEND_METHOD = 4997;
	
	/**
	 * -1 means not chosen yet; every listener requires both values to be at least 0 before
	 * finishing.
	 */
	private int sendTime = -1;
	private int sendType = -1;
	private Intent data = new Intent();
	
	private RadioButton anyText, weekendText, weekdayText, phoneText, noPhoneText;
	@Override
	protected void initData() {
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.send_method_fragment,
				container, false);
		anyText = (RadioButton) contentView.findViewById(R.id.send_time_by_any_text);
		weekendText = (RadioButton) contentView.findViewById(R.id.send_time_by_weekend_text);
		weekdayText  = (RadioButton) contentView.findViewById(R.id.send_time_by_weekday_text);
		phoneText  = (RadioButton) contentView.findViewById(R.id.send_type_phone_text);
		noPhoneText  = (RadioButton) contentView.findViewById(R.id.send_type_no_phone_text);
		return contentView;
	}

	/**
	 * The listeners use the buttons found in initViews. Example: tapping phone sets sendType to 1
	 * and nothing else happens; tapping weekdays next sets sendTime to 2 and finishes with
	 * sendTime 2 and sendType 1.
	 */
	@Override
	protected void initWidgetActions() {
		anyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTime = SEND_METHOD_ANY_TIME;
				if(sendTime >= 0 && sendType >= 0){
					data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
					data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
					getActivity().setResult(RESULT_SEND_METHOD, data);
					getActivity().finish();
				}
			}
		});
		weekendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTime = SEND_METHOD_WEEKEND_TIME;
				if(sendTime >= 0 && sendType >= 0){
					data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
					data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
					getActivity().setResult(RESULT_SEND_METHOD, data);
					getActivity().finish();
				}
			}
		});
		weekdayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTime = SEND_METHOD_WEEKDAY_TIME;
				if(sendTime >= 0 && sendType >= 0){
					data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
					data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
					getActivity().setResult(RESULT_SEND_METHOD, data);
					getActivity().finish();
				}
			}
		});
		phoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendType = SEND_METHOD_PHONE_TYPE;
				if(sendTime >= 0 && sendType >= 0){
					data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
					data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
					getActivity().setResult(RESULT_SEND_METHOD, data);
					getActivity().finish();
				}
			}
		});
		noPhoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendType = SEND_METHOD_NO_PHONE_TYPE;
				if(sendTime >= 0 && sendType >= 0){
					data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
					data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
					getActivity().setResult(RESULT_SEND_METHOD, data);
					getActivity().finish();
				}
			}
		});
	}

}
