/*
 * Sends a status change for one order and reads back only whether it succeeded and the server's
 * message. updateData must supply the new status and the order id before createReqParam builds the
 * request. myParser fills a ResultModel from the result and msg elements and returns null if
 * parsing throws.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.constant.MyOrderStatusApiConstant;
import com.zalrorix.raindrop3.service.model.ResultModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class MyOrderStatusXmlHelper extends BaseXmlServiceHelper implements
		MyOrderStatusApiConstant {

	public MyOrderStatusXmlHelper(Context context) {
		super(context);
	}

	private int status;
	private String orderId;
	public void updateData(int status, String orderId) {
		this.status = status;
		this.orderId = orderId;
		
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "pay1.8");
		map.put("user_id", LoginInterceptor.getUser(context));
		map.put("company_id", context.getString(R.string.companyid));
		// String concatenation turns a status of 5 into "5". The fields stay null and 0 until
		// updateData runs, and a null orderId is sent as the text "null".
		map.put("order_id", ""+orderId);
		map.put("status", ""+status);
		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser xp) throws Exception {
		ResultModel model = new ResultModel();
		try {
			int type = -1;
			String nodeType = "";
			while ((type = xp.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					xp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					nodeType = xp.getName();
					break;
				case XmlPullParser.END_TAG:
					// The end tag's name is not needed here; emptying nodeType is enough to keep
					// text after a closing tag from being taken as result or msg.
					nodeType = "";
					break;
				case XmlPullParser.TEXT:
					String text = xp.getText();
					if ("result".equals(nodeType)) {
						if (text.equals("yes")) {
							model.setIsError(false);
						} else {
							model.setIsError(true);
						}
					} else if ("msg".equals(nodeType)) {
						model.setMsg(text);
					}
					break;
				default:
					break;
				}
				xp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
}
