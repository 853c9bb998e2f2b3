/*
 * Sends user feedback text (mode 2.6) with the company id and reads back only a success flag and
 * message. updateData must run before createReqParam so that the feedback field is set. The parser
 * tracks the last opened tag and reads the text under result and msg into a ResultModel. Any
 * exception while parsing is printed and the method returns null.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.CallBackApiConstant;
import com.zalrorix.raindrop3.service.model.ResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class CallbackXmlHelper extends BaseXmlServiceHelper implements BaseRaindrop3ApiConstant, CallBackApiConstant{

	private String feedback;
	public CallbackXmlHelper(Context context) {
		super(context);
	}
	/**
	 * Only stores the text; it goes out on the next createReqParam call.
	 */
	public void updateData(String feedback){
		this.feedback = feedback;
	}
	@Override
	public String createReqParam() {
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("mode", "2.6");
		nameValuePairs.put("company_id", context.getString(R.string.companyid));
		nameValuePairs.put("feedback", feedback );

		return super.createReqParam(nameValuePairs);
	}
	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		String tagName = "";
		int eventType = parser.getEventType();
		ResultModel model = new ResultModel();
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
					// Without this reset, whitespace after </result> or </msg> would overwrite the
					// value just read.
					tagName = "";
					break;
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if ("result".equals(tagName)) {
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
