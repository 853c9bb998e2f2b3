/*
 * Shows shop search results for a search text from the host activity's intent or the fragment
 * arguments, loaded 20 per page into a pull-to-refresh list. A pull-down calls request with page 1
 * and mode 0, and a bottom load asks for pageNum + 1 with mode 2. The mode travels through the
 * task pool into postExecute, where it decides whether the error view may replace the list. A
 * first page replaces the accumulated rows, later pages are appended, and pageNum then follows the
 * page the server reports.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.ShopModeList;
import com.zalrorix.raindrop3.service.model.ShopModel;
import com.zalrorix.raindrop3.service.net.SearchContentXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.ShopListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.SearchUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

public class SearchShopFragment extends BaseDetailFragment implements
		Raindrop3Consant {
	/**
	 * Page number of the last page added to the list; bottom loads request the page after it.
	 */
	private int pageNum = 1;

	private String searchText = null;

	private PullToRefreshListView listView = null;

	private LoadingDialog myDialog = null;

	private ShopListAdapter adapter = null;

	/**
	 * Rows from all pages loaded so far; page 1 replaces it and later pages are appended.
	 */
	private List<ShopModel> list = null;

	private ErrorEmptyView errorView = null;

	private DataAsyncTaskPool dataPool = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	/**
	 * Receives the callbacks of each request's task; params[0] of postExecute is the mode that
	 * request passed to dataPool.execute.
	 */
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			showProgress();
		}

		private void showProgress() {
			if (myDialog == null) {
				myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
				myDialog.setCancelable(false);
				myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// back key closes the dialog, all keys are consumed
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							myDialog.cancel();
						}
						return true;
					}
				});
			}
		}

		@Override
		public Object doInBackground(Object... params) {
			return null;
		}

		@Override
		public void postExecute(String TAG, Object result, Object... params) {
			closeProgress();
			// Mode 0 comes from a pull-down and mode 2 from a bottom load, so the header refresh
			// state is ended only for the former (and for mode 1).
			int mode = (Integer) params[0];
			if (mode == 1 || mode == 0) {
				listView.onRefreshComplete();
			}
			// A null result is handled like an ErrorModel but without a toast: the footer is reset
			// with 0 and errorData decides on the error view.
			if (result == null) {
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else if (result instanceof ErrorModel) {
				ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), errorModel
								.getErrorCode()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);
			} else if (result instanceof ShopModeList) {
				ShopModeList model = (ShopModeList) result;
				updateView(model, mode);
			}

		}

		private void updateView(ShopModeList model, int mode) {
			listView.onRefreshComplete();
			if (model.isError()) {
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), model.getMsg()));
				listView.onBottomRefreshComplete(0);
				errorData(mode);

			} else {
				// The footer gets 3 when the server reports no further page and 0 otherwise.
				if (!model.hasNext()) {
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}

				// An absent list on page 1 goes to SearchUtil.backHandler; on a later page it
				// leaves the rows and pageNum unchanged.
				if (model.getShopList() == null)
				{
					if (model.getPage() == 1) {
						SearchUtil searchUtil = new SearchUtil();
						searchUtil.backHandler(getActivity());
					}
				}
					
				else {
					errorView.hide();
					listView.setVisibility(View.VISIBLE);
					if (model.getPage() == 1) {
						list = model.getShopList();
						// An empty first page also goes to backHandler and returns before the
						// adapter and pageNum are updated.
						if (list == null || list.isEmpty()) {
							SearchUtil searchUtil = new SearchUtil();
							searchUtil.backHandler(getActivity());
							return;
						}
							
					} else {
						// Appending relies on list already holding page 1; after a page 2 of 20
						// rows it holds 40 and pageNum becomes 2, so the next bottom load asks for
						// page 3.
						list.addAll(model.getShopList());
					}
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// pageNum follows the page number in the response, not the number that was
					// requested.
					pageNum = model.getPage();
				}
			}
		}

		private void errorData(int mode) {
			// only the first page load replaces the list with the error view
			if (mode == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error, getActivity()
						.getString(R.string.net_result_error));
				errorView.show();
				// A retry shows the loading dialog only if it still exists and the fragment is
				// attached, then restarts through the list's refresh entry point.
				errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

					@Override
					public void onClick() {
						if (myDialog != null && !myDialog.isShowing()
								&& !isDetached()) {
							myDialog.show();
						}
						listView.onRefresh();
					}
				});
				listView.setVisibility(View.GONE);
			}
		}

		// The dialog is dropped once closed, so showProgress builds a new one for a later request.
		private void closeProgress() {
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
				myDialog = null;
			}
		}
	};

	@Override
	protected void initData() {
		super.initData();
		this.searchText = getSearchText();
		// Each data initialisation restarts paging from page 1.
		pageNum = 1;
	}

	/**
	 * Reads "intentKey" from the activity intent first and falls back to the arguments; returns
	 * null when neither holds it, and the cast fails if the value is not a String.
	 */
	private String getSearchText() {
		Serializable obj = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (obj == null && getArguments() != null) {
			obj = getArguments().getSerializable("intentKey");
		}
		return (String) obj;
	}

	/**
	 * Each call builds a fresh helper, pool and task for one page of 20 results, with the "4"
	 * argument passed as it stands.
	 */
	private void request(int num, int mode) {

		SearchContentXmlHelper helper = new SearchContentXmlHelper("4",
				this.searchText, num, 20, getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(dataAsyncTask, mode);
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.raindrop3_style_search_shop, null);
		super.initViews(contentView);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) contentView.findViewById(R.id.error_view);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				request(1, 0);
			}

		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				request(pageNum + 1, 2);
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions include the list's header views, so they are subtracted; with one
				// header, position 1 maps to adapter item 0.
				ShopModel model = adapter.getItem(position
						- listView.getHeaderViewsCount());

				Intent intent = new Intent(getActivity(),
						DetailShareActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_SHOP_DETAIL_FRAGMENT);
				intent.putExtra("id", model.getId());
				startActivity(intent);
			}
		});
		// The adapter is kept by onDestroyView, so a recreated view reuses it.
		if (adapter == null) {
			adapter = new ShopListAdapter(getActivity(), TAG,
					new ArrayList<ShopModel>());
		}
		listView.setAdapter(adapter);
		// The first load starts through the list's own refresh entry point, as a pull-down would.
		listView.onRefresh();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The running task is cancelled before the views are released below, since its callback
		// uses listView.
		if (dataAsyncTask != null)
			dataAsyncTask.cancel(true);
		if (myDialog != null && myDialog.isShowing())
			myDialog.dismiss();
		adapter.recycleBitmaps();
		dataAsyncTask = null;
		listView = null;
		dataPool = null;
		if (list != null)
			list.clear();
		list = null;

	}

}
