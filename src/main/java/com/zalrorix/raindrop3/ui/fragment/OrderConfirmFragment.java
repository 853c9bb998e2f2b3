/*
 * Confirms an order built from a cart list passed in the hosting activity's intent. The items are
 * shown in a ListView whose header holds the recipient and address and whose footer holds payment,
 * delivery, message, freight and total. Each choice is made on a DetailToolActivity screen opened
 * for a result, and onActivityResult routes the returned request and result codes to the matching
 * update method. The confirm button checks the choices, loads them into OrderConfirmXmlHelper and
 * runs a DataXmlAsyncTask through the pool. The result comes back through dataServiceHelper to
 * updateView, which opens the commit screen on success.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.helper.ShoppingCarServiceHelper;
import com.zalrorix.raindrop3.service.model.AddressModel;
import com.zalrorix.raindrop3.service.model.OrderCommitModel;
import com.zalrorix.raindrop3.service.model.ShoppingCardModelList;
import com.zalrorix.raindrop3.service.net.OrderConfirmXmlHelper;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.adapter.ShoppingCardItemAdapter;
import com.zalrorix.raindrop3.ui.constant.OrderConstant;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;

import raindrop3.dns.com.R;

public class OrderConfirmFragment extends BaseRaindrop3Fragment implements OrderConstant{
	
	/**
	 * Result code the commit screen returns on success; onActivityResult passes it on to this
	 * activity's own caller before finishing.
	 */
	public static final int RESULT_CODE = 1001;
	public static final String MODEL_LIST = "modelList";
	public static final String FROM_ORDER_CONFIRM = "fromOrderConfirm";
	public static final int FROM_ORDER_CONFIRM_TYPE = 6;
	/**
	 * Request codes for startActivityForResult, which onActivityResult uses to tell which screen
	 * has returned.
	 */
	public static final int TO_ORDER_METHOD_TYPE = 1;
	public static final int TO_SEND_METHOD_TYPE = 2;
	public static final int TO_ORDER_COMMIT_TYPE = 3;
	public static final int TO_NEW_ADDR_TYPE = 4;
	public static final int TO_ORDER_ADDRESS_LIST = 5;
	
	/**
	 * Values stored in payMethod and sent with the order; updateOrderMethodViews maps
	 * OrderMethodFragment's result codes onto them.
	 */
	public static final int PAY_AT_HOME = 1;
	public static final int PAY_BY_NET = 2;
	
	/**
	 * -1 means not chosen yet: the confirm button rejects a negative payMethod, sendTime or
	 * sendCall.
	 */
	private long addressId = -1l;//地址id
	private int payMethod = -1;//付款方式
	private int sendTime = -1;//送货时间
	private int sendCall = -1;//送货时是否打电话
	private ShoppingCardModelList modelList;//从Intent传入的商品数据
	
	private RelativeLayout headerBox;//header布局
	private TextView orderAddrText;//请选择订单地址
	private TextView nameTitle;//header部分收货人标题
	private TextView name;//header部分收货人
	private TextView telTitle;//header部分电话标题
	private TextView tel;//header部分电话
	private TextView addressTitle;//header部分地址标题
	private TextView address;//header部分地址
	private View addressLine;
	private View line;
	private TextView orderMethodText;//付款方式
	private TextView sendMethodText;//送货方式
	private EditText messageEdit;//留言编辑框
	private TextView hint;//提示信息
	private Button confirmBtn;//确认按钮，提交订单
	private Button phoneCall;//电话订单
	private TextView freight;//运费
	private TextView totalPrice;//总计
	private ListView listView;//列表
	
	private ShoppingCarServiceHelper helper;
	
	private ShoppingCardItemAdapter adapter;
	private DataAsyncTaskPool dataPool;
	private DataXmlAsyncTask asyncTask;
	private DataServiceHelper dataServiceHelper;
	private OrderConfirmXmlHelper xmlHelper;
	
	@Override
	protected void initData() {
		helper = new ShoppingCarServiceHelper(context);
		// The cart list must be in the intent, because the next line calls getList() on it and
		// initViews also reads it.
		modelList = (ShoppingCardModelList) getActivity().getIntent().getSerializableExtra(MODEL_LIST);
		adapter = new ShoppingCardItemAdapter(context, TAG, modelList.getList());
		xmlHelper = new OrderConfirmXmlHelper(context);
		
		dataPool = new DataAsyncTaskPool();
		// preExecute shows the loading dialog and postExecute passes the task result to
		// updateView, which hides it again.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
				showLoadDialog();
			}
			
			@Override
			public Object doInBackground(Object... params) {
				return null;
			}
			
			@Override
			public void postExecute(String TAG, Object result, Object... params) {
				updateView(result);
			}
		};
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen keeps the earlier selections unchanged.
		if(resultCode == Activity.RESULT_CANCELED){//取消返回
			return ;
		}
		
		// The payment branch accepts any result code and leaves the mapping to
		// updateOrderMethodViews. Every other branch needs one exact result code, and any other
		// pair is ignored. The 7777 and 9897 results both carry an "addADDRESS" extra, and 6666
		// carries "addressModel".
		if(requestCode == TO_ORDER_METHOD_TYPE){
			updateOrderMethodViews(resultCode);
		}else if(requestCode == TO_SEND_METHOD_TYPE && resultCode == 4997){
			updateSendMethodViews(data);
		}else if(requestCode == TO_ORDER_COMMIT_TYPE && resultCode == OrderConfirmFragment.RESULT_CODE){
			getActivity().setResult(OrderConfirmFragment.RESULT_CODE);
			getActivity().finish();
		}else if(requestCode == TO_NEW_ADDR_TYPE && resultCode == 7777){
			updateBuyerInfoViews(data);
		}else if(requestCode == TO_ORDER_ADDRESS_LIST && resultCode == 6666){
			updateAddressViews(data);
		}else if(requestCode == TO_ORDER_ADDRESS_LIST && resultCode == 9897){
			updateBuyerInfoViews(data);
		}
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_confirm_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.order_confirm_list);
		
		// Inflated with a null parent, so the ListView supplies the layout params once this is
		// added as a header.
		View headerView = inflater.inflate(R.layout.order_confirm_fragment_header, null);
		View footerView = inflater.inflate(R.layout.order_confirm_fragment_footer, null);
		
		headerBox = (RelativeLayout) headerView.findViewById(R.id.header_box);
		orderAddrText = (TextView) headerView.findViewById(R.id.order_addr_text);
		nameTitle = (TextView) headerView.findViewById(R.id.name_title_text);
		name = (TextView) headerView.findViewById(R.id.name_text);
		telTitle = (TextView) headerView.findViewById(R.id.tel_title_text);
		tel = (TextView) headerView.findViewById(R.id.tel_text);
		addressTitle = (TextView) headerView.findViewById(R.id.address_title_text);
		address = (TextView) headerView.findViewById(R.id.address_text);
		line = headerView.findViewById(R.id.line);
		addressLine = headerView.findViewById(R.id.address_line);

		orderMethodText = (TextView) footerView.findViewById(R.id.order_commit_order_method_text);
		sendMethodText = (TextView) footerView.findViewById(R.id.order_commit_send_method_text);
		confirmBtn = (Button) footerView.findViewById(R.id.order_confirm_btn);
		hint = (TextView) footerView.findViewById(R.id.goods_hint_text);
		freight = (TextView) footerView.findViewById(R.id.goods_freight_text);
		totalPrice = (TextView) footerView.findViewById(R.id.goods_total_price_text);
		phoneCall = (Button) footerView.findViewById(R.id.order_by_tel_btn);
		messageEdit = (EditText) footerView.findViewById(R.id.leave_message_edit);
		
		// Seeds addressId from the cart before the header is filled, so a cart with a saved
		// address can be confirmed without opening the address screens.
		addressId = modelList.getAddrId();
		updateModelList(modelList);
		// A free value of "20" is greater than 0, so the hint reads header text + "20" + footer
		// text. "0" or null hides the hint. Text that cannot be parsed throws
		// NumberFormatException, which is swallowed, and the hint keeps its layout text.
		try{
			if(modelList.getFree() != null){
				if(Double.parseDouble(modelList.getFree()) > 0){
					hint.setText(getString(R.string.order_hint_header) + modelList.getFree() + getString(R.string.order_hint_footer));
				} else {
					hint.setVisibility(View.GONE);
				}
			} else {
				hint.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			//金额解析失败时忽略提示
		}
		
		freight.setText(getString(R.string.order_freight) + modelList.getFreight());
		totalPrice.setText(getString(R.string.order_total_price) + modelList.getTotalPrice());
		
		// Header and footer are added before setAdapter, because older Android releases reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		return view;
	}
	
	/**
	 * 修改地址信息视图列表
	 * @param data
	 */
	private void updateAddressViews(Intent data){
		// Only the three header texts and addressId change here; modelList and the visibility of
		// the header views are left as they were.
		if(data != null){
			AddressModel addressModel = (AddressModel) data.getSerializableExtra("addressModel");
			name.setText(addressModel.getName());
			tel.setText(addressModel.getTel());
			address.setText(addressModel.getAddress());
			addressId = addressModel.getId();
		}
	}
	
	/**
	 * 修改付款方式视图列表
	 * @param resultCode
	 */
	private void updateOrderMethodViews(int resultCode){
		// Any other result code leaves payMethod and its text unchanged.
		if(resultCode == OrderMethodFragment.RESULT_BY_ALIPAY){
			payMethod = PAY_BY_NET;
			orderMethodText.setText(getResources().getString(
					R.string.order_method_by_alipay));
		}else if(resultCode == OrderMethodFragment.RESULT_BY_HOME){
			payMethod = PAY_AT_HOME;
			orderMethodText.setText(getResources().getString(
					R.string.order_method_by_home));
		}
	}
	
	/**
	 * 修改送货方式视图列表
	 */
	private void updateSendMethodViews(Intent data){
		// sendTime maps 1 to any time, 2 to weekdays and 3 to weekends. The call choice is then
		// appended, so sendTime 2 with sendType 1 shows "weekday text,phone text". A sendTime
		// outside 1 to 3 keeps the old text, and the call choice is appended to it.
		if(data != null){
			sendTime = data.getIntExtra("sendTime", -1);
			if(sendTime == 1){
				sendMethodText.setText(getString(R.string.send_time_by_any_desc));
			}else if(sendTime == 3){
				sendMethodText.setText(getString(R.string.send_time_by_weekend_desc));
			}else if(sendTime == 2){
				sendMethodText.setText(getString(R.string.send_time_by_weekday_desc));
			}
			sendCall = data.getIntExtra("sendType", -1);
			if(sendCall == 1){
				sendMethodText.setText(sendMethodText.getText() + "," +getString(R.string.send_type_phone_desc));
			}else if(sendCall == 0){
				sendMethodText.setText(sendMethodText.getText() + "," +getString(R.string.send_type_no_phone_desc));
			}
		}
	}
	
	/**
	 * The new address is written into modelList first, so updateModelList can switch the header to
	 * its filled state and addressId follows the saved model.
	 */
	private void updateBuyerInfoViews(Intent data){
		if(data != null){
			AddressModel addressModel = (AddressModel) data.getSerializableExtra("addADDRESS");
			modelList.setAddrId(addressModel.getId());
			modelList.setAddr(addressModel.getAddress());
			modelList.setName(addressModel.getName());
			modelList.setPostCode(addressModel.getPostCode());
			modelList.setPhoneNum(addressModel.getTel());
			updateModelList(modelList);
			addressId = modelList.getAddrId();
		}
	}
	
	/**
	 * The header switches between a prompt state (no address) and a filled state. The visibility
	 * of orderAddrText set here is later read by the header click and the confirm button as the
	 * "has address" flag.
	 */
	private void updateModelList(ShoppingCardModelList model){
		if(model != null){
			if(TextUtils.isEmpty(model.getAddr())){//不存在地址
				orderAddrText.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				nameTitle.setVisibility(View.GONE);
				name.setVisibility(View.GONE);
				telTitle.setVisibility(View.GONE);
				tel.setVisibility(View.GONE);
				addressTitle.setVisibility(View.GONE);
				address.setVisibility(View.GONE);
				addressLine.setVisibility(View.GONE);
			}else{//存在地址
				orderAddrText.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				nameTitle.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
				name.setText(model.getName());
				telTitle.setVisibility(View.VISIBLE);
				tel.setVisibility(View.VISIBLE);
				tel.setText(model.getPhoneNum());
				addressTitle.setVisibility(View.VISIBLE);
				address.setVisibility(View.VISIBLE);
				address.setText(model.getAddr());
				addressLine.setVisibility(View.VISIBLE);
			}
		}	
	}
	
	private void updateView(Object object){
		hideLoadDialog();
		// null means the request failed outright. An ErrorModel carries a code, and a BaseModel
		// flagged as error carries a message; each is turned into text by ErrorCodeUtil.
		if(object == null){
			ToastUtil.warnMessageById(context, "load_data_fail");
		}else if(object instanceof ErrorModel){
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()));
		}else {//返回了数据模型
			BaseModel baseModel = (BaseModel) object;
			if(baseModel.isError()){
				ToastUtil.warnMessageByStr(context, ErrorCodeUtil.convertErrorCode(context, baseModel.getMsg()));
			} else if(!baseModel.isError()){
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_COMMIT_FRAGMENT);
				intent.putExtra("title", getResources().getString(R.string.order_commit_title));
				// orderModel and baseModel are the same object, so the payment method and total
				// set here travel in the "model" extra.
				OrderCommitModel orderModel = (OrderCommitModel) object;
				orderModel.setMethod(payMethod);
				orderModel.setTotal(modelList.getTotalPrice() + "");
				intent.putExtra("model", baseModel);
				startActivityForResult(intent, TO_ORDER_COMMIT_TYPE);
				
				// The cart items are cleared on a separate thread after the commit screen is
				// launched, keeping the work off the UI thread.
				new Thread() {
					@Override
					public void run() {
						helper.clear(modelList.getList());
					}
				}.start();
			}
		}
	}

	@Override
	protected void initWidgetActions() {
		orderMethodText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_METHOD_FRAGMENT);
				intent.putExtra("title", getResources().getString(R.string.order_method_title));
				startActivityForResult(intent, TO_ORDER_METHOD_TYPE);
			}
		});
		
		sendMethodText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_SEND_METHOD_FRAGMENT);
				intent.putExtra("title", getResources().getString(R.string.send_method_title));
				startActivityForResult(intent, TO_SEND_METHOD_TYPE);
			}
		});
		
		headerBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs only while an address is shown; in the prompt state a touch on
				// orderAddrText opens the new-address screen instead. An addressId of 0 is not
				// passed on.
				if(orderAddrText.getVisibility() == View.GONE){
					Intent intent = new Intent(getActivity(), DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_ADDR_FRAGMENT);
					intent.putExtra("title", getResources().getString(R.string.order_addr_title));
					if(addressId != 0){
						intent.putExtra("addressId", addressId);
					}
					startActivityForResult(intent, TO_ORDER_ADDRESS_LIST);
				}
			}
		});
		
		// Returning false leaves the touch event unconsumed. The cart model goes along as
		// "addADDRESS" with ModeType 1, and the new-address screen reports back with result 7777.
		orderAddrText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("title", getResources().getString(R.string.order_new_addr_title));
				intent.putExtra("style_id", StyleControllerManager.STYLE_ORDER_NEW_ADDR_FRAGMENT);
				intent.putExtra("ModeType", 1);
				intent.putExtra("addADDRESS", modelList);
				startActivityForResult(intent, TO_NEW_ADDR_TYPE);
				return false;
			}
		});
		
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order and only the first failure is toasted. sendCall and
				// sendTime share one message because the same delivery screen sets both.
				if(orderAddrText.getVisibility() == View.VISIBLE){//选择地址
					ToastUtil.warnMessageById(context, "order_confirm_addr");
				} else if(payMethod < 0){//付款方式
					ToastUtil.warnMessageById(context, "order_confirm_pay_method");
				} else if(sendCall < 0){//是否电话
					ToastUtil.warnMessageById(context, "order_confirm_send_method");
				} else if(sendTime < 0){//送货时间
					ToastUtil.warnMessageById(context, "order_confirm_send_method");
				} else {
					String message = messageEdit.getText().toString().trim();
					// The message is trimmed before sending. Each valid click builds a new task
					// and keeps it in asyncTask, so onDestroyView can cancel the latest one.
					xmlHelper.updateData(modelList.getList(), payMethod, sendTime, sendCall, addressId, message);
					asyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, xmlHelper);
					dataPool.execute(asyncTask);
				}
			}
		});
		
		phoneCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or missing shop number shows a toast instead of opening the dialer.
				if(!TextUtils.isEmpty(modelList.getTel())){
					SystemIntentUtil.gotoTel(context, modelList.getTel());
				} else {
					Toast.makeText(context, getString(R.string.order_phone_call_none), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending request so its result does not reach views that are gone, then frees
		// the adapter's bitmaps.
		if(asyncTask != null){
			asyncTask.cancel(true);
		}
		adapter.recycleBitmaps();
	}
}
