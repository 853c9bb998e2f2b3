/*
 * Loads data for a helper-described request from an HTTP endpoint, a local database cache or both,
 * in the order a KexinDataMode picks, and returns the parsed object or an error object from
 * KeXinErrorCodeUtil. getData gathers the URL, form map and JSON body from the helper, then calls
 * one of two static doPostRequest overloads chosen by reqType. Both overloads check
 * isNetworkAvailable, build a client with getNewHttpClient, read the body with read, and report
 * network failures as string codes that getData screens with KeXinErrorCodeUtil.isError.
 * serverMode ends true when the result was parsed from a server reply and false when parsed from
 * the cache.
 */
package dns.kexin.sdk.net;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import dns.kexin.sdk.net.db.KeXinDataDBUtil;
import dns.kexin.sdk.net.util.KeXinErrorCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Silences the lint check on the locale-less toLowerCase call in read.
 */
@SuppressLint("DefaultLocale")
public class KeXinDataJsonAsyncTask extends KeXinBaseDataAsyncTask {

	/**
	 * Supplies the URL, form map, JSON body, request type and parser for every getData call; its
	 * context also becomes the task's context.
	 */
	protected KeXinBaseJsonHelper jsonHelper;
	private static final String TAG = "DataJsonAsyncTask";
	/**
	 * When true, a server reply that parsed to non-null data is written to the cache; only the
	 * five-argument constructor can turn it on.
	 */
	private boolean saveToDB;
	protected KexinDataMode dataMode;
	/**
	 * Millisecond defaults that getNewHttpClient uses when a caller passes zero or a negative
	 * timeout.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 10000;
	private static final int SET_SOCKET_TIMEOUT = 10000;

	/**
	 * Defaults to SERVER mode with caching off.
	 */
	public KeXinDataJsonAsyncTask(
			String TAG,
			KeXinDataServiceHelper dataServiceHelper,
			KeXinBaseJsonHelper jsonHelper) {
		this(TAG, dataServiceHelper, jsonHelper, KexinDataMode.SERVER);

	}

