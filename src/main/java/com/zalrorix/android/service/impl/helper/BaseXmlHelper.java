/*
 * Base for helpers that exchange XML with the server: subclasses supply the URL, a request
 * parameter string and a pull-parser routine. parser feeds a string into a fresh XmlPullParser and
 * hands it to myParser, and createXmlReq serialises a parameter map under a dns root. The timeout
 * methods return -1 unless a subclass overrides them.
 */
package com.zalrorix.android.service.impl.helper;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class BaseXmlHelper implements BaseApiConstant{

	protected Context context;
	
	public BaseXmlHelper(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * 自己解析
	 * @param xmlPullParser
	 * @return
	 */
	protected abstract Object myParser(XmlPullParser xmlPullParser) throws Exception;
	
	public Object parser(String xmlStr){
		Object obj = null;
		try {
			XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
			// The string is encoded with the platform default charset and decoded with that same
			// default.
			ByteArrayInputStream bai = new ByteArrayInputStream(xmlStr.getBytes());
			xmlPullParser.setInput(new InputStreamReader(bai));
			obj = myParser(xmlPullParser);
		}catch (Exception e) {
		}
		return obj;
	}
	
	/**
	 * 创建xml请求格式
	 */
	public String createXmlReq(Map<String,String> params){
		StringWriter out = new StringWriter();
		try {
			XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
			xmlSerializer.setOutput(out);
			xmlSerializer.startDocument("UTF-8", true);
			xmlSerializer.startTag("", "dns");
			xmlSerializer.attribute("", "version", "2.0");
			// Each entry becomes a child element named by its key with its value as text, in the
			// map's iteration order. For example, {"id":"5"} gives <dns
			// version="2.0"><id>5</id><from>android</from></dns>.
			for(Map.Entry<String,String> entry:params.entrySet()){
				xmlSerializer.startTag("", entry.getKey());
				xmlSerializer.text(entry.getValue());
				xmlSerializer.endTag("", entry.getKey());
			}
			xmlSerializer.startTag("", "from");
			xmlSerializer.text("android");
			xmlSerializer.endTag("", "from");
			xmlSerializer.endTag("", "dns");
			xmlSerializer.endDocument();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	/**
	 * 创建xml的路径
	 */
	public abstract String createReqUrl();

	/**
	 * 创建获取参数的string
	 */
	public abstract String createReqParam();
	
	public HashMap<String,String> createReqParams(){
		return null;
	}
	
	//读写超时时间
	public int setReadTimeOut(){
		return -1;
	}
	
	
	public int setConnectionTimeOut(){
		return -1;
	}
	
}
