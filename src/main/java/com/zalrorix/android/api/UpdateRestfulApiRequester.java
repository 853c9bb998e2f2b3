/*
 * Builds and sends the version-update check request. getUpdateStr fills a map of device and app
 * fields, and createParam serialises that map into an XML document. The inherited String-body
 * doPostRequest then posts it to the update address read from resources.
 */
package com.zalrorix.android.api;

import android.content.Context;

import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.constant.UpdateApiConstant;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ResourceUtil;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** 与版本更新相关的网络请求 */
public class UpdateRestfulApiRequester extends DataRestfulApiRequester implements
		BaseApiConstant, UpdateApiConstant {

  /**
   * 构造post请求xml数据.
   */
	private static String createParam(Map<String, String> param)
	{
	  // Output accumulates in this writer, so if serialisation fails midway the method returns
	  // whatever was written before the exception, possibly an empty string.
	  StringWriter stringwriter = new StringWriter();
	  try
	  {
	    XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
	    xmlSerializer.setOutput(stringwriter);
	    xmlSerializer.startDocument("UTF-8", true);
	    xmlSerializer.startTag("", "dns");
	    xmlSerializer.attribute("", "version", "");
	    // Each map entry becomes a child element of dns named after its key, and with a HashMap
	    // the element order is unspecified; for {sort=1} the body is <dns
	    // version=""><sort>1</sort></dns> after the XML declaration.
	    Iterator<String> itr = param.keySet().iterator();
	    while(itr.hasNext()) {
	      String key = itr.next();
	      xmlSerializer.startTag("", key);
	      xmlSerializer.text(param.get(key));
	      xmlSerializer.endTag("", key);
	    }
	    xmlSerializer.endTag("", "dns");
	    xmlSerializer.endDocument();
	  } catch (Exception e)
	  {
	    e.printStackTrace();
	  }
	  return stringwriter.toString();
	}

  /**
   * 更新接口请求
   * @param context          上下文
   * @param appId            应用ID
   * @param companyID        公司ID
   * @param packType         包类型
   * @param sort             排序类型
   */
  public static String getUpdateStr(Context context, String appId,
      String companyID, String packType, String sort) {
    String address = context.getResources().getString(
        ResourceUtil.getInstance(context).getStringId("update_address"));
    Map<String,String> param = new HashMap<String, String>();
    param.put("mode", "9.1");
    param.put("phone_model", "android_1.5_320-480");
    param.put("app_id", appId);
    param.put("version", AppUtil.getVersionName(context));
    param.put("company_id", companyID);
    param.put("sort", sort);
    param.put("packType", packType);
    // Uses the overload without timeouts, so the XML string is posted as the raw request body.
    return doPostRequest(address, createParam(param), context);
  }
}