	public KeXinDataJsonAsyncTask(
			String TAG,
			KeXinDataServiceHelper dataServiceHelper,
			KeXinBaseJsonHelper jsonHelper, KexinDataMode dataMode) {
		super(TAG, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		// Fills the inherited context field that getData reads, so the helper must already hold a
		// context.
		context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = false;

	}

	public KeXinDataJsonAsyncTask(
			String TAG,
			KeXinDataServiceHelper dataServiceHelper,
			KeXinBaseJsonHelper jsonHelper, KexinDataMode dataMode,
			boolean saveToDB) {
		super(TAG, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = saveToDB;
	}

	@Override
	protected Object getData() {
		// All three request parts are built on every call, though reqType later decides whether
		// the map or the JSON string is sent.
		String urlString = jsonHelper.createReqUrl();
		HashMap<String, String> map = jsonHelper.createReqParams();
		String postDataStr = jsonHelper.createReqJsonStr();
		Context mContext;
		// An Application is used as given; any other context is swapped for its application
		// context before reaching the database and network helpers.
		if (context instanceof Application) {
			mContext = context;
		} else {
			mContext = context.getApplicationContext();
		}

		Object data = null;
		// Cache-first modes: serverMode starts false and flips only if server data ends up being
		// used.
		if (dataMode == KexinDataMode.LOCAL
				|| dataMode == KexinDataMode.LOCAL_SERVER) {
			serverMode = false;
			String jsonStrForLocal = KeXinDataDBUtil.getInstance(mContext)
			.getList(TAG, urlString);
			// A missing row or a stored error code counts as a cache miss.
			if (jsonStrForLocal == null
					|| KeXinErrorCodeUtil.isError(jsonStrForLocal)) {
				if (dataMode == KexinDataMode.LOCAL_SERVER) {
					String jsonStrForServer;
							
					// reqType 0 sends the map as form fields; any other value posts the JSON
					// string as the raw body.
					if (jsonHelper.reqType() == 0) {
					    jsonStrForServer = doPostRequest(urlString,map,mContext);
					} else {
						String postData = postDataStr; 
						jsonStrForServer = doPostRequest(urlString,
								postData,mContext);
					}

					// Error codes and null replies are never parsed, so data stays null for them.
					if (jsonStrForServer != null
							&& !KeXinErrorCodeUtil.isError(jsonStrForServer)) {
						data = jsonHelper.parseJson(jsonStrForServer);
					}

					// Null here covers both a failed request and a parser that returned null; the
					// error is then built from the cache string, which may be null, not from the
					// server reply.
					if (data == null) {
						data = KeXinErrorCodeUtil.getError(jsonStrForLocal);
					} else {
						serverMode = true;
						// Only a reply that parsed to non-null data is cached, keyed by this
						// class's TAG constant and the URL.
						if (saveToDB) {
							KeXinDataDBUtil.getInstance(mContext).saveList(
									TAG, urlString,
									jsonStrForServer);
						}
					}
				} else {
					data = KeXinErrorCodeUtil.getError(jsonStrForLocal);
				}
			} else {
				data = jsonHelper.parseJson(jsonStrForLocal);
			}
		} else if (dataMode == KexinDataMode.SERVER
				|| dataMode == KexinDataMode.SERVER_LOCAL) {
			serverMode = true;
			String jsonStrForServer;
			
			if (jsonHelper.reqType() == 0) {
			    jsonStrForServer = doPostRequest(urlString,map,mContext);
			} else {
				String postData = postDataStr;
				jsonStrForServer = doPostRequest(urlString,
						postData,mContext);
			}
			if (jsonStrForServer != null
					&& !KeXinErrorCodeUtil.isError(jsonStrForServer)) {
				data = jsonHelper.parseJson(jsonStrForServer);
			}
			if (data == null) {
				// SERVER reports the server's error; SERVER_LOCAL tries the cache under the same
				// TAG and URL.
				if (dataMode == KexinDataMode.SERVER) {
					data = KeXinErrorCodeUtil.getError(jsonStrForServer);
				} else {
					String jsonStrForLocal = KeXinDataDBUtil.getInstance(
							mContext).getList(TAG, urlString);
					if (jsonStrForLocal == null
							|| KeXinErrorCodeUtil.isError(jsonStrForLocal)) {
						// When the cache misses too, the reported error still comes from the
						// server reply.
						data = KeXinErrorCodeUtil.getError(jsonStrForServer);
					} else {
						serverMode = false;
						data = jsonHelper.parseJson(jsonStrForLocal);
					}
				}
			} else {
				if (saveToDB) {
					KeXinDataDBUtil.getInstance(mContext).saveList(TAG,
							urlString, jsonStrForServer);
				}
			}
		}
		// A null or unmatched mode skips both branches and returns null.
		return data;
	}

 /**
  * Posts the map as UTF-8 form fields and returns the body on status 200; otherwise returns
  * "connection_fail" (no network, other status, protocol, unknown-host or other errors) or
  * "100001" (connect or socket timeout), and a null body becomes "100002".
  */
 public static  String   doPostRequest(String urlString ,HashMap<String, String> map ,Context context) {
        
        
        
        // Built only for the log line below, as url?k=v& with a trailing ampersand: {a=1} gives
        // url?a=1&, while the fields themselves travel in the POST body.
        String tempURL = urlString + "?" ;
        
        // -1 lets getNewHttpClient fall back to its 10000 ms defaults.
        int connection_timeout = -1;
        int socket_timeout = -1;
        if(map != null && !map.isEmpty()){
            
            // Values of these two keys must be decimal integers, because parseInt runs outside the
            // try and a NumberFormatException reaches the caller.
            if(map.get("connection_timeout") != null){
                connection_timeout = Integer.parseInt(map.get("connection_timeout"));
            }
            
            if(map.get("socket_timeout") != null){
                socket_timeout = Integer.parseInt(map.get("socket_timeout"));
            }
        }
        
        // Returned unchanged when the network is down, the status is not 200, or a protocol or
        // unknown-host error occurs.
        String ret = "connection_fail";
        if(!isNetworkAvailable(context)){
            
            Log.i(TAG,"connnect fail");
            return ret;
        }
        DefaultHttpClient client = getNewHttpClient(context,connection_timeout,socket_timeout);
        HttpUriRequest request = null;

        String result = null;
        HttpPost httpPost = new HttpPost(urlString);
        request = httpPost;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (map != null && !map.isEmpty()) {

               
                
                // Every entry is posted, including connection_timeout and socket_timeout, since
                // they stay in the map.
                for (String key : map.keySet()) {

                    nameValuePairs.add(new BasicNameValuePair(key, map.get(key)));
                    
                    tempURL = tempURL + key + "=" + map.get(key) + "&";
                    
                }
            }
            Log.i(TAG,"json request url = " + tempURL);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            
            HttpResponse response= client.execute(request);
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            
            // Only status 200 yields the body; any other status keeps connection_fail.
            if (statusCode == 200) {
                result = read(response);
                Log.i(TAG,"the client result jsonStr = " + result);

                if (result == null){
                    result = "100002";
                }
                ret = result;
            }

        } catch (ClientProtocolException e) {
            
        } catch (UnknownHostException e) {
            
        } catch (ConnectTimeoutException e) {
            
            // Connect and socket timeouts both map to 100001.
            e.printStackTrace();
            ret = "100001";
        }catch (SocketTimeoutException e) {
            
            ret = "100001";
        }
        catch (Exception e) {

            e.printStackTrace();
            ret = "connection_fail";
           
        }
       
        return ret;

    }

/**
 * Posts postData as a raw UTF-8 byte body with fixed 5000 ms connect and socket timeouts,
 * returning the body on 200 or the same string codes as the map overload; a null postData fails at
 * getBytes inside the try and yields connection_fail.
 */
public static  String   doPostRequest(String urlString ,String postData ,Context context) {
        
    String ret = "connection_fail";
    int connection_timeout = 5000;
    int socket_timeout = 5000;
   
    if(!isNetworkAvailable(context)){
        Log.i(TAG,"connnect fail");
        return ret;
    }
    
    DefaultHttpClient client = getNewHttpClient(context,connection_timeout,socket_timeout);
    HttpUriRequest request = null;

    String result = null;
    HttpPost httpPost = new HttpPost(urlString);
    request = httpPost;

    try {
        Log.i("tag","json = " + postData);
      
        ByteArrayEntity  bae = new ByteArrayEntity(postData.getBytes("utf-8"));
           
            httpPost.setEntity(bae);
        
        HttpResponse response= client.execute(request);
        StatusLine status = response.getStatusLine();
        int statusCode = status.getStatusCode();
        Log.i(TAG,"statusCode = " + statusCode);
        if (statusCode == 200) {
            result = read(response);
            Log.i(TAG,"the client result jsonStr = " + result);

            if (result == null){
                result = "100002";
            }
            ret = result;
            
            return ret;
        }

    } catch (ClientProtocolException e) {
        
    } catch (UnknownHostException e) {
        
    } catch (ConnectTimeoutException e) {
        
        e.printStackTrace();
        ret = "100001";
    }catch (SocketTimeoutException e) {
        
        ret = "100001";
    }
    catch (Exception e) {

        e.printStackTrace();
        ret = "connection_fail";
       
    }
   
    return ret;

}
  
 /**
  * Creates an HTTP/1.1 UTF-8 client with the given timeouts, using the 10000 ms defaults for
  * values of zero or less. When Wi-Fi is switched off it reads the preferred APN row and, if that
  * row names a proxy host, routes requests through it.
  */
 public static DefaultHttpClient getNewHttpClient(Context context,int connection_time_out,int socket_time_out) {

     Cursor mCursor = null;
     try {
         KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
         trustStore.load(null, null);

         HttpParams params = new BasicHttpParams();
         
         if(connection_time_out > 0){
             HttpConnectionParams.setConnectionTimeout(params, connection_time_out);
         }else{
             HttpConnectionParams.setConnectionTimeout(params, SET_CONNECTION_TIMEOUT);
         }
         
         if(socket_time_out > 0){

             HttpConnectionParams.setSoTimeout(params, socket_time_out);
         }else{
             HttpConnectionParams.setSoTimeout(params, SET_SOCKET_TIMEOUT);
         }
          
         // 设置HTTP版本和字符集
         HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
         HttpProtocolParams.setContentCharset(params, "UTF-8");

         DefaultHttpClient client = new DefaultHttpClient(params);
         
           //判断是否wifi网络
         WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
         // isWifiEnabled reports whether Wi-Fi is switched on, not whether it is connected, so an
         // enabled but unconnected radio skips the proxy lookup.
         if (!wifiManager.isWifiEnabled()){
        	 Uri uri = Uri.parse("content://telephony/carriers/preferapn");
             mCursor = context.getContentResolver().query(uri, null, null, null, null);
             if (mCursor != null && mCursor.moveToFirst()) { // 游标移至第一条记录
                 String proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
                 if (proxyStr != null && proxyStr.trim().length() > 0) {
                     // The port is always 80; the APN row's own port column is not read.
                     HttpHost proxy = new HttpHost(proxyStr, 80);
                     client.getParams().setParameter("http.route.default-proxy", proxy);
                 }
             }
         }
        return client;
     } catch (Exception e) {
         // Reached, for example, when the APN query throws; the fallback client repeats the
         // timeout choice above but sets no HTTP version, charset or proxy.
         Log.w(TAG, "getNewHttpClient failed", e);
         HttpParams fallbackParams = new BasicHttpParams();
         HttpConnectionParams.setConnectionTimeout(fallbackParams, connection_time_out > 0 ? connection_time_out : SET_CONNECTION_TIMEOUT);
         HttpConnectionParams.setSoTimeout(fallbackParams, socket_time_out > 0 ? socket_time_out : SET_SOCKET_TIMEOUT);
         return new DefaultHttpClient(fallbackParams);
     }finally{
         
         // Runs on both the normal and the fallback path, so the cursor is closed either way.
         if(mCursor != null){
             mCursor.close();
         }
     }
 }
 
 /**
  * Drains the response entity into memory and decodes it with the platform default charset;
  * IllegalStateException and IOException are rethrown wrapped in a plain Exception, which the
  * doPostRequest overloads catch.
  */
 private static String read(HttpResponse response) throws Exception {
     HttpEntity entity = response.getEntity();
     InputStream input = null;
     ByteArrayOutputStream content = null;
     try {
         input = entity.getContent();
         content = new ByteArrayOutputStream();
         
         //判断返回数据是否以gzip方式返回，如果是，需要格式转换
         Header header = response.getFirstHeader("Content-Encoding");
         // Matches any Content-Encoding that contains gzip in any letter case, such as GZIP or
         // x-gzip.
         if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
         	input = new GZIPInputStream(input);
         }
         
         
         // Copies in 512-byte chunks until read returns -1.
         byte[] buffer = new byte[512];
         int n;

         while ((n = input.read(buffer)) != -1) {

             content.write(buffer, 0, n);

         }
         return new String(content.toByteArray());

     } catch (IllegalStateException e) {

         throw new Exception(e);

     } catch (IOException e) {

         throw new Exception(e);

     } finally {

         if (content != null) {

             content.flush();

             content.close();

         }

         if (input != null) {

             input.close();

         }

     }
 }
 /**
  * True only when an active network exists and reports itself available; reaching the server is
  * not tested.
  */
 public static boolean isNetworkAvailable(Context context) {

     ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
     NetworkInfo info = cManager.getActiveNetworkInfo();
     if (info != null && info.isAvailable()){
        return true;
   }
   return false;
 }
}
