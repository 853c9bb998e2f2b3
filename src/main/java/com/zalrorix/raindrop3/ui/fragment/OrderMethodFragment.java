/*
 * Lets the user pick how to pay: a click on an option sets it as the activity result and finishes,
 * and OrderConfirmFragment turns the code into a payment method. The online option is hidden
 * whenever the alipay_public_key string resource is empty.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;

import raindrop3.dns.com.R;

public class OrderMethodFragment extends BaseRaindrop3Fragment{
	
	/**
	 * Result codes read by OrderConfirmFragment; they differ from RESULT_CANCELED, which the
	 * caller ignores.
	 */
	public static final int RESULT_BY_HOME = 4999;
	public static final int RESULT_BY_ALIPAY = 4998;
	
	private RadioButton homeText;
	private RadioButton alipayText;
	private View alipayView;
	
	@Override
	protected void initData() {
	}
	
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_method_fragment, container, false);
		homeText = (RadioButton) view.findViewById(R.id.send_method_by_home_text);
		alipayText = (RadioButton) view.findViewById(R.id.send_method_by_alipay_text);
		alipayView = view.findViewById(R.id.send_method_by_alipay_view);
		
		// Both the radio button and its companion view are hidden, so no online choice can be made
		// without a key.
		if(TextUtils.isEmpty(getString(R.string.alipay_public_key))){
			alipayText.setVisibility(View.GONE);
			alipayView.setVisibility(View.GONE);
		} else {
			alipayText.setVisibility(View.VISIBLE);
			alipayView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	protected void initWidgetActions() {
		homeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(RESULT_BY_HOME);
				getActivity().finish();
			}
		});
		
		alipayText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(RESULT_BY_ALIPAY);
				getActivity().finish();
			}
		});
	}
	
}
