/*
 * WebViewClient that configures a WebView, sends video addresses to VideoActivity instead of
 * loading them, and reports the load result to an optional listener. webViewPlug must run first:
 * it applies the settings and installs this client, then reports an error for a blank address,
 * plays a video address at once, or loads the page. The isError flag links the callbacks:
 * onPageStarted clears it, onReceivedError sets it and reports the error, and onPageFinished
 * reports success only while it is still clear.
 */
package com.zalrorix.raindrop3.ui.widget.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.app.FragmentActivity;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.raindrop3.ui.activity.VideoActivity;

import java.util.Locale;

/**
 * WebView的通用设置：在本WebView内打开链接，视频链接交给VideoActivity播放，
 * 页面加载完成或出错时通知LoadWebViewListener
 */
public class WebViewPlug extends WebViewClient {

	private static final String[] VIDEO_SUFFIX = { ".mp4", ".3gp", ".m3u8", ".flv", ".avi", ".mkv", ".webm" };
	private FragmentActivity activity;
	private LoadWebViewListener loadWebViewListener;
	private boolean isError = false;

	public WebViewPlug(FragmentActivity activity) {
		this.activity = activity;
	}

	public void setLoadWebViewListener(LoadWebViewListener loadWebViewListener) {
		this.loadWebViewListener = loadWebViewListener;
	}

	/**
	 * 设置WebView并加载url
	 */
	public void webViewPlug(String url, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(this);
		// A null or blank address never reaches loadUrl.
		if (url == null || url.trim().length() == 0) {
			// 没有地址：按加载出错处理
			if (loadWebViewListener != null) {
				loadWebViewListener.onPageError();
			}
			return;
		}
		if (isVideo(url)) {
			// 本身就是视频：直接播放，页面算加载完成
			playVideo(url);
			if (loadWebViewListener != null) {
				loadWebViewListener.onPageFinished();
			}
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isVideo(url)) {
			playVideo(url);
			// Returning true keeps the WebView from loading the video itself; false lets every
			// other link open in this WebView.
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		isError = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!isError && loadWebViewListener != null) {
			loadWebViewListener.onPageFinished();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		isError = true;
		if (loadWebViewListener != null) {
			loadWebViewListener.onPageError();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler means a page with a certificate error does not load.
		handler.cancel();
	}

	/** 是否视频地址 */
	private boolean isVideo(String url) {
		String lower = url.toLowerCase(Locale.ENGLISH);
		if (lower.startsWith("rtsp://") || lower.startsWith("mms://")) {
			return true;
		}
		int query = lower.indexOf('?');
		if (query >= 0) {
			lower = lower.substring(0, query);
		}
		for (String suffix : VIDEO_SUFFIX) {
			if (lower.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	/** 用VideoActivity播放 */
	private void playVideo(String url) {
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}

	/** 页面加载结果回调 */
	public interface LoadWebViewListener {
		void onPageFinished();

		void onPageError();
	}
}
