/*
 * Submits a purchase request (mode pay1.3) for the logged-in user and parses the reply into an
 * AddressModel. The model carries delivery details, freight amounts and the result flag and
 * message. updateAddress only stores the purchase values, and createReqParam must come after it to
 * send them. myParser remembers the last opened tag and routes each text event to the matching
 * setter.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.constant.AddressListApiConstant;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.model.AddressModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class BuyXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, AddressListApiConstant {
	
	private String id;
	private String count;
	private int purchaseType;
	private String purchases;
	
	public BuyXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * 传入所需要提交的数据
	 */
	public void updateAddress(String id, String count, int purchaseType, String purchases
	) {
		// Values are held until createReqParam; calling that first sends null id, count and
		// purchases and a purchase_type of 0.
		this.id = id;
		this.count = count;
		this.purchaseType = purchaseType;
		this.purchases = purchases;
	}
	
	
	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "pay1.3");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		/** 需要加上登录后用户的id */
		nameValuePairs.put("user_id", LoginInterceptor.getUser(context));
		// Unlike the address request, these values are put in even when null or empty.
		nameValuePairs.put("id", id);
		nameValuePairs.put("purchases", purchases);
		nameValuePairs.put("count", count);
		// The int is sent as decimal text, for example 2 becomes "2".
		nameValuePairs.put("purchase_type", purchaseType+"");
		return super.createReqParam(nameValuePairs);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		AddressModel addressModel = new AddressModel();
		String tagName = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:// 文档的开始
				parser.nextTag();
				break;
				
			case XmlPullParser.START_TAG:// 标签开始				
				tagName = parser.getName();
				break;
				
			case XmlPullParser.END_TAG:// 标签结束
				// Clearing the tag name keeps whitespace after a closing tag from being taken as
				// that tag's value.
				tagName = "";
				break;
				
			case XmlPullParser.TEXT:// 文本				
				String text = parser.getText();
				if ("result".equals(tagName)) {
					if (text.equals("yes")) {
						addressModel.setIsError(false);
					}else {
						addressModel.setIsError(true);
					}
				}else if ("msg".equals(tagName)) {
					addressModel.setMsg(text);
				}else if ("delivery_id".equals(tagName)) {
					// The id must be numeric text; for example, 105 becomes 105L, and anything
					// else makes parseLong throw out of this method.
					addressModel.setId(Long.parseLong(text));
				}else if ("addressee".equals(tagName)) {
					addressModel.setName(text);
				}else if ("address".equals(tagName)) {
					addressModel.setAddress(text);
				}else if ("postCode".equals(tagName)) {
					addressModel.setPostCode(text);
				}else if ("phoneNum".equals(tagName)) {
					addressModel.setTel(text);
				}else if ("tel".equals(tagName)) {
					addressModel.setPhoneTel(text);
				}else if ("freight".equals(tagName)) {
					addressModel.setFreight(text);
				}else if ("freight_free".equals(tagName)) {
					addressModel.setFreightFree(text);
				}
				break;

			}
			eventType = parser.next();
		}
		return addressModel;
	}

}
