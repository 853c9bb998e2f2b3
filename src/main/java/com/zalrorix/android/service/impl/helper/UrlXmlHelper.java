/*
 * Parses a reply listing service URLs into a UrlModel, using a pull-parser walk in which the name
 * of the last start tag picks the field that receives the text that follows. Of the tags in the
 * sample, only app_url, member_url and message_url are read, and the rest are ignored. Any failure
 * yields null.
 */
package com.zalrorix.android.service.impl.helper;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.model.UrlModel;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取路径oppxml示例
 * <message>
	<app_url>
		<![CDATA[ ]]>
	</app_url>
	<member_url>
		<![CDATA[ ]]>
	</member_url>
	<message_url>
		<![CDATA[ ]]>
	</message_url>
	<question_url>
		<![CDATA[ ]]>
	</question_url>
	<dns_search_url>
		<![CDATA[ ]]>
	</dns_search_url>
</message>
 */
public class UrlXmlHelper implements BaseApiConstant{
	private static final String APP_URL = "app_url";
	private static final String MEMBER_URL = "member_url";
	private static final String MESSAGE_URL = "message_url";
	public static Object myParser(XmlPullParser xmlPullParser) throws Exception{
		UrlModel urlModel = null;
		// tagName is reset to empty at each end tag, so whitespace between elements is never
		// stored in a field.
		String tagName = "";
		try{
			urlModel = new UrlModel();
			int eventType = xmlPullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					break;

				case XmlPullParser.TEXT:
					// The pull parser's next() reports a CDATA section merged with the whitespace
					// around it as one TEXT event. For the sample layout, the stored URL therefore
					// keeps its surrounding newlines and tabs as they are.
					String txt = xmlPullParser.getText();
					if(APP_URL.equals(tagName)){
						urlModel.setAppUrl(txt);
					}else if(MEMBER_URL.equals(tagName)){
						urlModel.setMemberUrl(txt);
					}else if(MESSAGE_URL.equals(tagName)){
						urlModel.setMessageUrl(txt);
					}
					break;
					
				case XmlPullParser.END_TAG:
					tagName = "";
					break;
				case XmlPullParser.START_DOCUMENT:
					xmlPullParser.nextTag();
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		}catch (Exception e) {
			e.printStackTrace();
			urlModel = null;
		}
		return urlModel;
	}
	public static Object parser(String xmlStr){
		Object obj = null;
		try {
			XmlPullParserFactory factory;
	
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xp = factory.newPullParser();
			ByteArrayInputStream bai = new ByteArrayInputStream(xmlStr.getBytes());
			xp.setInput(new InputStreamReader(bai));
			obj = myParser(xp);
		} catch (Exception e) {
		}
		return obj;
    }
}
