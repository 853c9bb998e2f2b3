/*
 * Shows a committed order's number, total and payment method from the OrderCommitModel passed in
 * the intent. For online payment it offers a pay button that starts an Alipay payment. Before each
 * payment the static PartnerConfig fields are set from string resources. A successful payment
 * callback sets RESULT_CODE on the activity and finishes it.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.android.api.Alipay;
import com.alipay.android.api.PartnerConfig;
import com.alipay.android.api.PayResultInterface;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.raindrop3.service.model.OrderCommitModel;

import raindrop3.dns.com.R;

public class OrderCommitFragment extends BaseRaindrop3Fragment {
	public static final String MODEL="model";
	private OrderCommitModel model;
	private Button buyBtn;
	private TextView NoText,totalText,methodText;
	public static final int RESULT_CODE=1001;
	/**
	 * Only a successful payment ends the screen. On failure the screen stays open, and the error
	 * code is not shown.
	 */
	private PayResultInterface result=new PayResultInterface() {
		@Override
		public void result(boolean payFlag, int errorCode) {
			// The callback can arrive after the fragment is detached, so the activity is checked
			// first.
			if(payFlag&&getActivity()!=null){
				getActivity().setResult(RESULT_CODE);
				getActivity().finish();
			}
		}
	};

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// The model is null when the extra is missing, and each later use checks for that.
		model=(OrderCommitModel) getActivity().getIntent().getSerializableExtra(MODEL);
	}

	@Override
	protected View initViews(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.order_commit_fragment,container,false);
        NoText=(TextView) view.findViewById(R.id.order_commit_ok_No);
        totalText=(TextView) view.findViewById(R.id.order_commit_ok_total);
        methodText=(TextView) view.findViewById(R.id.order_commit_ok_method);
        buyBtn=(Button) view.findViewById(R.id.order_commit_ok_to_buy);
		if(model!=null){
			NoText.setText(model.getNo());
			totalText.setText(getResources().getString(R.string.rmb_mark)+model.getTotal());
	        // Method 1 hides the pay button and method 2 shows it. Any other value hides it and
	        // leaves the method text unset.
	        if(model.getMethod()==1){
	        	methodText.setText(getResources().getString(R.string.order_method_by_home));
	        	buyBtn.setVisibility(View.INVISIBLE);
	        }else if(model.getMethod()==2){	
	        	methodText.setText(getResources().getString(R.string.order_method_by_net));
	        	showView(buyBtn);
	        }else{
	        	buyBtn.setVisibility(View.INVISIBLE);
	        }
		}
		if(model!=null){
			totalText.setText(model.getTotal());
			NoText.setText(model.getNo());
		}
		return view;
	}

	/**
	 * 初始化监听
	 */
	@Override
	protected void initWidgetActions() {
		buyBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Guards against a missing model, since goToPay reads its number and total.
				if(model!=null){
					goToPay();
				}	
			}
		});
	}
    /**
     * 去支付
     */
	private void goToPay() {
		// PartnerConfig holds static fields, so they are set just before each payment rather than
		// once.
		PartnerConfig.PARTNER =getString(R.string.alipay_partner);
		PartnerConfig.SELLER =	getString(R.string.alipay_seller);
		PartnerConfig.RSA_ALIPAY_PUBLIC= getString(R.string.alipay_public_key);
        PartnerConfig. RSA_PRIVATE =getString(R.string.alipay_private_key);
        // The notify address joins the current main domain, a path resource and the company id, in
        // that order.
        PartnerConfig. NOTIFY_URL =BaseUrlControlUtil.getInstance(context).getMainUrlDomainName()+getString(R.string.alipy_notify_url)+getString(R.string.companyid);
		// The app name is sent as both the product name and the description, and the order number
		// serves as the payment order id.
		sendPayByAlipay(result,model.getNo(),AppUtil.getAppName(context),AppUtil.getAppName(context),model.getTotal());
	}
	/**
	 * 支付宝支付
	 */
	private void sendPayByAlipay(PayResultInterface back,String orderId,String productName,String productIntro,String totalPrice){
        // A new Alipay instance is made per payment, bound to the current activity.
        Alipay pay=new Alipay(getActivity());
        pay.payByAlipay(orderId, productName, productIntro, totalPrice, back);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
