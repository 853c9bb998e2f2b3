package com.zalrorix.android.service.impl.helper;

import com.zalrorix.android.api.constant.BaseApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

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
public class UrlJsonHelper implements BaseApiConstant{
	/**
	 * These keys mirror the element names in the XML sample above.
	 */
	private static final String APP_URL = "app_url";
	private static final String MEMBER_URL = "member_url";
	private static final String MESSAGE_URL = "message_url";
	
	public static Object parser(String jsonStr){
		try {
			JSONObject json = new JSONObject(jsonStr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
