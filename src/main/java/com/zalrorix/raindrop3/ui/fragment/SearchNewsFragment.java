/*
 * Shows paged news search results for a query taken from the host intent or the fragment
 * arguments. A pull-down refresh requests page 1 and a bottom pull requests pageNum + 1, each
 * through a new DataAsyncTaskPool and DataXmlAsyncTask that report back to dataServiceHelper. Its
 * postExecute closes the loading dialog, then either swaps the list for a retryable error view or
 * replaces (page 1) or appends (later pages) the adapter's rows and records the page. Tapping a
 * row marks it read and opens a screen chosen by the news type.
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
import com.zalrorix.raindrop3.service.helper.ReadedServiceHelper;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.net.SearchContentXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.NewsItemAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.SearchUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

public class SearchNewsFragment extends BaseDetailFragment implements Raindrop3Consant {
	/**
	 * Last page successfully shown; only updateList advances it, so a failed bottom load asks for
	 * the same page number again.
	 */
	private int pageNum = 1;

	private String searchText = null;

	private PullToRefreshListView listView = null;

	private LoadingDialog myDialog = null;

	private NewsItemAdapter listAdapter = null;

	private ErrorEmptyView errorView = null;

	private DataAsyncTaskPool dataPool = null;

	private DataXmlAsyncTask dataAsyncTask = null;

	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {
			showProgress();
		}

		// Builds the dialog only while myDialog is null; closeProgress nulls it after cancelling a
		// showing dialog, so a later request builds a new one.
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
			// A null result and an ErrorModel both end both refresh indicators and switch to the
			// error view; the ErrorModel case first shows its converted error code as a toast.
			if (result == null) {
				listView.onRefreshComplete();
				listView.onBottomRefreshComplete(0);
				errorData();
			} else if (result instanceof ErrorModel) {
				final ErrorModel errorModel = (ErrorModel) result;
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), errorModel
								.getErrorCode()));
				listView.onRefreshComplete();
				listView.onBottomRefreshComplete(0);

				errorData();
			} else if (result instanceof NewsDnsModel) {
				NewsDnsModel model = (NewsDnsModel) result;
				updateList(model);

			}

		}

		// Retry re-shows a still-held, hidden dialog only while the fragment is attached, then
		// calls listView.onRefresh, the same call initViews uses for the first load.
		private void errorData() {
			errorView.updateView(ErrorEmptyView.MyType.Error,
					getActivity().getString(R.string.net_result_error));
			errorView.show();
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

		// The model's own error flag is checked before any paging; otherwise the bottom indicator
		// gets 3 when hasNext is false and 0 when it is true.
		private void updateList(NewsDnsModel model) {
			listView.onRefreshComplete();
			if (model.isError()) {
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), model.getMsg()));
				listView.onBottomRefreshComplete(0);

				errorData();

			} else {
				if (!model.hasNext()) {
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}

				// An absent news list or an empty first page goes to SearchUtil.backHandler
				// instead of showing the list; an absent list on a later page leaves the current
				// rows untouched.
				if (model.getNewsList() == null) {
					if (model.getPage() == 1) {
						SearchUtil searchUtil = new SearchUtil();
						searchUtil.backHandler(getActivity());
					}
				} else {
					List<NewsModel> list = model.getNewsList().getNews();
					if (model.getPage() == 1) {
						if (list == null || list.isEmpty()) {
							SearchUtil searchUtil = new SearchUtil();
							searchUtil.backHandler(getActivity());
							return;
						}
						// Page 1 replaces all rows and later pages append. Example: once page 3
						// arrives pageNum is 3, so the next bottom pull requests page 4.
						listAdapter.refush(list);
					} else {
						listAdapter.addData(list);
					}
					pageNum = model.getPage();
					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}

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
		pageNum = 1;
	}

	private void request(int num) {
		// Each call builds a new pool and task and keeps only the latest task, which onDestroyView
		// cancels; 20 is the page size requested.
		SearchContentXmlHelper helper = new SearchContentXmlHelper("2",
				this.searchText, num, 20, getActivity());
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(dataAsyncTask, 0);
	}

	/**
	 * The activity intent's extra wins; the argument under the same key is used only when that
	 * extra is absent, and null is returned when neither is set.
	 */
	private String getSearchText() {
		Serializable obj = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (obj == null && getArguments() != null) {
			obj = getArguments().getSerializable("intentKey");
		}
		return (String) obj;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.raindrop3_style_search_news, null);
		super.initViews(contentView);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) contentView.findViewById(R.id.error_view);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				request(1);
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {
			@Override
			public void onRefresh() {
				request(pageNum + 1);

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item comes from the holder stored as the row's tag, not from position.
				NewsItemAdapter.Holder holder = (NewsItemAdapter.Holder) view.getTag();
				NewsModel model = holder.model;
				// Only the first tap on an unread item records the click and updates the row
				// through holder.click.
				if (!ReadedServiceHelper.newInstance(getActivity()).isRead(2,
						model.getId())) {
					ReadedServiceHelper.newInstance(getActivity()).clickItem(
							2, model.getId());
					holder.click();
				}
				Intent intent = null;
				// Type 1 opens the special-topic screen and type 3 the web screen with the item's
				// URL, returning early; any other type opens the share detail screen. All but type
				// 3 pass the whole model under intentKey.
				if (model.getType() == 1) {
					intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_NEWS_SPECIAL_TOPIC_FRAGMENT);
					intent.putExtra("title",
							resourceUtil.getString("special_title"));
				} else if (model.getType() == 3) {
					intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_WEB_FRAGMENT);
					intent.putExtra("title",
							resourceUtil.getString("link_title"));
					intent.putExtra("intentKey", model.getUrl());
					startActivity(intent);

					return;
				} else {
					intent = new Intent(getActivity(),
							DetailShareActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_NEWSDETAIL_FRAGMENT);
				}
				intent.putExtra("intentKey", model);
				startActivity(intent);
			}
		});
		// onDestroyView nulls listAdapter, so a recreated view gets a new adapter here.
		if (listAdapter == null) {
			listAdapter = new NewsItemAdapter(getActivity(), TAG);
			listView.setAdapter(listAdapter);
		}
		listView.onRefresh();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// The task is cancelled and the dialog dismissed before the references are dropped;
		// recycleBitmaps must run while listAdapter is still set.
		super.onDestroyView();
		if (dataAsyncTask != null)
			dataAsyncTask.cancel(true);
		if (myDialog != null && myDialog.isShowing())
			myDialog.dismiss();
		listAdapter.recycleBitmaps();
		dataAsyncTask = null;
		listAdapter = null;
		listView = null;
		dataPool = null;
	}

}
