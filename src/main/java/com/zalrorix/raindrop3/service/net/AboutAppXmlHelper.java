package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.AboutAppApiConstant;
import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.model.AboutAppModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class AboutAppXmlHelper extends BaseXmlServiceHelper implements
		BaseRaindrop3ApiConstant, AboutAppApiConstant {

	public AboutAppXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "11.1");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		return super.createReqParam(nameValuePairs);
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tagName = "";
		int eventType = parser.getEventType();
		AboutAppModel model = new AboutAppModel();
		try {
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					parser.nextTag();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					// Clearing the tag name at every end tag stops whitespace text between
					// elements from being written into the field of the element that just closed.
					tagName = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if ("url".equals(tagName)) {
						model.setUrl(text);
					} else if ("tel".equals(tagName)) {
						model.setTel(text);
					} else if ("copyright".equals(tagName)) {
						model.setCopyRight(text);
					}else if ("result".equals(tagName)) {
						// Only the exact text yes counts as success; any other text, including
						// different letter case, sets the error flag.
						if (text.equals("yes")) {
							model.setIsError(false);
						}else {
							model.setIsError(true);
						}
					}else if ("msg".equals(tagName)) {
						model.setMsg(text);
					}
					
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return model;
	}

}
