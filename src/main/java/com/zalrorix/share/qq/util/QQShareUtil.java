/*
 * Wraps the Tencent QQ SDK for login, user-info lookup and sharing to QQ and Qzone. The
 * constructor creates the shared Tencent instance from a string resource and builds two listeners:
 * BaseUiListener gets login and share results, BaseApiListener gets the user-info reply and its
 * failures, and both forward to the QQShareListener if one is set. login and both share methods
 * cast the context to Activity, so it must be one. Each constructor call replaces the static
 * tencent field.
 */
package com.zalrorix.share.qq.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQShareUtil {
	private Context context;
	/**
	 * Static and overwritten by each new QQShareUtil, so all instances use the most recently
	 * created Tencent.
	 */
	public static Tencent tencent;
    private BaseUiListener baseUiListener;
    private BaseApiListener baseApiListener;
    private ResourceUtil resourceUtil;
    /**
     * May stay null; every callback checks it and drops the result when it is unset.
     */
    private QQShareListener qqShareListener;
    
    public QQShareUtil(Context context) {
    	this.context=context;
    	resourceUtil = ResourceUtil.getInstance(context);
    	tencent = Tencent.createInstance(resourceUtil.getString("qq_app_id"), context);
    	baseUiListener=new BaseUiListener();
    	baseApiListener=new BaseApiListener();
	}
    
    /** 
     * 进行授权认证
     */  
    public void login(){  
        // Login is skipped while the SDK reports a valid session, so a repeat call does nothing.
        if(!tencent.isSessionValid()){  
            // "all" is the permission scope passed to the SDK.
            tencent.login((Activity) context, "all", baseUiListener);
        }
    }  
    
    public void logout(){
    	tencent.logout(context);
    }
    
    //判断是否需要授权（无授权令牌时返回true）
    public boolean canAuthorizeQQ(){
    	boolean flag=false;
    	String string=tencent.getQQToken().getAccessToken();
		// Returns true when the token is null or empty, as before the first login; only presence
		// is checked, not expiry.
		if((string==null)||"".equals(string)){
			flag=true;
		}
		return flag;
    }
    
    public void getUserInfo() { 
    	// Without a token the user is told to authorise and login starts; the info request is not
    	// queued, so it must be called again after login succeeds.
    	if(canAuthorizeQQ()){
    		Toast.makeText(context, "请先授权", Toast.LENGTH_SHORT).show();
    		login();
    	}else{
    		//第三方应用ID
            String appid = tencent.getAppId();
            //用户授权令牌，用于向腾讯提供的服务器验证QQ用户信息的合法性
            String access_token = tencent.getQQToken().getAccessToken();
            //用户在QQ平台上针对该应用的唯一ID
            String openid=tencent.getOpenId();
            //获取用户信息的URL
            String url="https://graph.qq.com/user/get_user_info?oauth_consumer_key="+appid+"&access_token="+access_token+"&openid="+openid;
            // The query string already carries every parameter, so params is null; the reply
            // arrives in BaseApiListener.onComplete and reaches getUserMessage as JSON text.
            tencent.requestAsync(url, null, "GET", baseApiListener, null); 
    	}     
    }  
    
    /** 
     * 分享到QQ空间（附带图片）
     * @param type 分享类型
     * @param title 分享标题必填
     * @param summary 分享描述
     * @param targetUrl title的url
     * @param imageUrl 图片
     */  
    public void doShareToQzone(int type, String title, String summary, String targetUrl, final String imageUrl) { 
        final Bundle params = new Bundle();   
        params.putInt("req_type", type); 
        params.putString("title", title);   
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>(); 
        // Qzone takes a list of image URLs, so the single imageUrl is wrapped in a one-item list;
        // a null imageUrl becomes a null entry.
        imageUrls.add(imageUrl); 
        params.putStringArrayList("imageUrl", imageUrls);
        // The share call runs on a new thread and returns at once; its result comes back through
        // baseUiListener.
        new Thread(new Runnable() {
        	@Override
        	public void run() {
        		tencent.shareToQzone((Activity) context, params, baseUiListener);
        	}
		}).start();
        
    }  
    
    /**
     * Unlike doShareToQzone, imageUrl is sent as a single string and the source app name is added.
     */
    public void doShareToQQ(int type, String title, String summary, String targetUrl, String fromAppName, String imageUrl) { 
        final Bundle params = new Bundle(); 
        //分享类型
        params.putInt("req_type", type);
        //分享的标题
        params.putString("title", title);
        /**分享的摘要 */
        params.putString("summary", summary);  
        /** 分享内容的跳转URL，这条分享消息被好友点击后的跳转URL */
        params.putString("targetUrl", targetUrl);  
        /**分享消息来源名字 */
        params.putString("appName", fromAppName);
        /**分享图片的URL */
        params.putString("imageUrl", imageUrl);
        new Thread(new Runnable() {
        	@Override
        	public void run() {
        		tencent.shareToQQ((Activity) context, params, baseUiListener);
        	}
		}).start();  
	} 
    
    
    
    /**
     * Shared by login and both share methods, so getValues receives either a login result or a
     * share result and the caller must tell them apart from the JSON.
     */
    class BaseUiListener implements IUiListener {  
  		@Override  
        public void onComplete(Object response) {
  			if(qqShareListener!=null){
  				// The response is cast to JSONObject; any other response type throws
  				// ClassCastException here.
  				qqShareListener.getValues(((JSONObject)response).toString());
  			}
        }  
  		
  		protected void doComplete(JSONObject values) {
  			
        }  
  		
        @Override  
        public void onError(UiError e) { 
        	if(qqShareListener!=null){
  		        qqShareListener.onError(e.errorMessage);
  			}
        }  
        /**
         * Cancellation is not forwarded to the listener.
         */
        @Override  
        public void onCancel() {
        	
        }  
    }  
    
    class BaseApiListener implements IRequestListener{
		/**
		 * Every failure callback below routes through here, so the listener gets only the
		 * exception's toString text.
		 */
		private void notifyError(Exception e) {
			if(qqShareListener!=null){
				qqShareListener.onError(e.toString());
			}
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onIOException(IOException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onJSONException(JSONException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onMalformedURLException(MalformedURLException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onUnknowException(Exception arg0) {
			notifyError(arg0);
			
		}

		@Override
		public void onComplete(JSONObject arg0) {
			if(qqShareListener!=null){
				qqShareListener.getUserMessage(arg0.toString());
			}
		}
    	
    }
    
    public interface QQShareListener{
    	void shareSuccess();
    	void shareFail();
    	void getValues(String values);
    	void getUserMessage(String user);
    	void onError(String values);
    }
    
	/**
	 * Callbacks read this field when they fire, so a listener set after a request starts still
	 * receives its result.
	 */
	public void setQqShareListener(QQShareListener qqShareListener) {
		this.qqShareListener = qqShareListener;
	}
    
}
