/*
 * Sends an add or edit request for a delivery address (mode pay1.1) and reads back the result and
 * the address id. updateAddress must run first, because it stores the values that createReqParam
 * later puts into the request. Otherwise the fields keep their defaults of null, 0 and false.
 * myParser tracks the name of the last opened tag and handles text under result, msg and currId.
 * When currId arrives, it fills the returned model from the stored fields plus that id.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.constant.AddressListApiConstant;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.model.AddressModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class AddressXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, AddressListApiConstant {

	private String name;
	private String address;
	private String postCode;
	private String tel;
	private String deliveryId;
	private int type;
	private boolean setDefault;
	
	public AddressXmlHelper(Context context) {
		super(context);
	}
	
	/**
	 * 传入所需要提交的数据
	 * @param deliveryId 地址id，当进行修改操作时，收货地址id已经确定，而当增加时，此项无意义
	 * @param name 收货人
	 * @param address 地址
	 * @param postCode 邮编
	 * @param tel 电话
	 */
	public void updateAddress(int type, boolean setDefault, String deliveryId, String name, String address, String postCode, String tel
	) {
		// Nothing is sent here; the values only wait in fields for the next createReqParam call.
		this.type = type;
		this.setDefault = setDefault;
		this.deliveryId = deliveryId;
		this.name = name;
		this.address = address;
		this.postCode = postCode;
		this.tel = tel;
	}
	
	
	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "pay1.1");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		/** 需要加上登录后用户的id */
		nameValuePairs.put("user_id", LoginInterceptor.getUser(context));
		// The int is sent as decimal text, so 3 becomes "3".
		nameValuePairs.put("operateType", type+"");
		// currId is always present in the request. A null or empty deliveryId is sent as an empty
		// value, which is the case when adding a new address.
		if(!TextUtils.isEmpty(deliveryId)){
			nameValuePairs.put("currId", deliveryId);
		}else{
			nameValuePairs.put("currId", "");
		}
		// The flag goes out as 1 for true and 0 for false.
		if(setDefault){
			nameValuePairs.put("setDefault", "1");
		}else{
			nameValuePairs.put("setDefault", "0");
		}
		// Name, address, postcode and phone are left out entirely when null or empty, unlike
		// currId and setDefault, which are always sent.
		if(!TextUtils.isEmpty(name)){
			nameValuePairs.put("addressee", name);
		}
		if(!TextUtils.isEmpty(address)){
			nameValuePairs.put("address", address);
		}
		if(!TextUtils.isEmpty(postCode)){
			nameValuePairs.put("postCode", postCode);
		}
		if(!TextUtils.isEmpty(tel)){
			nameValuePairs.put("phoneNum", tel);
		}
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
				// Resetting the tag name keeps whitespace after a closing tag from matching that
				// tag.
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
				}else if ("currId".equals(tagName)) {
					// The reply supplies only the id. The other fields are copied from what
					// updateAddress stored, not read from the reply. A non-numeric id makes
					// parseLong throw out of this method.
					addressModel.setName(name);
					addressModel.setAddress(address);
					addressModel.setPostCode(postCode);
					addressModel.setTel(tel);
					addressModel.setId(Long.parseLong(text));
				}
				break;

			}
			eventType = parser.next();
		}
		return addressModel;
	}

}
