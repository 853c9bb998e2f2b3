/*
 * Requests the logged-in user's delivery addresses with mode pay1.2 and parses the reply into a
 * list of AddressModel objects. The parser reads child fields with nextText, which consumes the
 * text and the end tag together. An address is appended only when its closing tag arrives. There
 * is no catch here, so a parse error or a non-numeric id leaves the method as an exception. The
 * return value is null when no deliveryAddressList element appears in the reply.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.constant.AddressListApiConstant;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.model.AddressModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class AddressListXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, AddressListApiConstant {
	
	public AddressListXmlHelper(Context context) {
		super(context);
	}
	
	
	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "pay1.2");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		/** 需要加上登录后用户的id */
		nameValuePairs.put("user_id", LoginInterceptor.getUser(context));
		return super.createReqParam(nameValuePairs);
	}

	@Override
	public Object myParser(XmlPullParser parser) throws Exception {
		List<AddressModel> mList = null;
		AddressModel model = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:// 文档的开始
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:// 标签开始

				String startTagName = parser.getName();
				if (startTagName.equals("deliveryAddressList")) {
					// The list exists only after this start tag is seen, and every later append
					// depends on it.
					mList = new ArrayList<AddressModel>();
				} else if (startTagName.equals("deliveryAddress")) {
					// Each deliveryAddress start tag replaces the current model, so the fields
					// that follow go into a fresh object.
					model = new AddressModel();
				} else if (startTagName.equals("delivery_id")) {
					// These child tags expect a deliveryAddress to be open already so that model
					// is set. For example, text 42 becomes id 42L, while non-numeric text makes
					// parseLong throw.
					model.setId(Long.parseLong(parser.nextText()));
				} else if (startTagName.equals("addressee")) {
					model.setName(parser.nextText());
				}else if (startTagName.equals("address")) {
					model.setAddress(parser.nextText());
				}else if (startTagName.equals("postCode")) {
					model.setPostCode(parser.nextText());
				}else if (startTagName.equals("phoneNum")) {
					model.setTel(parser.nextText());
				}else if ("result".equals(startTagName)) {
					// When result comes before any address, a new model holds the flag. When it
					// comes after one, the flag is written onto the last address model, which may
					// already be in the list.
					if (model == null) {
						model = new AddressModel();
					}
					if (parser.nextText().equals("yes")) {
						model.setIsError(false);
					}else {
						model.setIsError(true);
					}
				}else if ("msg".equals(startTagName)) {
					String msg=parser.nextText();
					if (model == null) {
						model = new AddressModel();
					}
					model.setMsg(msg);
				}
				break;
			case XmlPullParser.END_TAG:// 标签结束
				// Appending at the closing tag means all child fields have been read by then.
				if (parser.getName().equals("deliveryAddress")) {// item标签结束
					mList.add(model);
				}
				break;

			}
			eventType = parser.next();
		}
		return mList;
		
	}
	
	
	
}
