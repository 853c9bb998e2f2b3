/*
 * Loads an overview page URL from an XML request and shows it in a WebView, with a loading dialog,
 * a progress bar and an error view that offers a retry. initData wires up the XML helper, the task
 * pool and the callbacks. initViews hides the WebView, calls xmlHelper.updateData(STYLE), then
 * starts the request, and postExecute passes the result to updateView. That method either switches
 * to the error view or hands the URL to WebViewPlug. The two kinds of failure retry differently: a
 * failed request runs the whole request again, while a page load error, tracked in isError, only
 * reloads the WebView.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.OfficalModel;
import com.zalrorix.raindrop3.service.net.OfficalXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.webview.WebViewPlug;

import raindrop3.dns.com.R;

/**
 * 概况介绍
 * 
 * 
 */
public class AboutEnterFragment extends BaseRaindrop3Fragment {

	private WebView webView;
	private ProgressBar progressBar;
	private OfficalXmlHelper xmlHelper;// 概况介绍 接口
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private String url;
	private View view;
	private ErrorEmptyView errorView;
	private LoadingDialog myDialog;
	private WebViewPlug webViewPlug;
	private Context context;
	/**
	 * Value handed to xmlHelper.updateData before the first request is built.
	 */
	private static final int STYLE = 1;

	/**
	 * Used to delay hiding the progress bar once loading reaches 100.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set when WebViewPlug reports a page error and cleared by that error's retry. While it is
	 * true, preExecute leaves the error view showing and does not touch the WebView.
	 */
	private boolean isError = false;

	@Override
	protected void initData() {
		webViewPlug = new WebViewPlug(getActivity());
		context = getActivity();
		xmlHelper = new OfficalXmlHelper(getActivity().getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing()
						&& !AboutEnterFragment.this.isDetached()) {
					myDialog.show();
				}
				if (!isError) {
					errorView.hide();
					webView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result,
					Object... params) {
				updateView(result);
			}
		};
	}

	private void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}

		// Three failing results end in errorData. A null result toasts the load_data_fail string
		// resource, an ErrorModel toasts its translated code, and an OfficalModel flagged isError
		// toasts its translated message. Any other result makes the WebView visible and loads the
		// model's URL through WebViewPlug.
		if (object == null) {
			ToastUtil.warnMessageById(context.getApplicationContext(),
					"load_data_fail");
			errorData();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(
					context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(),
							errorModel.getErrorCode()));
			errorData();
		} else {
			OfficalModel model = (OfficalModel) object;
			if (model.isError()) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), model.getMsg()));
				errorData();
			} else {
				url = model.getUrl();
				webView.setVisibility(View.VISIBLE);
				// The listener is set before webViewPlug starts loading, so finish and error
				// callbacks for this load are caught. onPageFinished closes a dialog that a
				// page-error retry may have reopened.
				webViewPlug
						.setLoadWebViewListener(new WebViewPlug.LoadWebViewListener() {
							@Override
							public void onPageFinished() {
								if (myDialog != null && myDialog.isShowing()) {
									myDialog.dismiss();
								}
							}

							@Override
							public void onPageError() {
								isError = true;
								pageErrorData();
							}
						});
				webViewPlug.webViewPlug(url, webView);
			}
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_enter_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		// Stays hidden until a successful result makes it visible, so a failed request shows only
		// the error view.
		webView.setVisibility(View.GONE);
		// Must run before the task below is built, since the task is given this same xmlHelper.
		xmlHelper.updateData(STYLE);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();
				}
				return true;
			}
		});
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
	}

	/**
	 * 初始化所有控件监听事件
	 */
	@Override
	protected void initWidgetActions() {

		WebChromeClient mWebChromeClient = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				// At 100 the bar hides 300 ms later through mHandler. Any lower value shows it
				// again, so a reload brings it back.
				if (progress == 100) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
						}
					}, 300);

				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		};
		webView.setWebChromeClient(mWebChromeClient);
		if (getActivity() instanceof DetailActivity) {
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The WebView is removed from its web_view_box parent before its cache and memory are
		// freed and it is destroyed. The view field set in initViews is what locates that parent.
		RelativeLayout frameLayout = (RelativeLayout) view
				.findViewById(R.id.web_view_box);
		frameLayout.removeView(webView);
		webView.destroyDrawingCache();
		webView.freeMemory();
		webView.destroy();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	/**
	 * Retry for a failed request. Each click builds a fresh DataXmlAsyncTask and runs it in the
	 * pool, replacing dataAsyncTask so that onDestroyView cancels the latest one.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG,
						dataServiceHelper, xmlHelper);
				dataPool.execute(dataAsyncTask);
			}
		});
	}

	/**
	 * Retry for a page error. It clears isError, reopens the loading dialog and reloads the
	 * WebView without a new request. The reopened dialog is closed again by onPageFinished.
	 */
	private void pageErrorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
		webView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				isError = false;
				if (myDialog != null && !myDialog.isShowing()
						&& !AboutEnterFragment.this.isDetached()) {
					myDialog.show();
				}
				errorView.hide();
				webView.setVisibility(View.VISIBLE);
				webView.reload();
			}
		});
	}

}
