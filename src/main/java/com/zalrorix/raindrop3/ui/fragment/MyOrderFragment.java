/*
 * Shows a paged list of the user's orders in a pull-to-refresh list, and lets each row open its
 * detail screen, start a payment, or send a status change for the order. All network work goes
 * through one DataServiceHelper, whose postExecute reads the integer mode given to
 * dataPool.execute: 211, 311, 411 and 511 go to updateStatusView, and the list loads (0, 1, 2) go
 * to updateView. Loading starts from initWidgetActions, so initData must already have built the
 * adapter, helpers and pool. After a status change that succeeds, a payment that succeeds, or a
 * qualifying detail result, the list scrolls to the top and the handler triggers a pull refresh
 * 300 ms later.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alipay.android.api.Alipay;
import com.alipay.android.api.PartnerConfig;
import com.alipay.android.api.PayResultInterface;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.MyOrderModel;
import com.zalrorix.raindrop3.service.model.MyOrderModelList;
import com.zalrorix.raindrop3.service.net.MyOrderListXmlHelper;
import com.zalrorix.raindrop3.service.net.MyOrderStatusXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.MyOrderAdapter;
import com.zalrorix.raindrop3.ui.constant.OrderConstant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 我的订单
 * 
 * 
 */
public class MyOrderFragment extends BaseRaindrop3Fragment implements
		OrderConstant {
	/**
	 * Request code for the order detail screen; onActivityResult reacts only to this code.
	 */
	private static final int RESPONSE_CODE = 1990;
	private ErrorEmptyView errorView;
	private MyOrderListXmlHelper xmlHelper;
	private MyOrderStatusXmlHelper xmlHelper2;
	private DataServiceHelper dataServiceHelper;
	private PullToRefreshListView pullToRefreshListView;
	private MyOrderAdapter adapter;
	private List<MyOrderModel> list;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask asyncTask;
	/**
	 * Next page to ask for when loading more. A refresh always fetches page 1, so it resets this
	 * to 2, and each successful load-more adds one.
	 */
	private int pageNum = 1;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * fragment. Every message here uses what 0 and just re-runs the list refresh; onDestroyView
	 * removes any pending ones.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pullToRefreshListView.onRefresh();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 0) {
			boolean bo = resultCode == 1991;
			// The list refreshes only when the detail screen returns on RESPONSE_CODE with result
			// code 1991; any other result leaves it as it is.
			if (requestCode == RESPONSE_CODE && bo) {
				pullToRefreshListView.goToTop();
				// The refresh runs 300 ms later through the handler, so it is dropped if
				// onDestroyView clears the messages first.
				handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	@Override
	protected void initData() {
		// The adapter keeps this same list object; the post-execute methods change it in place and
		// then notify the adapter.
		list = new ArrayList<MyOrderModel>();
		adapter = new MyOrderAdapter(context, TAG, list);
		adapter.setListener(new MyOrderAdapter.ItemClickListener() {

			// 订单详情
			@Override
			public void clickItem(MyOrderModel model) {
				Intent intent = new Intent(context, DetailToolActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_DETAIL_FRAGMENT);
				intent.putExtra("title",
						context.getResources().getString(
								R.string.order_detail_title));
				intent.putExtra("orderId", model.getOrderID());
				startActivityForResult(intent, RESPONSE_CODE);
			}

			@Override
			public void clickBtn(MyOrderModel model) {
				// Status 1 opens payment. Status 2 sends status code 1 under mode 211, and status
				// 3 sends code 2 under mode 411. Other statuses do nothing on this button.
				if (model.getStatus() == 1) {// 去支付
					goToPay(model);
				} else if (model.getStatus() == 2) {
					showLoadDialog();
					// Every status action shares xmlHelper2, so each click overwrites its request
					// data just before the task is built.
					xmlHelper2.updateData(1,
							model.getOrderID());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 211);
				} else if (model.getStatus() == 3) {
					showLoadDialog();
					xmlHelper2.updateData(2,
							model.getOrderID());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 411);
				}
			}

			@Override
			public void deleteBtn(MyOrderModel model) {
				showLoadDialog();
				// Status 4 sends status code 4 under mode 511; any other status sends code 3 under
				// mode 311.
				if (model.getStatus() == 4) {
					xmlHelper2.updateData(4,
							model.getOrderID());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 511);
				} else {
					xmlHelper2.updateData(3,
							model.getOrderID());
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 311);
				}
			}
		});
		xmlHelper = new MyOrderListXmlHelper(context);
		xmlHelper2 = new MyOrderStatusXmlHelper(context);
		dataPool = new DataAsyncTaskPool();
		// preExecute does nothing and doInBackground returns null. The fetched result arrives in
		// postExecute, with the mode given to dataPool.execute as params[0].
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				// The unboxing assumes each execute call passes an Integer mode, which every call
				// site in this class does.
				int mode = (Integer) params[0];
				// 状态操作的模式走单独的处理
				if (mode == 211 || mode == 311
						|| mode == 511 || mode == 411) {
					updateStatusView(result, mode);
				} else {
					updateView(result, mode);
				}
			}

		};
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_fragment, container,
				false);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_list);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// When isHand() is true this runs mode 1 (onRefreshEvent), otherwise mode
						// 0 (onLoadEvent). Both fetch page 1 with 20 items and differ only in how
						// a failure is shown.
						if (pullToRefreshListView.isHand())
							onRefreshEvent();
						else
							onLoadEvent();
					}

				});
		pullToRefreshListView
				.setOnBottomRefreshListener(new PullToRefreshListView.OnBottomRefreshListener() {

					@Override
					public void onRefresh() {
						onMoreEvent();
					}
				});
		pullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});

		pullToRefreshListView.setAdapter(adapter);
		// The first load starts here, so initData must have run before this.
		pullToRefreshListView.onRefresh();
	}

	/***
	 * 状态操作
	 * 
	 * @param object
	 * @param mode
	 */
	private void updateStatusView(Object object, int mode) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil
					.warnMessageByStr(
							context,
							ErrorCodeUtil.convertErrorCode(context,
									errorModel.getErrorCode()));
		} else {
			// result.getMsg() is shown as a toast on success as well as on error.
			BaseModel result = (BaseModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(
							context.getApplicationContext(), result.getMsg()));
			// On success, modes 311, 411 and 511 reload the list; mode 211 only shows the message
			// and leaves the list unchanged.
			if (!result.isError() && mode != 211) {// 无错
				pullToRefreshListView.goToTop();
				handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	}

	// 刷新列表
	private void updateView(Object object, int mode) {
		hideLoadDialog();
		// Only the refresh modes 0 and 1 close the pull-down header; load-more mode 2 is closed
		// through onBottomRefreshComplete in each branch below.
		if (mode == 0 || mode == 1)
			pullToRefreshListView.onRefreshComplete();
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			pullToRefreshListView.onBottomRefreshComplete(0);
			// errorView replaces the list only in mode 0. In modes 1 and 2 the failure appears
			// only as a toast and the current rows stay.
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil
					.warnMessageByStr(
							context,
							ErrorCodeUtil.convertErrorCode(context,
									errorModel.getErrorCode()));
			pullToRefreshListView.onBottomRefreshComplete(0);
			errorView(mode);
		} else {
			BaseModel base = (BaseModel) object;
			if (base.isError()) {
				ToastUtil
						.warnMessageByStr(
								context,
								ErrorCodeUtil.convertErrorCode(context,
										base.getMsg()));
				pullToRefreshListView.onBottomRefreshComplete(0);
				errorView(mode);
			} else {
				// The cast assumes a non-error result from this helper is a MyOrderModelList.
				MyOrderModelList modelList = (MyOrderModelList) object;
				List<MyOrderModel> mList = modelList.getList();
				if (mList == null) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					pullToRefreshListView.onBottomRefreshComplete(0);
					errorView(mode);
				} else {
					resetView();
					boolean hasNext = modelList.hasNext();
					// Example: a refresh sets pageNum to 2, the next load-more asks for page 2,
					// and on success pageNum becomes 3. A failed load-more leaves pageNum
					// unchanged, so a retry asks for the same page.
					if (mode == 0
							|| mode == 1) {
						pageNum = 2;
						onRefreshPostExecute(mList, mode, hasNext);
					} else {
						// Passes 2 as the mode argument, which onMorePostExecute does not read.
						onMorePostExecute(mList, 2, hasNext);
						pageNum++;
					}
				}
			}

		}

	}

	protected void onLoadEvent() {
		// Always asks for page 1 with 20 items; onMoreEvent uses the same page size.
		xmlHelper.updateData(1, 20);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, 0);
	}

	protected void onRefreshEvent() {
		xmlHelper.updateData(1, 20);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, 1);

	}

	protected void onMoreEvent() {
		xmlHelper.updateData(pageNum, 20);
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		dataPool.execute(asyncTask, 2);
	}

	/***
	 * 支付
	 * 
	 * @param model
	 */
	private void goToPay(MyOrderModel model) {
		if (model != null) {
			// PartnerConfig fields are static, so each payment writes them globally before the
			// payment task runs. The notify URL joins the current main domain with two string
			// resources.
			PartnerConfig.PARTNER = getString(R.string.alipay_partner);
			PartnerConfig.SELLER = getString(R.string.alipay_seller);
			PartnerConfig.RSA_ALIPAY_PUBLIC = getString(R.string.alipay_public_key);
			PartnerConfig.RSA_PRIVATE = getString(R.string.alipay_private_key);
			PartnerConfig.NOTIFY_URL = BaseUrlControlUtil.getInstance(context)
					.getMainUrlDomainName()
					+ getString(R.string.alipy_notify_url)
					+ getString(R.string.companyid);
			// The app name is passed as both subject and body, and the result field is the
			// callback that refreshes the list after a successful payment.
			sendPayByAlipay(result, model.getOrderID(), AppUtil
					.getAppName(context), AppUtil.getAppName(context), model
					.getPrice());
		}

	}

	/**
	 * The getActivity() check keeps a result that arrives after the fragment detaches from
	 * touching the list; errorCode is not used.
	 */
	private PayResultInterface result = new PayResultInterface() {
		@Override
		public void result(boolean result, int errorCode) {
			if (result && MyOrderFragment.this.getActivity() != null) {
				pullToRefreshListView.goToTop();
				handler.sendEmptyMessageDelayed(0, 300);
			}
		}
	};

	/**
	 * 支付宝支付
	 * 
	 * @param back
	 *            支付结果回调
	 * @param outTradeNo
	 *            订单号
	 * @param subject
	 *            名称
	 * @param body
	 *            描述
	 * @param price
	 *            价钱
	 */
	private void sendPayByAlipay(PayResultInterface back, String outTradeNo,
			String subject, String body, String price) {
		// getActivity() is passed straight to the payment task, so the fragment must be attached
		// at this point.
		Alipay payTask = new Alipay(getActivity());
		payTask.payByAlipay(outTradeNo, subject, body, price, back);
	}

	private void onRefreshPostExecute(List<MyOrderModel> result, int mode,
			boolean hasNext) {
		// An empty first page leaves the old rows in list but hides the list behind the empty
		// view, and the footer gets code 2.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(2);
			emptyView(mode);
		} else {
			// The contents are replaced in place instead of assigning a new list, so the adapter's
			// reference stays valid. result is cleared once its rows are copied.
			list.clear();
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			// Footer code 0 when the response reports more pages, 3 otherwise.
			if (hasNext)
				pullToRefreshListView.onBottomRefreshComplete(0);
			else
				pullToRefreshListView.onBottomRefreshComplete(3);
		}
	}

	private void onMorePostExecute(List<MyOrderModel> result, int mode,
			boolean hasNext) {
		// An empty page only closes the footer with code 3 and keeps the current rows.
		if (result.isEmpty()) {
			pullToRefreshListView.onBottomRefreshComplete(3);
		} else {
			// New rows are appended after the existing ones without checking for duplicates.
			list.addAll(result);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			result.clear();
			if (hasNext)
				pullToRefreshListView.onBottomRefreshComplete(0);
			else
				pullToRefreshListView.onBottomRefreshComplete(3);
		}

	}

	protected void emptyView(int mode) {
		// The empty view covers both refresh modes, unlike errorView, which covers only mode 0;
		// its click listener does nothing.
		if (mode == 0 || mode == 1) {
			hideView(pullToRefreshListView);
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
				@Override
				public void onClick() {

				}

			});
		}
	}

	protected void errorView(int mode) {
		// Only mode 0 swaps the list for the error view; clicking it shows the loading dialog and
		// triggers a pull refresh again.
		if (mode == 0) {
			hideView(pullToRefreshListView);
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			errorView.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
				@Override
				public void onClick() {
					showLoadDialog();
					pullToRefreshListView.onRefresh();
				}

			});
		}
	}

	/**
	 * Called before any successful page is applied, so an earlier error or empty view is cleared.
	 */
	protected void resetView() {
		showView(pullToRefreshListView);
		errorView.hide();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels only the latest task, because each new request overwrites asyncTask.
		if (asyncTask != null)
			asyncTask.cancel(true);
		adapter.recycleBitmaps();
		// Removes any pending delayed refresh so it cannot run against a destroyed view.
		handler.removeMessages(0);
	}
}
