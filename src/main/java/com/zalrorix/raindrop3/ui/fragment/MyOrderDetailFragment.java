/*
 * Shows one order's detail in a fragment and lets the user act on it. It loads the order by id
 * into a header, an item list and a footer, then sets the footer buttons from the order's pay way
 * and status. Each button click posts a status change, or starts an Alipay payment. Every request
 * goes through the shared dataPool and dataServiceHelper, whose postExecute routes the reply to
 * updateView by an int mode code: 1 is the detail load; 211, 411, 311 and 511 are the warn,
 * confirm, cancel and delete actions.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import com.zalrorix.android.util.StringBundleUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.zalrorix.raindrop3.service.model.ShoppingCardModelList;
import com.zalrorix.raindrop3.service.net.MyOrderDetailXmlHelper;
import com.zalrorix.raindrop3.service.net.MyOrderStatusXmlHelper;
import com.zalrorix.raindrop3.ui.adapter.ShoppingCardItemAdapter;
import com.zalrorix.raindrop3.ui.constant.OrderConstant;
import com.zalrorix.raindrop3.ui.view.ErrorEmptyView;

import java.util.ArrayList;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * Implements OrderConstant, so its constants are in scope here without qualification.
 */
public class MyOrderDetailFragment extends BaseRaindrop3Fragment implements OrderConstant {

	/**
	 * Intent extra key that initData reads the order id from; callers starting the host activity
	 * must put the id under it.
	 */
	public static final String ORDER_ID = "orderId";
	/**
	 * Mode code for the detail load; only this mode swaps the list for the error or empty page.
	 */
	private static final int CONTENT_MODE = 1;
	private TextView nameText, telText, orderTelText, addrText, freeText,
			freightText, countText, statusText;
	private TextView nameWarnText, telWarnText, addrWarnText;
	private View addrView;
	private Button btn1, btn2;
	private String orderId;
	private DataXmlAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;
	private DataAsyncTaskPool dataPool;
	private MyOrderDetailXmlHelper xmlHelper;
	private MyOrderStatusXmlHelper xmlHelper2;
	private ListView listView;
	private ErrorEmptyView errorView;
	private ShoppingCardItemAdapter adapter;
	private ShoppingCardModelList modelList;
	/**
	 * Set on the host activity before it finishes, after a confirm, cancel or delete succeeds or a
	 * payment reports success.
	 */
	public static final int RESULT_CODE = 1991;

	/**
	 * Builds the adapter, both XML helpers, the task pool and the shared callback that initViews
	 * and the click listeners rely on.
	 */
	@Override
	protected void initData() {
		// The order id comes from the host activity's intent, not from fragment arguments, so it
		// stays null if that extra is absent.
		orderId = getActivity().getIntent().getStringExtra(ORDER_ID);
		adapter = new ShoppingCardItemAdapter(context, TAG,
				new ArrayList<ShoppingCarModel>());
		xmlHelper = new MyOrderDetailXmlHelper(context);
		xmlHelper2 = new MyOrderStatusXmlHelper(context);
		dataPool = new DataAsyncTaskPool();

		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
				showLoadDialog();
			}

			@Override
			public Object doInBackground(Object... params) {
				return null;
			}

