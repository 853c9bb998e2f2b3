/*
 * Writes the opening and closing of a <dns> request document and reads a paging flag.
 * createDnsHead writes the <mode> child but leaves <dns> open, so callers add their own elements
 * and then pass the same serializer to createDnsEnd.
 */
package com.zalrorix.raindrop3.service.net;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DnsXml {
	private final String DNS ="dns";
	private final String MODE = "mode";
	private final String DOWN = "down";
	public DnsXml(){
		
	}
	/**
	 * 创建DNS
	 * @param xmlWriter
	 * @param mode
	 * @return 序列化器，失败时为null
	 */
	public XmlSerializer createDnsHead(StringWriter xmlWriter,String mode){
			// On any failure the exception is printed and null is returned, so callers must check
			// the result before writing.
			XmlSerializer xmlSerializer = null;
		try{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory
					.newInstance();
			xmlSerializer = pullParserFactory
					.newSerializer();
			xmlSerializer.setOutput(xmlWriter);
			// Declares UTF-8 encoding with standalone set to true.
			xmlSerializer.startDocument("UTF-8", true);
			
			xmlSerializer.startTag("", DNS);
			xmlSerializer.startTag("", MODE);
			xmlSerializer.text(mode);
			xmlSerializer.endTag("", MODE);
			
		}catch (Exception e) {
			e.printStackTrace();
			xmlSerializer = null;
		}
	return xmlSerializer;
	}	
	/**
	 * DNS结束
	 * @param xmlSerializer
	 */
	public void createDnsEnd(XmlSerializer xmlSerializer){
		try{
			// A null serializer throws inside the try, and the exception is only printed.
			xmlSerializer.endTag("", DNS);
			xmlSerializer.endDocument();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean isHasNext(String text) {
		// Substring test: "down" and "up/down" give true, "up" gives false; a null text throws
		// NullPointerException.
		if (text.indexOf(DOWN) != -1) {
			return true;

		} else {

			return false;

		}

	}

}
