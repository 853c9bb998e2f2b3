/*
 * Parses the server's update reply XML into an UpdateModel. parser wraps the string in a pull
 * parser and calls myParser, which walks the events. It remembers the name of the latest start tag
 * and applies the text that follows to the field of the same name. Any failure yields null.
 */
package com.zalrorix.android.service.impl.helper;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UpdateApiConstant;
import com.zalrorix.android.model.UpdateModel;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateXmlHelper implements BaseApiConstant,UpdateApiConstant{

//	<?xml version="1.0"?>
//	<message>
//		<update>no</update>
//		<describe></describe>
//		<url></url>
//	</message>
	
	public static Object myParser(XmlPullParser xmlPullParser) throws Exception{
		UpdateModel updateModel = null;
		// tagName is cleared at every end tag, so whitespace between elements is not stored as a
		// field value.
		String tagName = "";
		try{
			updateModel = new UpdateModel();
			int eventType = xmlPullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xmlPullParser.getName();
					break;

				case XmlPullParser.TEXT:
					String txt = xmlPullParser.getText();
					if("update".equals(tagName)){
						// Only the exact text "yes" sets update to true. "no", "YES" or "yes" with
						// surrounding whitespace all give false.
						if(txt.equals("yes")){
							updateModel.setUpdate(true);
						}else{
							updateModel.setUpdate(false);
						}
					}else if("describe".equals(tagName)){
						updateModel.setDescribe(txt);
					}else if("url".equals(tagName)){
						updateModel.setUrl(txt);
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
			updateModel = null;
		}
		return updateModel;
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
