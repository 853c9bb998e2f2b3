/*
 * Shows the signed-in user's comments in a pull-to-refresh list, fetched 20 per page. Every header
 * refresh, bottom load or error retry goes through requestCommentList, which builds a new
 * MyCommentXmlHelper request and runs it through a new DataAsyncTaskPool with a type code (0
 * automatic refresh, 1 manual pull, 2 load next page). The shared dataServiceHelper gets the
 * result in postExecute, reads the type back from params[0], and then either fills the adapter or
 * shows the error or empty view. pageNum is the last page loaded successfully, so a bottom load
 * asks for pageNum + 1. onDestroyView cancels the latest task and drops the view references.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.CommentListResultModel;
import com.zalrorix.raindrop3.service.net.BaseXmlServiceHelper;
import com.zalrorix.raindrop3.service.net.MyCommentXmlHelper;
import com.zalrorix.raindrop3.ui.adapter.CommentListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import raindrop3.dns.com.R;

/**
 * 我的评论
 *
 */
public class MyCommentFragment extends BaseDetailFragment implements Raindrop3Consant {

	private DataAsyncTaskPool dataPool = null;

	private BaseXmlServiceHelper xmlHelper = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	private CommentListAdapter adapter = null;

	private PullToRefreshListView listView = null;

	private ErrorEmptyView errorView = null;

	/**
	 * Last page loaded successfully; it changes only in updateListView after a good response, so a
	 * failed load-more asks for the same page again next time.
	 */
	private int pageNum = 1;

	private LoadingDialog myDialog = null;

	@Override
	protected void initData() {
		super.initData();
	}

	// type: 0 automatic header refresh, 1 manual header refresh, 2 load next page
	private void requestCommentList(int pageNum, int type) {
		// The page size is fixed at 20 and the user comes from LoginInterceptor on every call, so
		// each request reflects the current login.
		xmlHelper = new MyCommentXmlHelper(LoginInterceptor.getUser(getActivity()), pageNum, 20, getActivity());
		dataPool = new DataAsyncTaskPool();
		// A fresh task each time; only the latest is kept in dataAsyncTask, and that is the one
		// onDestroyView can cancel.
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		// The type given here is the value postExecute casts from params[0] to decide which
		// indicators to close and whether errors replace the list.
		dataPool.execute(dataAsyncTask, type);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_commentlist_fragment, container, false);
		super.initViews(view);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A header refresh always restarts at page 1; isHand picks type 1 for a manual
				// pull and type 0 otherwise, and type 0 is the only case where errorData swaps the
				// list for the full-screen error view.
				int page = 1;
				if (listView.isHand()) {
					requestCommentList(page, 1);
				} else {
					requestCommentList(page, 0);
				}
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				// For example, with pageNum 2 this requests page 3, and pageNum becomes 3 only if
				// that response succeeds.
				requestCommentList(pageNum + 1, 2);
			}
		});
		// onDestroyView sets adapter to null, so a recreated view gets a new adapter; a surviving
		// one is reused.
		if (adapter == null) {
			adapter = new CommentListAdapter(getActivity());
		}
		myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
		// Touches outside the dialog do nothing, but the key listener still lets the back key
		// cancel it. Returning true consumes every key while the dialog shows.
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
					myDialog.cancel();
				return true;
			}
		});
		listView.setAdapter(adapter);
		// Starts the first load as soon as the views are built.
		listView.onRefresh();
		return view;
	}

	// footer states: 0 hides the footer, 3 shows that there is no more content
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			// Closes the loading dialog that the error view's retry click shows.
			if (null != myDialog && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			int type = (Integer) params[0];
			// Only header refreshes stop the header spinner; the footer state is set separately in
			// each branch below.
			if (type == 1 || type == 0) {
				listView.onRefreshComplete();
			}
			if (result == null) {
				// A null result counts as a failure; footer state 0 hides the footer so another
				// bottom load can start.
				listView.onBottomRefreshComplete(0);
				errorData(type);
			} else if (result instanceof CommentListResultModel) {
				CommentListResultModel list = (CommentListResultModel) result;
				updateListView(TAG, list, type);
			} else if (result instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), errorModel.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData(type);
			}
		}

		private void errorData(int type) {
			// Only type 0 hides the list behind the error view; failed manual refreshes and
			// load-mores leave the current list visible.
			if (type == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(R.string.net_result_error));
				errorView.show();
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
					@Override
					public void onClick() {
						// Retry shows the dialog only if the fragment is still attached and the
						// dialog is not already up, then restarts the header refresh.
						if (null != myDialog && !myDialog.isShowing() && !isDetached()) {
							myDialog.show();
						}
						listView.onRefresh();
					}
				});
				listView.setVisibility(View.GONE);
			}
		}

		private boolean noData(CommentListResultModel list, int type) {
			boolean isData = false;
			// Empty is shown only for header refreshes, and only when the list is null or empty on
			// page 1; an empty later page, or any load-more, passes through as normal data.
			if ((type == 1 || type == 0) && (null == list.getCommentList() || (list.getCommentList().isEmpty() && list.getPage() == 1))) {
				isData = true;
				errorView.updateView(ErrorEmptyView.MyType.Empty, getActivity().getString(R.string.style_commentlist_nodata));
				errorView.show();
				listView.setVisibility(View.GONE);
			}
			return isData;
		}

		private void updateListView(String TAG, CommentListResultModel list, int type) {
			if (list.isError()) {
				ToastUtil.warnMessageByStr(getActivity().getApplicationContext(), ErrorCodeUtil.convertErrorCode(getActivity().getApplicationContext(), list.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(type);
			} else {
				boolean isData = noData(list, type);
				// Footer state 3 marks that there is no more content, and 0 hides the footer when
				// more pages remain.
				if (!list.hasNext()) {
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}
				// A page-1 response replaces the content and resets pageNum. Any other page adds
				// one to pageNum, so each load-more is taken as exactly the next page.
				if (list.getRequestPage() == 1) {
					adapter.clear();
					pageNum = 1;
				} else {
					pageNum++;
				}
				adapter.setBaseModel(list);
				adapter.notifyDataSetChanged();
				// If noData already showed the empty view, the list stays hidden.
				if (!isData) {
					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the pending request before the views it would update are released below.
		if (null != dataAsyncTask) {
			dataAsyncTask.cancel(true);
		}
		if (null != myDialog && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		dataAsyncTask = null;
		dataPool = null;
		xmlHelper = null;
		errorView = null;
		if (null != adapter) {
			adapter.clear();
		}
		adapter = null;
		listView = null;
	}
	
}
