/*
 * Requests a single URL for a given style value and parses the reply into an OfficalModel holding
 * the url, the result flag and the message. updateData stores the style that createReqParam sends.
 * myParser reads only the url, result and msg elements and returns null if parsing throws.
 */
package com.zalrorix.raindrop3.service.net;

import android.content.Context;

import com.zalrorix.raindrop3.service.constant.BaseRaindrop3ApiConstant;
import com.zalrorix.raindrop3.service.constant.OfficalApiConstant;
import com.zalrorix.raindrop3.service.model.OfficalModel;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import raindrop3.dns.com.R;

public class OfficalXmlHelper extends BaseXmlServiceHelper implements 
		BaseRaindrop3ApiConstant, OfficalApiConstant {

	public OfficalXmlHelper(Context context) {
		super(context);
	}

	/**
	 * Stays 0 until updateData runs, and is sent as decimal text such as "3".
	 */
	private int style;

	public void updateData(int style) {
		this.style = style;
	}

	@Override
	public String createReqParam() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "9.1");
		map.put("company_id", context.getString(R.string.companyid));
		map.put("style", "" + style);

		return super.createReqParam(map);
	}

	@Override
	protected Object myParser(XmlPullParser xp) throws Exception {
		OfficalModel model = new OfficalModel();
		try {
			int type = -1;
			String nodeType = "";
			while ((type = xp.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// This skips the root start tag, so only elements below the root are matched.
					xp.nextTag();
					break;
				case XmlPullParser.START_TAG:
					nodeType = xp.getName();
					break;
				case XmlPullParser.END_TAG:
					nodeType = "";
					break;
				case XmlPullParser.TEXT:
					String text = xp.getText();
					if ("url".equals(nodeType)) {
						model.setUrl(text);
					} else if ("result".equals(nodeType)) {
						// Only "yes" clears the error flag; any other text sets it.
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
			// Any exception discards the partial model and returns null.
			model = null;
		}
		return model;
	}

}
