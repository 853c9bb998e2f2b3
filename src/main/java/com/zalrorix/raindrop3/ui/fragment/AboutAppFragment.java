package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AboutAppModel;
import com.zalrorix.raindrop3.service.net.AboutAppXmlHelper;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

/**
 * 关于app
 * 
 * 
 */
public class AboutAppFragment extends BaseRaindrop3Fragment {
	

	@Override
	protected void initData() {
		xmlHelper = new AboutAppXmlHelper(
				getActivity().getApplicationContext());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {

			@Override
			public void preExecute() {
				// Shows the dialog only if it exists, is not already showing and the fragment is
				// still attached. myDialog is created in initViews, so the null check covers a
				// call made before that.
				if (myDialog != null && !myDialog.isShowing()
						&& !isDetached()) {
					myDialog.show();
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

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.about_app_fragment, container,
				false);
		appText = (TextView) view.findViewById(R.id.app_name_text);
		appText.setText(AppUtil.getAppName(getActivity()
				.getApplicationContext()));

		urlText = (TextView) view.findViewById(R.id.app_url_text);
		telText = (TextView) view.findViewById(R.id.app_tel_text);

		versionText = (TextView) view.findViewById(R.id.app_version_text);

		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// Because the dialog is not cancelable, Back would otherwise do nothing. The listener
		// below cancels it on Back and returns true for every key, so no key reaches the dialog's
		// default handling.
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
		// Built from xmlHelper and dataServiceHelper, both set in initData, so initData must have
		// run before this point.
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask);
		return view;
	}

	@Override
	protected void initWidgetActions() {
	}

	/**
	 * Closes the loading dialog, then sorts the result. A null result changes nothing. An
	 * ErrorModel toasts its translated error code. A BaseModel flagged isError toasts its
	 * translated message. Anything else is cast to AboutAppModel and written to the text views, so
	 * a non-error result of another type would throw ClassCastException at that cast.
	 */
	private void updateView(Object object) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if (object != null) {
			if (object instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) object;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(getActivity()
								.getApplicationContext(), errorModel.getErrorCode()));

			} else {
				BaseModel result = (BaseModel) object;
				if (result.isError()) {
					ToastUtil.warnMessageByStr(
							getActivity().getApplicationContext(),
							ErrorCodeUtil.convertErrorCode(getActivity()
									.getApplicationContext(), result.getMsg()));
				} else {
					model = (AboutAppModel) object;
					updateMyView();
				}
			}
		}
	}

	private void updateMyView() {
		versionText.setText(model.getCopyRight());

		urlText.setText(model.getUrl());

		telText.setText(model.getTel());
	}

	/**
	 * Cancels the request task, passing true, and closes a showing dialog so that neither outlives
	 * the view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

	private TextView versionText;
	private TextView appText;
	private TextView urlText;
	private TextView telText;
	private AboutAppXmlHelper xmlHelper;
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private LoadingDialog myDialog;
	private AboutAppModel model;
	

}
