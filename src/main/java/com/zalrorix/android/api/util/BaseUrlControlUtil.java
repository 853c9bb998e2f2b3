/*
 * Resolves the server base URLs and tracks how many times they have failed, persisting both in the
 * Url_Preferences SharedPreferences file. Getters return a stored URL when present and otherwise a
 * fallback from resources, sometimes with a resource path suffix appended. doNetErrorCount,
 * clearNetErrorCount and setUrl maintain the persisted failure counter. The in-progress check flag
 * lives only in memory on the shared instance.
 */
package com.zalrorix.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrorix.android.util.ResourceUtil;

public class BaseUrlControlUtil {
	protected static final String URL_PREFERENCES="Url_Preferences";//保存主站、会员、信息束URL变量
	protected static final String URL_CHECK_COUNT="url_check_count";//URL检查次数
	protected static final String MAIN_URL="main_url";
	protected static final String MESSAGE_URL="message_url";
	protected static final String LOGIN_URL="login_url";
	/**
	 * Lazily created shared instance; it keeps the Context passed on first creation and ignores
	 * the Context given on later calls.
	 */
	protected static BaseUrlControlUtil urlUtil;
	protected Context context;
	/**
	 * Kept in memory only, so it resets to false when the process restarts, while the counter
	 * persists.
	 */
	private boolean loadingUrl = false;
	
	protected BaseUrlControlUtil(Context context){
		this.context = context;
	}

	public static BaseUrlControlUtil getInstance(Context context){
		if(urlUtil == null){
			urlUtil = new BaseUrlControlUtil(context);
		}
		return urlUtil;
	}
	/**
	 * 清除URL检查次数
	 */
	public void clearNetErrorCount(){
		setNetErrorCount(0);
	}
	
	/**
	 * 判断是否要重新检查URL
	 * @return true 检查URL false不检查URL
	 */
	public boolean doNetErrorCount(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		// Increments and persists the counter on every call and reports true once it exceeds 2:
		// from a stored 0 the calls return false, false, then true, and keep returning true until
		// the counter is cleared.
		int count = settings.getInt(URL_CHECK_COUNT, 0) ;
		count+=1;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(URL_CHECK_COUNT, count);
		editor.commit();
		if (count > 2){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取主站URL
	 * @return
	 */
	public String getMainUrl(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		String mainUrl = settings.getString(MAIN_URL, "");
		// A stored empty string and a missing key both fall back to mainurl_replace; either way
		// the mainurl_child path is appended, unlike getMainUrlDomainName.
		if((mainUrl == null) || (mainUrl.equals(""))){
			mainUrl = ResourceUtil.getInstance(context).getString("mainurl_replace");
		}
		mainUrl += ResourceUtil.getInstance(context).getString("mainurl_child");
		return mainUrl;
	}
	
	/**
	 * 获取主站URL的域名部分，不带后面的连接
	 * @return
	 */
	public String getMainUrlDomainName(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		String mainUrl = settings.getString(MAIN_URL, "");
		if((mainUrl == null) || (mainUrl.equals("")))
			mainUrl = ResourceUtil.getInstance(context).getString("mainurl_replace");
		return mainUrl;
	}
	
	/**
	 * 会员中心上传文件接口
	 * @return
	 */
	public String getMemberUploadFileUrl(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		// Shares the LOGIN_URL base with getMemberUrl and differs only in the appended resource
		// suffix.
		String url = settings.getString(LOGIN_URL, "");
		if((url == null) || (url.equals(""))){
			url = ResourceUtil.getInstance(context).getString("memberurl_replace");
		}
		url += ResourceUtil.getInstance(context).getString("memberurl_upload_file_child");
		return url;
	}
	
	/**
	 * 会员中心URL
	 * @return
	 */
	public String getMemberUrl(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		String url = settings.getString(LOGIN_URL, "");
		if((url == null) || (url.equals(""))){
			url = ResourceUtil.getInstance(context).getString("memberurl_replace");
		}
		url += ResourceUtil.getInstance(context).getString("loginurl_chiled");
		return url;
	}
	
	/**
	 * 信息束URL
	 * @return
	 */
	public String getMessageUrl(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		String url = settings.getString(MESSAGE_URL, "");
		// No suffix is appended here, so the stored or fallback value is returned as is.
		if((url == null) || (url.equals("")))
			url = ResourceUtil.getInstance(context).getString("messageurl_replace");
		return url;
	}
	
	/**
	 * 获取URL检查次数
	 */
	public int getNetErrorCount(){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		return settings.getInt(URL_CHECK_COUNT, 0);
	}
	
	/**
	 * 获取静态资源服务器地址
	 * @return
	 */
	public String getStaticUrl(){
		// Static and update addresses always come from resources and are never overridden by
		// setUrl.
		return ResourceUtil.getInstance(context).getString("static_url");
	}
	
	public String getUpDateUrl(){
		return ResourceUtil.getInstance(context).getString("update_address");
	}
	
	/**
	 * 是否正在URL检测的标示位
	 * @return true正在检测，false不在检测
	 */
	public boolean isLoadingUrl() {
		return loadingUrl;
	}

	/**
	 * 设置是否正在URL检测的标示位
	 * @param loadingUrl
	 */
	public void setLoadingUrl(boolean loadingUrl) {
		this.loadingUrl = loadingUrl;
	}
	
	/**
	 * 设置URL检查次数
	 * @param count URL检查次数
	 */
	public void setNetErrorCount(int count){
		Log.e("tag", "写入URL_CHECK_COUNT count = "+count);
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(URL_CHECK_COUNT, count);
		// commit writes synchronously; its success result is ignored.
		editor.commit();
	}
	
	/**
	 * 保存新的URL
	 * @param mainUrl
	 */
	public void setUrl(String mainUrl,String loginUrl,String messageUrl){
		SharedPreferences settings = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(MAIN_URL, mainUrl);
		editor.putString(LOGIN_URL, loginUrl);
		editor.putString(MESSAGE_URL, messageUrl);
		// All three URLs and a zeroed counter are committed together; clearNetErrorCount then
		// writes zero a second time in its own commit.
		editor.putInt(URL_CHECK_COUNT, 0);
		editor.commit();
		clearNetErrorCount();
	}
	
}
