/*
 * Shows a paged, sortable list of goods for the search text that the host activity's intent or the
 * fragment arguments carry under "intentKey". Each load goes through request, which builds a
 * search helper for one page and sort, then runs it on a new task whose result comes back to the
 * shared dataServiceHelper. Its postExecute either reports an error or fills the adapter. First
 * display, pull-down and sort changes all call listView.onRefresh, whose listener always asks for
 * page 1, while bottom loading asks for pageNum + 1. The type value (0 auto, 1 manual pull, 2
 * bottom) travels with the task and decides whether a failure replaces the list with the error
 * view. onDestroyView cancels the task and nulls listView, which postExecute checks before
 * touching any view.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.GoodsListModel;
import com.zalrorix.raindrop3.service.net.SearchContentXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.adapter.GoodsInfoListAdapter;
import com.zalrorix.raindrop3.ui.constant.Raindrop3Consant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.SearchUtil;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;

import java.io.Serializable;

import raindrop3.dns.com.R;

/**
 * 搜索商品
 * 
 * 
 */
public class SearchGoodsFragment extends BaseDetailFragment implements
Raindrop3Consant {

	/*****************
	 * 需要的变量初始化
	 ******************/

	// 数据排序：默认排序
	private final int SORT_DEFAULT = 0;
	// 数据排序：价格排序
	private final int SORT_PRICE = 1;
	/**
	 * Stays -1 until initData sets SORT_DEFAULT; after that it holds the sort of the last request,
	 * which later refreshes reuse.
	 */
	private int sort = -1;

	/** 请求页面 **/
	private int pageNum = 1;

	/**
	 * Null when neither the intent nor the arguments carry "intentKey"; it is passed as is to the
	 * search helper.
	 */
	private String searchText = null;//上一个页面传来的搜索内容

	/*****************
	 * 需要控件初始化
	 ******************/
	private PullToRefreshListView listView = null;
	/**
	 * Built lazily by showProgress and set back to null by closeProgress, so the next showProgress
	 * builds a fresh dialog.
	 */
	private LoadingDialog myDialog = null;
	/**
	 * Only created in initViews, and only when the list has no adapter yet.
	 */
	private GoodsInfoListAdapter listAdapter = null;// listview的adapter
	private ErrorEmptyView errorView = null;

	/*****************
	 * 需要网络数据
	 ******************/
	private DataAsyncTaskPool dataPool = null;
	/**
	 * Only the latest task is kept, so onDestroyView can cancel only that one.
	 */
	private DataXmlAsyncTask dataAsyncTask = null;

	/*****************
	 * 数据交互
	 ******************/
	private DataServiceHelper dataServiceHelper = new DataServiceHelper() {

		@Override
		public void preExecute() {

		}

		@Override
		public Object doInBackground(Object... object) {

			// The network work runs inside the XML task, so nothing is computed here.
			return null;//不用

		}

		@Override
		public void postExecute(String token, Object result, Object... object) {
			// A result that arrives after onDestroyView nulled listView is dropped here.
			if (listView == null) {
				return;
			}

			/** 0是自动刷新；1是手动下拉刷新；2是底部加载 **/
			int type = (Integer) object[0];

			// object[0] is the type that request handed to dataPool.execute; the dialog closes for
			// every outcome before branching.
			closeProgress();

			// On failure both the header and the footer are reset, footer state 0, so the user can
			// pull or scroll to retry.
			if (result == null) {// 请求失败

				listView.onRefreshComplete();
				listView.onBottomRefreshComplete(0);

				errorData(type);
			} else if (result instanceof ErrorModel) {// 网络请求报错！
				ErrorModel mErrorModel = (ErrorModel) result;
				listView.onRefreshComplete();
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), mErrorModel
								.getErrorCode()));
				listView.onBottomRefreshComplete(0);

				errorData(type);
			} else if (result instanceof GoodsListModel) {
				GoodsListModel model = (GoodsListModel) result;

				updateList(model, type);//更新数据源
			}
		}

		/**自动刷新时如果出现网络错误，显示error界面**/
		private void errorData(int type) {
			// Only an automatic load (type 0) swaps the list for the error view; manual pulls and
			// bottom loads leave the rows already shown in place.
			if (type == 0) {
				errorView.updateView(ErrorEmptyView.MyType.Error, getActivity().getString(
						R.string.net_result_error));
				errorView.show();
				errorView
				.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {

					@Override
					public void onClick() {
						// A retry shows the dialog and goes through the refresh listener again,
						// which reloads page 1 with the current sort.
						showProgress();
						listView.onRefresh();
					}
				});
				listView.setVisibility(View.GONE);
			}
		}

		/** 更新数据源 **/
		private void updateList(GoodsListModel model, int type) {
			listView.onRefreshComplete();
			// The request succeeded, but the model reports a server-side error, which is shown as
			// a toast and then handled like a failed request.
			if (model.isError()) {
				ToastUtil.warnMessageByStr(getActivity()
						.getApplicationContext(), ErrorCodeUtil
						.convertErrorCode(getActivity()
								.getApplicationContext(), model.getMsg()));
				listView.onBottomRefreshComplete(0);

				errorData(type);
			} else {
				/*-----------更新底部加载状态-----------*/
				if (!model.hasNext()) {// 没有更多数据了
					// Footer state 3 marks that no further page exists; 0 leaves bottom loading
					// enabled.
					listView.onBottomRefreshComplete(3);
				} else {
					listView.onBottomRefreshComplete(0);
				}
				/** 服务器返回：空结果，显示backbar界面 **/
				if (model.getGoodsList() == null) {
					// A null list on page 1 hands control to SearchUtil.backHandler; on a later
					// page it is ignored and pageNum is left unchanged, so the next bottom load
					// asks for the same page again.
					if (model.getPage() == 1) {
						new SearchUtil().backHandler(getActivity());
					}
				} else {
					/*-----------更新数据源-----------*/
					if (model.getPage() == 1) {
						// An empty first page also goes to backHandler and returns before the list
						// is shown; otherwise the old rows are cleared so that a refresh or sort
						// change replaces the list instead of appending to it.
						if (model.getGoodsList() == null
								|| model.getGoodsList().isEmpty()) {
							new SearchUtil().backHandler(getActivity());
							return;
						} else {
							listAdapter.clearData();
						}
					}

					listAdapter.addGoodsModel(model);
					listAdapter.notifyDataSetChanged();

					// pageNum follows the page number the server returned; for example, after page
					// 3 arrives, the next bottom load asks for page 4.
					pageNum = model.getPage();

					listView.setVisibility(View.VISIBLE);
					errorView.hide();
				}
			}
		}

		/** 关闭网络加载的进度条 **/
		private void closeProgress() {
			// The dialog is nulled after cancel so that showProgress creates a new one next time.
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.cancel();
				myDialog = null;
			}
		}

	};



	/***************
	 * 初始化数据
	 ***************/
	protected void initData() {
		// Resets to page 1 and the default sort each time the data is initialised.
		super.initData();
		searchText = getSearchText();
		pageNum = 1;
		sort = SORT_DEFAULT;
	}

	/** 获取intent传递来的搜索内容 **/
	private String getSearchText() {
		// The activity intent wins over the fragment arguments; a Serializable that is not a
		// String makes the cast throw ClassCastException.
		Serializable object = getActivity().getIntent().getSerializableExtra(
				"intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable("intentKey");
		}
		return (String) object;
	}

	/** 网络请求
	 * @param page 请求页面
	 * @param sort 数据排序
	 * @param type 0是自动刷新；1是手动下拉刷新；2是底部加载
	 * **/
	private void request(int page, int sort, int type) {
		// Each request asks for a page of 20 items.
		SearchContentXmlHelper xmlHelper = new SearchContentXmlHelper("1",
				searchText, sort, page, 20, getActivity());

		// A fresh pool and task are built per call; the field is overwritten, so the earlier task
		// is no longer reachable from onDestroyView.
		dataPool = new DataAsyncTaskPool();
		dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(dataAsyncTask, type);
		this.sort = sort;
	}

	/*********************************
	 * 初始化控件
	 **********************************/
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/**初始化View**/
		final View view = inflater.inflate(R.layout.raindrop3_style_search_goods, null);
		super.initViews(view);

		/**查找控件**/
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);

		/**初始化数据**/
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Both branches restart at page 1; isHand only picks type 1 or 0, and that choice
				// decides whether a failure shows the error view.
				int page = pageNum;
				//刷新时从第一页开始请求
				if (listView.isHand()) {
					page = 1;
					request(page, sort, 1);
				} else {
					page = 1;
					request(page, sort, 0);
				}
			}
		});
		listView.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

			@Override
			public void onRefresh() {
				// Bottom loading asks for the page after the last one received, for example page 3
				// after page 2.
				int page = pageNum + 1;
				request(page, sort, 2);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						DetailShareActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_GOODS_DETAIL_FRAGMENT);
				// Positions include the pull-to-refresh header rows, so the header count is
				// subtracted before the adapter is indexed.
				intent.putExtra("intentKey", listAdapter
						.getItem(position - listView.getHeaderViewsCount()));
				getActivity().startActivity(intent);
			}
		});

		/**绑定listadapter**/
		if (listView.getAdapter() == null) {
			// The adapter exists before the first load starts.
			listAdapter = new GoodsInfoListAdapter(TAG, 1, getActivity());
			listView.setAdapter(listAdapter);
		}
		/**第一次从网络刷新数据**/
		listView.onRefresh();


		/**控制商品排序**/
		RadioGroup options = (RadioGroup) view.findViewById(R.id.options);
		// The first load has already started before this listener is attached, with the sort that
		// initData set.
		options
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedID) {
				control(view, checkedID);
			}

			private void control(View view, int selected) {
				// The checked button gets the selected colour and the other the unselected one;
				// recommend sets the default sort and price sets the price sort, and both reload
				// from page 1.
				int[] radioBtn = new int[] { R.id.backbar_recommend,
						R.id.backbar_price };
				RadioButton rb = null;
				for (int i = 0; i < radioBtn.length; i++) {
					rb = (RadioButton) view.findViewById(radioBtn[i]);
					if (radioBtn[i] == selected) {
						rb.setTextColor(getActivity().getResources()
								.getColor(R.color.backbar_switch_selected));
						if (radioBtn[i] == R.id.backbar_recommend) {
							sort = SORT_DEFAULT;
							listView.onRefresh();
						} else {
							sort = SORT_PRICE;
							listView.onRefresh();
						}
					} else {
						rb.setTextColor(getActivity().getResources().getColor(
								R.color.backbar_switch_unselect));
					}
				}
			}
		});

		/**搜索按钮**/
		Button search = (Button) view.findViewById(R.id.search);
		// The search button is hidden on this screen.
		search.setVisibility(View.GONE);

		/**模式切换**/
		CheckBox switchButton = (CheckBox) view
				.findViewById(R.id.switchButton);
		switchButton
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means large pictures: state 0 with no divider; unchecked means small
				// pictures: state 1 with a 1-pixel divider.
				if (listAdapter != null) {
					if (isChecked) {// 大图
						listView.setDividerHeight(0);
						listAdapter.setState(0);
					} else {// 小图
						listView.setDividerHeight(1);
						listAdapter.setState(1);
					}
				}
			}

		});



		return view;
	}

	/*********************************
	 * 销毁时执行
	 **********************************/
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling interrupts the running task; the fields nulled below make any late
		// postExecute return early.
		if (dataAsyncTask != null) {
			dataAsyncTask.cancel(true);
		}
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		dataAsyncTask = null;//释放对象网络

		if (listAdapter != null) {
			listAdapter.gc();
		}
		listAdapter = null;

		listView = null;

		dataPool = null;
	}

	/** 显示进度条 **/
	private void showProgress() {
		// The dialog cannot be dismissed by touching outside it, but the key listener cancels it
		// on Back and returns true, which consumes every key.
		if (myDialog == null) {
			myDialog = new LoadingDialog(getActivity(), R.style.my_dialog);
			myDialog.setCancelable(false);
			myDialog
			.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						myDialog.cancel();
						break;
					}
					return true;
				}
			});
		}
		// Shown only while the fragment is still attached to its activity.
		if (myDialog != null && !myDialog.isShowing() && !isDetached()) {
			myDialog.show();
		}
	}
}
