/*
 * Loads the atlas list for one channel and shows it in an AtlasCoverViewPager, with a loading
 * dialog and an error or empty view. It overrides onCreateView to call initData before initViews,
 * because initViews needs the XML helper, task pool and callbacks that initData creates. initViews
 * ends by calling initWidgetActions, which starts the first request, and a click on the error view
 * runs the same request again. postExecute forwards each result, with its mode, to updateView.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.AtlasListModel;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.net.AtlasListXmlHelper;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.AtlasCoverViewPager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

/**
 * 示意图封面
 * 
 * 
 */
public class AtlasCoverBaseFragment extends BaseFragment implements
		Raindrop3Consant {

	private AtlasListXmlHelper xmlHelper;// 接口
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private DataServiceHelper dataServiceHelper;
	private ErrorEmptyView errorView;
	private AtlasCoverViewPager viewPager;
	private Channel selectChannel;
	private LoadingDialog myDialog;
	private Context mContext;

	@Override
	protected void initData() {
		// The arguments must carry a Channel under the key channel. Its id selects the list that
		// the XML helper requests, and the channel is passed on to the pager.
		selectChannel = (Channel) getArguments().getSerializable("channel");
		mContext = getActivity();
		// Created here rather than in initViews, so it already exists when preExecute of the first
		// request tries to show it.
		myDialog = new LoadingDialog(mContext, R.style.my_dialog);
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

		xmlHelper = new AtlasListXmlHelper(selectChannel.getId(),
				getActivity());
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
					myDialog.show();
				}
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// Reads the first extra parameter as an Integer. Both execute calls in this class
				// pass 0 alongside the task.
				int mode = (Integer) params[0];
				updateView(result, mode);
			}
		};
	}

	/**
	 * Cancels the dialog, then branches. A null result, an ErrorModel or a BaseModel flagged
	 * isError shows the error view; the last two also toast a translated code or message. An
	 * AtlasListModel whose list holds at least one item fills the pager with the channel and TAG.
	 * A null or empty list instead shows the Empty view with the data_no_str string.
	 */
	protected void updateView(Object object, int mode) {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.cancel();
		}
		if (object == null) {
			errorData();
		} else if (object instanceof ErrorModel) {
			errorData();
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(mContext, ErrorCodeUtil.convertErrorCode(
					mContext, errorModel.getErrorCode()));
		} else {
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				errorData();
				ToastUtil.warnMessageByStr(mContext,
						ErrorCodeUtil.convertErrorCode(mContext,
								result.getMsg()));

			} else {
				errorView.hide();
				AtlasListModel atlasListModel = (AtlasListModel) object;
				if (atlasListModel.getAtlasModelList() != null
						&& atlasListModel.getAtlasModelList().size() > 0) {
					viewPager.initViewPager(mContext, atlasListModel,
							selectChannel, TAG);
				} else {
					errorView.updateView(ErrorEmptyView.MyType.Empty,
							resourceUtil.getString("data_no_str"));
					errorView.show();
				}
			}
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.atlas_cover_base_fragment,
				container, false);
		viewPager = (AtlasCoverViewPager) view.findViewById(R.id.viewPager);
		viewPager.packConflictViewId("mainScollLayout");
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		// Each click builds a new task with the same DataMode.SERVER_LOCAL and true arguments as
		// the first load. It stores the task in dataAsyncTask, so onDestroyView cancels the latest
		// request.
		errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
			@Override
			public void onClick() {
				dataAsyncTask = new DataXmlAsyncTask(TAG,
						dataServiceHelper, xmlHelper,
						DataMode.SERVER_LOCAL, true);
				dataPool.execute(dataAsyncTask, 0);
			}
		});
		initWidgetActions();
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// Runs the first request. It is called from initViews after viewPager and errorView are
		// found, which updateView relies on.
		dataAsyncTask = new DataXmlAsyncTask(TAG,
				dataServiceHelper, xmlHelper, DataMode.SERVER_LOCAL,
				true);
		dataPool.execute(dataAsyncTask, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class result is not used; the returned view comes from initViews, after
		// initData has set up the helpers.
		super.onCreateView(inflater, container, savedInstanceState);
		initData();
		return initViews(inflater, container, savedInstanceState);
	}

	/**
	 * Cancels the request task, passing true, and closes a showing dialog when the view goes away.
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

	/**
	 * Only switches the view to its Error state; the retry listener was attached once in
	 * initViews.
	 */
	private void errorData() {
		errorView.updateView(ErrorEmptyView.MyType.Error);
		errorView.show();
	}
}