			// params[0] is cast to Integer as the mode; every dataPool.execute call in this class
			// passes an int second argument for it.
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result, (Integer) params[0]);
			}
		};
	}

	/**
	 * Inflates the list and attaches the address header and price/status footer, then starts the
	 * first load.
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_detail_fragment,
				container, false);

		listView = (ListView) view.findViewById(R.id.refresh_list);
		View header = inflater.inflate(
				R.layout.order_confirm_fragment_header, null);
		nameText = (TextView) header.findViewById(R.id.name_text);
		telText = (TextView) header.findViewById(R.id.tel_text);
		addrText = (TextView) header.findViewById(R.id.address_text);
		nameWarnText = (TextView) header.findViewById(R.id.name_title_text);
		telWarnText = (TextView) header.findViewById(R.id.tel_title_text);
		addrWarnText = (TextView) header.findViewById(R.id.address_title_text);
		addrView = header.findViewById(R.id.address_line);
		View footer = inflater.inflate(
				R.layout.my_order_detail_fragment_footer, null);
		freeText = (TextView) footer.findViewById(R.id.goods_hint_text);
		freightText = (TextView) footer.findViewById(R.id.goods_freight_text);

		countText = (TextView) footer.findViewById(R.id.goods_total_price_text);
		orderTelText = (TextView) footer.findViewById(R.id.order_detail_tel_text);
		statusText = (TextView) footer.findViewById(R.id.order_detail_status);
		btn1 = (Button) footer.findViewById(R.id.my_order_detail_button1);
		btn2 = (Button) footer.findViewById(R.id.my_order_detail_button2);
		// Header and footer are added before setAdapter, which older Android ListView versions
		// require.
		listView.addHeaderView(header);
		listView.addFooterView(footer);
		errorView = (ErrorEmptyView) view.findViewById(R.id.error_view);
		listView.setAdapter(adapter);
		// Loading starts only after listView has its adapter and every view field is bound, since
		// updateView writes to them.
		onRefreshEvent();

		return view;
	}

	/**
	 * Both buttons dispatch on their current label, so the text that updateViews puts on a button
	 * decides which request a click sends.
	 */
	@Override
	protected void initWidgetActions() {
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label is matched against the string resources, so a label not among them
				// makes the click do nothing.
				String text = btn1.getText().toString().trim();
				if (text.equals(getResources().getString(
						R.string.order_detail_warn))) {
					// The first updateData argument selects the action and the execute code tags
					// the reply: 1/211 warn, 2/411 confirm receipt, 3/311 cancel, 4/511 delete.
					xmlHelper2.updateData(1, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 211);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_ok))) {
					xmlHelper2.updateData(2, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 411);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_cancel))) {
					xmlHelper2.updateData(3, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 311);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_delete))) {
					xmlHelper2.updateData(4, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 511);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_pay))) {
					goToPay();
				}
			}
		});

		// Same dispatch as btn1; updateViews gives btn2 any of the labels depending on status, so
		// both buttons need the full set.
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = btn2.getText().toString().trim();
				if (text.equals(getResources().getString(
						R.string.order_detail_warn))) {
					xmlHelper2.updateData(1, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 211);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_ok))) {
					xmlHelper2.updateData(2, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 411);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_cancel))) {
					xmlHelper2.updateData(3, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 311);
				} else if (text.equals(getResources().getString(
						R.string.order_detail_delete))) {
					xmlHelper2.updateData(4, orderId);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper,
							xmlHelper2);
					dataPool.execute(asyncTask, 511);
				} else if (text.equals(getResources().getString(R.string.order_detail_pay))) {
					goToPay();
				}
			}
		});
		// Dials the order's contact number once a load has filled modelList; before that, or with
		// an empty number, it shows a warning instead.
		orderTelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (modelList != null && !TextUtils.isEmpty(modelList.getTel())) {
					SystemIntentUtil.gotoTel(context, modelList.getTel());
				} else {
					ToastUtil.warnMessageById(context, "order_phone_call_none");
				}
				
			}
		});
	}

	/**
	 * Handles every reply, both the detail load and the actions: it hides the loading dialog, then
	 * checks null, ErrorModel and BaseModel.isError in that order before using the result.
	 */
	private void updateView(Object object, int mode) {
		hideLoadDialog();
		if (object == null) {
			ToastUtil.warnMessageById(context, "load_data_fail");
			// errorView only acts for CONTENT_MODE, so a failed action shows a toast but leaves
			// the loaded detail on screen.
			errorView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context,
					ErrorCodeUtil
							.convertErrorCode(context, errorModel.getErrorCode()));
			errorView(mode);
		} else {// object instanceof BaseModel
			BaseModel result = (BaseModel) object;
			if (result.isError()) {
				ToastUtil.warnMessageByStr(context,
						ErrorCodeUtil.convertErrorCode(context, result.getMsg()));
				errorView(mode);
			} else if (mode == CONTENT_MODE) {
				modelList = (ShoppingCardModelList) object;
				List<ShoppingCarModel> list = modelList.getList();
				if (list == null) {
					ToastUtil.warnMessageById(context, "load_data_fail");
					errorView(mode);
				} else {
					resetView();
					onRefreshPostExecute(list, mode);
				}
			} else {
				// Action replies always show the server message; only 411, 311 and 511 then close
				// the screen with RESULT_CODE, while a 211 warn keeps the page open.
				ToastUtil.warnMessageByStr(context.getApplicationContext(),
						ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
				// 这些函数执行后应该刷新界面
			    if (!result.isError() && (mode == 411 || mode == 311 || mode == 511)) {
			    	getActivity().setResult(RESULT_CODE);
			    	getActivity().finish();
			    }
			}
		}
	}

	// 刷新
	protected void onRefreshEvent() {
		xmlHelper.updateData(orderId); // 更新参数
		// 连接服务器，获取数据
		asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
		// The reply reaches updateView with mode 1 through dataServiceHelper.postExecute.
		dataPool.execute(asyncTask, CONTENT_MODE);
	}

	/**
	 * An empty item list shows the empty page instead of the header and footer details; otherwise
	 * the adapter gets the new list before the header and footer are filled.
	 */
	private void onRefreshPostExecute(List<ShoppingCarModel> result, int mode) {
		if (result.isEmpty()) {
			emptyView(mode);
		} else {
			adapter.setList(result);
			adapter.notifyDataSetChanged();
			updateViews();
		}
	}

	/**
	 * Reveals the header fields, then fills header and footer from modelList, so it must run only
	 * after a successful CONTENT_MODE reply.
	 */
	private void updateViews() {
		showView(nameText);
		showView(nameWarnText);
		showView(telWarnText);
		showView(telText);
		showView(addrWarnText);
		showView(addrText);
		showView(addrView);
		nameText.setText(modelList.getName());
		telText.setText(modelList.getPhoneNum());
		if (!TextUtils.isEmpty(modelList.getTel())) {
			orderTelText.setText(modelList.getTel());
		} else {
			orderTelText.setText(getResources().getString(R.string.order_phone_call_none));
		}
		addrText.setText(modelList.getAddr());
		try {
			// The free-shipping hint shows only when the value parses to more than zero, e.g. "0"
			// or null hides it; a value that fails to parse throws NumberFormatException, which
			// the catch absorbs, leaving freeText as it was.
			if (modelList.getFree() != null) {
				if (Double.parseDouble(modelList.getFree()) > 0) {
					freeText.setText(StringBundleUtil.resolveString(R.string.order_detail_free,"" + modelList.getFree(), context));
				} else {
					freeText.setVisibility(View.GONE);
				}
			} else {
				freeText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		freightText.setText(getResources().getString(R.string.order_detail_freight) + modelList.getFreight());
		countText.setText(getResources().getString(R.string.order_detail_count) + modelList.getTotalPrice());
		// Pay way 1 has no pay step, so its status 2 offers warn plus cancel; pay way 2 starts at
		// status 1 with pay plus cancel. Any other pay way or status leaves the status text and
		// buttons untouched.
		if (modelList.getPayWay() == 1) {
			switch (modelList.getStatus()) {
			case 2:
				statusText.setText(getResources().getString(R.string.order_detail_status_confirm));
				btn1.setText(getResources().getString(R.string.order_detail_warn));
				btn1.setBackgroundResource(R.drawable.my_order_detail_warn);
				btn2.setText(getResources().getString(R.string.order_detail_cancel));
				btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
				showView(btn1);
				showView(btn2);
				break;
			// From status 3 on, only btn2 stays visible, with confirm at 3 and delete at 4; status
			// 5 hides both buttons.
			case 3:
				statusText.setText(getResources().getString(R.string.order_detail_status_sended));
				btn2.setText(getResources().getString(R.string.order_detail_ok));
				btn2.setBackgroundResource(R.drawable.my_order_detail_ok);
				hideView(btn1);
				showView(btn2);
				break;
			case 4:
				statusText.setText(getResources().getString(R.string.order_detail_status_finish));
				btn2.setText(getResources().getString(R.string.order_detail_delete));
				btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
				hideView(btn1);
				showView(btn2);
				break;
			case 5:
				statusText.setText(getResources().getString(R.string.order_detail_status_cancel));
				hideView(btn1);
				hideView(btn2);
				break;
			default:
				break;
			}
		} else if (modelList.getPayWay() == 2) {
			switch (modelList.getStatus()) {
			case 1:
				statusText.setText(getResources().getString(R.string.order_detail_status_paying));
				btn1.setText(getResources().getString(R.string.order_detail_pay));
				btn1.setBackgroundResource(R.drawable.my_order_detail_pay);
				btn2.setText(getResources().getString(R.string.order_detail_cancel));
				btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
				showView(btn1);
				showView(btn2);
				break;
			// Once paid, status 2 under pay way 2 offers only the warn action on btn2.
			case 2:
				statusText.setText(getResources().getString(R.string.order_detail_status_confirm));
				btn2.setText(getResources().getString(R.string.order_detail_warn));
				btn2.setBackgroundResource(R.drawable.my_order_detail_warn);
				hideView(btn1);
				showView(btn2);
				break;
			case 3:
				statusText.setText(getResources().getString(R.string.order_detail_status_sended));
				btn2.setText(getResources().getString(R.string.order_detail_ok));
				btn2.setBackgroundResource(R.drawable.my_order_detail_ok);
				hideView(btn1);
				showView(btn2);
				break;
			case 4:
				statusText.setText(getResources().getString(R.string.order_detail_status_finish));
				btn2.setText(getResources().getString(R.string.order_detail_delete));
				btn2.setBackgroundResource(R.drawable.my_order_detail_delete);
				hideView(btn1);
				showView(btn2);
				break;
			case 5:
				statusText.setText(getResources().getString(R.string.order_detail_status_cancel));
				hideView(btn1);
				hideView(btn2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 使用支付宝支付<br>
	 * 首先初始化支付宝(Alipay alipay = new Alipay(activity))，<br>
	 * 然后执行支付动作payByApliay
	 * */
	private void goToPay() {
		// Does nothing until a detail load has set modelList, since the amount comes from it.
		if (modelList != null) {
			// PartnerConfig holds static fields, so they are rewritten from resources before each
			// payment, and the last write is what any later Alipay call reads.
			PartnerConfig.PARTNER = getString(R.string.alipay_partner);
			PartnerConfig.SELLER = getString(R.string.alipay_seller);
			PartnerConfig.RSA_ALIPAY_PUBLIC = getString(R.string.alipay_public_key);
			PartnerConfig.RSA_PRIVATE = getString(R.string.alipay_private_key);
			// The notify URL is the main domain from BaseUrlControlUtil, then the notify path,
			// then the company id, joined with no separator.
			PartnerConfig.NOTIFY_URL = BaseUrlControlUtil.getInstance(context)
					.getMainUrlDomainName()
					+ getString(R.string.alipy_notify_url)
					+ getString(R.string.companyid);
			// The app name is sent as both product name and description, and the order id doubles
			// as the payment's order number.
			sendPayByAlipay(result, orderId, AppUtil.getAppName(context),
					AppUtil.getAppName(context), modelList.getCount());
		}
	}

	/**
	 * A new Alipay object is built on the host activity for each payment, and the outcome goes to
	 * the given callback.
	 */
	private void sendPayByAlipay(PayResultInterface back, String orderId,
			String productName, String productIntro, String totalPrice) {
		Alipay pay = new Alipay(getActivity());
		pay.payByAlipay(orderId, productName, productIntro, totalPrice, back);
	}

	/**
	 * A true result closes the screen with RESULT_CODE; a false result or error code leaves it
	 * open with no message.
	 */
	private PayResultInterface result = new PayResultInterface() {

		@Override
		public void result(boolean result, int errorCode) {
			// The null check covers a result arriving after the fragment has left its activity.
			if (result && getActivity() != null) {
		    	getActivity().setResult(RESULT_CODE);
		    	getActivity().finish();
			}
		}
	};

	/**
	 * 加载空白页
	 * 
	 * @param mode
	 *            表示当前是刷新还是加载更多， 1表示刷新
	 */
	protected void emptyView(int mode) {
		// 显示空白页面
		if (mode == CONTENT_MODE) {
			// The empty page has a no-op click listener, so tapping it does not retry.
			hideView(listView);
			errorView.updateView(ErrorEmptyView.MyType.Empty);
			errorView.show();
			errorView
					.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
						@Override
						public void onClick() {
							// 显示空白点击事件
						}
					});
		}
	}

	/**
	 * 加载错误页
	 * 
	 * @param mode
	 *            表示当前是刷新还是加载更多， 1表示刷新
	 */
	protected void errorView(int mode) {
		// Error page for a failed detail load; tapping it shows the loading dialog and repeats the
		// whole load.
		if (mode == CONTENT_MODE) {
			hideView(listView);
			errorView.updateView(ErrorEmptyView.MyType.Error);
			errorView.show();
			errorView
					.setMyOnClickListener(new ErrorEmptyView.MyOnClickListener() {
						@Override
						public void onClick() {
							showLoadDialog();
							onRefreshEvent();
						}
					});
		}
	}

	// 重新加载视图
	protected void resetView() {
		// Undoes emptyView and errorView before new data is shown, so a retry that succeeds brings
		// the list back.
		showView(listView);
		errorView.hide();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// asyncTask holds only the most recently started request, so that is the one cancelled
		// here; the adapter's bitmaps are then recycled as the views go away.
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		adapter.recycleBitmaps();
	}
}
