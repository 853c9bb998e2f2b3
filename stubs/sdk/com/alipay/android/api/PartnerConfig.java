// Stand-in for the Alipay mobile payment SDK (alipay_msp.jar and its Alipay/PartnerConfig helpers): only what the app calls.
package com.alipay.android.api;

public class PartnerConfig {
	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_ALIPAY_PUBLIC;
	public static String NOTIFY_URL;
}
