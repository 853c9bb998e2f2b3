// Stand-in for the Alipay mobile payment SDK (alipay_msp.jar and its Alipay/PartnerConfig helpers): only what the app calls.
package com.alipay.android.api;

public interface PayResultInterface {
	void result(boolean paid, int resultCode);
}
