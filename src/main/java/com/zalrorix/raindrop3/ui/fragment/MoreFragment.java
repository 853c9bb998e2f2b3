/*
 * Builds the "more" tab: a fixed panel of account, cache, update, guide, feedback, about, share
 * and login buttons, plus an optional grid of channel tiles laid out in rows of four. The channel
 * list is read in onCreate, then onCreateView runs initData, initViews and initWidgetActions in
 * that order, because the views need the context set first and the listeners need the buttons
 * found first. Feedback text goes through callbackXmlHelper into a DataXmlAsyncTask run by
 * dataPool, and its result comes back through dataServiceHelper to updateView. Three broadcast
 * receivers keep the login label and the message icon current. onDestroyView cancels the last
 * task, closes the loading dialog and unregisters the receivers.
 */
package com.zalrorix.raindrop3.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.fragment.BaseFragment;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.model.BaseModel;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.android.service.helper.CacheHelper;
import com.zalrorix.android.service.helper.DataAsyncTaskPool;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.helper.UpdateImplHelper;
import com.zalrorix.android.service.helper.UpdateOSServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.PhoneUtil;
import com.zalrorix.android.util.ToastUtil;
import com.zalrorix.raindrop3.service.model.Channel;
import com.zalrorix.raindrop3.service.net.CallbackXmlHelper;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.GuideActivity;
import com.zalrorix.raindrop3.ui.adapter.MoreItemAdapter;
import com.zalrorix.raindrop3.ui.constant.ModuleConstant;
import com.zalrorix.raindrop3.ui.manager.LoadModuleManager;
import com.zalrorix.raindrop3.ui.manager.StyleControllerManager;
import com.zalrorix.raindrop3.ui.util.ShareStringUtil;
import com.zalrorix.raindrop3.ui.widget.dialog.LoadingDialog;
import com.zalrorix.raindrop3.ui.widget.dialog.WriteContentDialog;

import java.io.Serializable;
import java.util.List;

import raindrop3.dns.com.R;

/**
 * 更多标签页面
 *
 */
public class MoreFragment extends BaseFragment implements ModuleConstant {

	/**
	 * 每行中的模块数量
	 */
	private static final int ROW_WIDTH = 4;
	/**
	 * 每行的高度
	 */
	private static final int COLUMN_HEIGHT = 98;

	/**
	 * Host activity, set in initData and used by the listeners, the receivers and their
	 * unregistering.
	 */
	private Context context;
	/**
	 * Channels shown in the grid; null or empty means the grid box and its divider are hidden.
	 */
	private List<Channel> channelList;
	private ImageView lineImg;
	/**个人信息*/
	private Button messageBtn;
	/**我的评论*/
	private Button commentBtn;
	/**我的收藏*/
	private Button favorBtn;
	/**我的购物车*/
	private Button shoppingCarBtn;
	/**清除缓存*/
	private Button clearCacheBtn;
	/**捆绑微博*/
	private Button bundleWeiboBtn;
	/**升级*/
	private Button upgradeBtn;
	/**新手入门*/
	private Button guideBtn;
	/** 回调 **/
	private Button callBackBtn;
	/**关于**/
	private Button aboutAppBtn;
	/**分享**/
	private Button shareBtn;
	/**登录**/
	private Button loginBtn;

	private MoreItemAdapter adapter;
	private LoadModuleManager manager;
	/**
	 * Refreshes the login label when the package-specific login action is broadcast.
	 */
	private LoginSuccessBroadcastReceiver broadcastReceiver;
	private MessageBroadcastReceiver messageBroadcastReceiver;
	private Messageaccept messageaccept;
	private DataServiceHelper dataServiceHelper;
	/**
	 * Only the most recently started feedback task is kept, so onDestroyView can cancel only that
	 * one.
	 */
	private DataXmlAsyncTask dataAsyncTask;
	private DataAsyncTaskPool dataPool;
	private CallbackXmlHelper callbackXmlHelper;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the fragment; the cache
	 * and update callbacks post their toasts through it.
	 */
	private Handler mHandler= new Handler();
	private WriteContentDialog writeDialog;

	/**
	 * Loading dialog shared by feedback sending and cache clearing; it is created in initViews, so
	 * callers check for null.
	 */
	private LoadingDialog myDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity's "intentKey" extra wins, and the arguments are read only when that extra
		// is absent.
		Serializable object = getActivity().getIntent().getSerializableExtra("intentKey");
		if (object == null && getArguments() != null) {
			object = getArguments().getSerializable("intentKey");
		}
		// Unchecked cast; it stays null when neither source holds the key.
		channelList = (List<Channel>) object;

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
							 Bundle savedInstanceState) {
		initData();
		View view = initViews(layoutInflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	@Override
	protected void initData() {
		context = getActivity();
		// 回调
		callbackXmlHelper = new CallbackXmlHelper(getActivity().getApplicationContext());
		dataPool = new DataAsyncTaskPool();

		// preExecute shows the loading dialog only if it exists, is not already showing and the
		// activity is not finishing; postExecute hands every result to updateView, which closes
		// that dialog again.
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
				if (myDialog != null && !myDialog.isShowing() && !getActivity().isFinishing()) {
					myDialog.show();
				}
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

		//绑定界面的receiver
		IntentFilter intentFilter = new IntentFilter(AppUtil.getPackageName(context)+"Login.Filter");
		// The action is the package name followed by "Login.Filter", so only broadcasts built the
		// same way update the login label.
		broadcastReceiver = new LoginSuccessBroadcastReceiver();
		context.registerReceiver(broadcastReceiver, intentFilter);
		// Both "messageChange" and "com.zalrorix.msglist" broadcasts end in setMessageButBg, so
		// either one refreshes the unread icon.
		IntentFilter intentFilter2 = new IntentFilter("messageChange");
		messageBroadcastReceiver = new MessageBroadcastReceiver();
		context.registerReceiver(messageBroadcastReceiver, intentFilter2);
		IntentFilter intentFilter3 = new IntentFilter(
				"com.zalrorix.msglist");
		messageaccept = new Messageaccept();
		context.registerReceiver(messageaccept, intentFilter3);
		manager = new LoadModuleManager();
	}


	@Override
	protected View initViews(LayoutInflater layoutInflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.more_fragment, container, false);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.content_box);
		lineImg = (ImageView) view.findViewById(R.id.line_img0);
		messageBtn = (Button) view.findViewById(R.id.personal_message_btn);
		commentBtn = (Button) view.findViewById(R.id.personal_comment_btn);
		favorBtn = (Button) view.findViewById(R.id.personal_favor_btn);
		shoppingCarBtn = (Button) view.findViewById(R.id.shopping_card_btn);
		clearCacheBtn = (Button) view.findViewById(R.id.setting_clear_cache_btn);
		bundleWeiboBtn = (Button) view.findViewById(R.id.setting_bundle_weibo_btn);
		upgradeBtn = (Button) view.findViewById(R.id.setting_upgrade_btn);
		guideBtn = (Button) view.findViewById(R.id.setting_guide_btn);
		// Defaults to 0 when the string is not an integer. For example, "1" keeps the guide
		// button, while "0" or "abc" hides it. INVISIBLE still keeps its space in the layout.
		int isShowGuide = 0;
		try {
			isShowGuide = Integer.valueOf(getString(R.string.is_show_guide));
		}catch (Exception e) {}
		if (isShowGuide < 1) {
			guideBtn.setVisibility(View.INVISIBLE);
		}
		// The cart button shows only when the flag is exactly "1"; any other value hides it.
		if(getResources().getString(R.string.is_show_buy).equals("1")){
			shoppingCarBtn.setVisibility(View.VISIBLE);
		}else{
			shoppingCarBtn.setVisibility(View.INVISIBLE);
		}
		callBackBtn = (Button) view.findViewById(R.id.more_callback_btn);
		aboutAppBtn = (Button) view.findViewById(R.id.more_about_app_btn);
		shareBtn = (Button) view.findViewById(R.id.more_share_app_btn);
		loginBtn = (Button) view.findViewById(R.id.login_but);
		// Must come after messageBtn and loginBtn are found, since it sets both.
		setLoginText();

		// addView sizes and fills content_box; when there are no channels the box and its divider
		// line collapse to GONE.
		if (channelList != null && !channelList.isEmpty()) {
			addView(layoutInflater, layout);
		} else {
			layout.setVisibility(View.GONE);
			lineImg.setVisibility(View.GONE);
		}
		// The dialog can't be cancelled by touch. The key listener returns true for every key, so
		// all keys are consumed, and only Back actually cancels it.
		myDialog = new LoadingDialog(getActivity(), resourceUtil.getStyleId("my_dialog"));
		myDialog.setCancelable(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myDialog.cancel();// 退出
				}
				return true;
			}
		});

		// Builds writeDialog, which the feedback button's listener shows later.
		initCallBackViews();

		return view;
	}

	/**
	 * Prepares the bottom-anchored feedback dialog. Empty text only shows a warning. Other text is
	 * stored in callbackXmlHelper and a fresh task is run on each send, replacing the field that
	 * onDestroyView cancels.
	 */
	private void initCallBackViews() {
		// 回调对话框
		writeDialog = new WriteContentDialog(getActivity(), R.style.tool_dialog,
				getActivity().getString(R.string.callback_title),"", WriteContentDialog.ShareType.SHARE_BY_CALLBACK);
		Window dialogWindow = writeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_down_style")); // 添加动画
		writeDialog.setCallBackClickListener(new WriteContentDialog.CallBackClickListener() {

			@Override
			public void sendText(String message) {
				//send
				if(TextUtils.isEmpty(message)) {
					ToastUtil.warnMessageById(getActivity(),"warn_empty_content");
				}else {
					callbackXmlHelper.updateData(message);
					dataAsyncTask = new DataXmlAsyncTask(TAG, dataServiceHelper, callbackXmlHelper);
					dataPool.execute(dataAsyncTask);
				}
			}
		});

	}

	/**
	 * Label reads logout when a user is logged in and register/login otherwise; the message icon
	 * is refreshed at the same time because it also depends on the login state.
	 */
	private void setLoginText(){
		if (LoginInterceptor.isLogin(context)) {
			loginBtn.setText(R.string.login_out);
		} else {
			loginBtn.setText(R.string.reg_login);
		}
		setMessageButBg();
	}

	@Override
	protected void initWidgetActions() {
		// 个人信息
		messageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Personal messages, comments and the cart require login; otherwise a warning is
				// shown and the login screen opens.
				if(LoginInterceptor.isLogin(context)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_MY_MESSAGE_FRAGMENT);
					intent.putExtra("title", context.getString(R.string.personal_message));
					getActivity().startActivity(intent);
				}else {
					ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
					LoginInterceptor.goToLogin(getActivity());
				}
			}
		});

		commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(LoginInterceptor.isLogin(context)) {
					Intent intent = new Intent(getActivity(),
							DetailToolActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_MY_COMMENT_FRAGMENT);
					intent.putExtra("title", context.getString(R.string.personal_comment));
					getActivity().startActivity(intent);
				}else {
					ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
					LoginInterceptor.goToLogin(getActivity());
				}
			}
		});

		favorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Favourites open without any login check.
				Intent intent = new Intent(getActivity(),
						DetailToolActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_MY_FAVOR_FRAGMENT);
				intent.putExtra("title", context.getString(R.string.personal_favor));
				getActivity().startActivity(intent);
			}
		});

		clearCacheBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation first. On confirm it shows the loading dialog, clears the
				// cache on a new thread, and posts back through mHandler to close the dialog and
				// toast the result.
				new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.clear_cache_title)
						.setPositiveButton(R.string.del_text, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(myDialog !=null && !myDialog.isShowing()&& !getActivity().isFinishing()) {
									myDialog.show();
								}
								new Thread() {

									@Override
									public void run() {
										// Runs off the main thread; its boolean is final so the
										// posted Runnable can read it.
										final boolean isSucc=CacheHelper.clearCache(context);
										mHandler.post(new Runnable() {

											@Override
											public void run() {
												if(myDialog !=null && myDialog.isShowing()) {
													myDialog.dismiss();
												}
												if(isSucc) {
													ToastUtil.warnMessageById(context,"clear_cache_succ");
												}else {
													ToastUtil.warnMessageById(context,"clear_cache_fail");
												}
											}
										});
									}
								}.start();

							}
						}).setNegativeButton(R.string.cancel_text, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								//取消
							}
						}).show();
			}
		});

		bundleWeiboBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DetailShareActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_BUNDLE_WEIBO_FRAGMENT);
				getActivity().startActivity(intent);
			}
		});


		upgradeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onPreExecute posts the "checking" toast through mHandler. In onPostExecute, a
				// null or ErrorModel result gives a connection-failure toast. Any other result is
				// cast to UpdateModel, and only the no-update case shows a toast here.
				UpdateOSServiceHelper.checkUpdate(context, getString(R.string.appid),
						getString(R.string.companyid), getString(R.string.packtype), getString(R.string.sort),
						new UpdateImplHelper() {
							@Override
							public void onPreExecute() {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										ToastUtil.warnMessageById(context.getApplicationContext(), "update_pre");
									}
								});
							}
							public void onPostExecute(Object model) {
								if(model == null || model instanceof ErrorModel) {
									ToastUtil.warnMessageById(context.getApplicationContext(),"connection_fail");
								}else {
									UpdateModel updateModel = (UpdateModel) model;
									if(!updateModel.isUpdate()) {
										mHandler.post(new Runnable() {

											@Override
											public void run() {
												ToastUtil.warnMessageById(context.getApplicationContext(), "update_post");
											}
										});
									}
								}
							};
						});
			}
		});

		guideBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GuideActivity.class);
				// Tells GuideActivity it was opened with the splash flag set, even though it comes
				// from this tab.
				intent.putExtra("isFromSplash", true);
				startActivity(intent);
			}
		});

		callBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown before its window attributes are read, then resized to the
				// full display width and a match-parent height.
				writeDialog.show();
				//设置dialog显示属性
				WindowManager windowManager = getActivity().getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); // 设置宽度
				lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
				writeDialog.getWindow().setAttributes(lp);
			}
		});

		aboutAppBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", StyleControllerManager.STYLE_ABOUT_APP_FRAGMENT);
				intent.putExtra("title", context.getString(R.string.more_about_app));
				startActivity(intent);
			}
		});

		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs the host to be a BaseShareActivity; under any other host the tap
				// does nothing.
				if(getActivity() instanceof BaseShareActivity) {
					((BaseShareActivity)getActivity()).showShareDialog(ShareStringUtil.getShareAppStr(getActivity()));
				}
			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// loginMeth either logs out after confirmation or opens the login screen.
				loginMeth();
			}
		});

		shoppingCarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(LoginInterceptor.isLogin(context)) {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("style_id", StyleControllerManager.STYLE_SHOPPING_CARD_FRAGMENT);
					startActivity(intent);
				}else {
					ToastUtil.warnMessageById(getActivity().getApplicationContext(), "no_login_warn");
					LoginInterceptor.goToLogin(getActivity());
				}
			}
		});
	}


	protected void showDialog() {

	}


	/***
	 * 根据网格view适配器显示GridView中的内容
	 *
	 * @param layoutInflater
	 * @param layout
	 */
	private void addView(LayoutInflater layoutInflater, RelativeLayout layout) {
		// Row count is the channel count divided by four, rounded up. For example, 6 channels give
		// 6 % 4 = 2, so 6/4 + 1 = 2 rows and a height of dip2px(2 × 98 = 196). 8 channels give
		// exactly 2 rows.
		adapter = new MoreItemAdapter(getActivity(), channelList);
		int size = channelList.size();
		int rowNum = 0;
		if (size % ROW_WIDTH == 0) {
			rowNum = size / ROW_WIDTH;
		} else {
			rowNum = size / ROW_WIDTH + 1;
		}

		// The cast assumes content_box sits inside a LinearLayout; any other parent type would
		// throw a ClassCastException here.
		LinearLayout.LayoutParams linerLayoutParames = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		Log.e("", "width=" + PhoneUtil.getDisplayWidth(getActivity()) + ",dis" +
				"" + PhoneUtil.getDisplayDensity(getActivity())
				+ ",s=" + PhoneUtil.getDisplayHeight(getActivity()));
		Log.e("", "width=" + PhoneUtil.getDisplayDensityDpi(getActivity()));
		linerLayoutParames.height = PhoneUtil.dip2px(getActivity(), rowNum
				* COLUMN_HEIGHT);
		layout.requestLayout();
		// Inflated with no parent, then attached to content_box by the final addView call.
		View view = layoutInflater.inflate(R.layout.more_grid_view, null);
		GridView gridView = (GridView) view.findViewById(R.id.more_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The manager maps each channel to a style id; the channel itself and its name are
				// passed as the screen title.
				Channel channel = adapter.getItem(position);
				int styleId = manager.getLoadId(channel);
				Intent intent = new Intent(getActivity(), DetailToolActivity.class);
				intent.putExtra("style_id", styleId);
				intent.putExtra("channelModel", channel);
				intent.putExtra("title", channel.getName());
				startActivity(intent);
			}
		});
		layout.addView(view);
	}

	/**
	 * The loading dialog is closed first whatever the outcome. A null result shows a generic load
	 * failure. An ErrorModel shows its code converted by ErrorCodeUtil. Anything else must be a
	 * BaseModel or the cast throws, and its message is converted and shown.
	 */
	private void updateView(Object object) {
		if(myDialog !=null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		if(object ==null) { //为空
			ToastUtil.warnMessageById(context.getApplicationContext(),"load_data_fail");
		}else if(object instanceof ErrorModel) { //错误类
			ErrorModel errorModel = (ErrorModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), errorModel.getErrorCode()));
		}else { //接口返回的结果就表示失败
			BaseModel result = (BaseModel) object;
			ToastUtil.warnMessageByStr(context.getApplicationContext(),
					ErrorCodeUtil.convertErrorCode(context.getApplicationContext(), result.getMsg()));
		}
	}

	/**
	 * Undoes what initData and the feedback flow set up. Cancelling with true allows the running
	 * task to be interrupted.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(dataAsyncTask !=null) {
			dataAsyncTask.cancel(true);
		}
		if(myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		// Each receiver is registered once per initData call, so each one is unregistered exactly
		// once here, on the same context.
		context.unregisterReceiver(broadcastReceiver);
		context.unregisterReceiver(messageBroadcastReceiver);
		context.unregisterReceiver(messageaccept);
	}

	/**
	 * 处理登陆
	 */
	private void loginMeth() {
		// A logged-in user gets a confirmation dialog whose OK button deletes the stored user;
		// cancel does nothing. A logged-out user goes straight to the login activity.
		if (LoginInterceptor.isLogin(context)) {
			// 退出登陆
			new AlertDialog.Builder(context).setIcon(
					android.R.drawable.ic_dialog_alert)
					.setTitle(resourceUtil.getString("logout_content"))
					.setNegativeButton(resourceUtil.getString("logout_cancel"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {

								}
							}).setPositiveButton(resourceUtil.getString("logout_ok"),
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 退出登陆态
							LoginInterceptor.delUser(context);
						}
					}).show();

		} else {
			// 登陆
			LoginInterceptor.startLoginActivity(context);
		}

	}

	/**
	 * 设置信息列表按钮状态
	 */
	private void setMessageButBg() {
		// A null or empty user gets the plain icon. Otherwise the unread count for that user picks
		// the icon: a count of 3 shows more_has_message_icon, and 0 shows more_message_icon.
		String user = LoginInterceptor.getUser(getActivity());
		if(user==null||user.equals("")){
			messageBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.more_message_icon, 0, 0);
		}else{
			int count = MessageManager.getInstance()
					.getUnReadMsgCount(user, getActivity());
			messageBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					count > 0 ? R.drawable.more_has_message_icon
							: R.drawable.more_message_icon, 0, 0);
		}
	}

	/**
	 * 安全退出receiver
	 *
	 */
	private class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Only the label and icon are refreshed; the button listeners check the login state again
		 * on each tap.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			setLoginText();
		}

	}


	/**
	 * Refreshes the message icon on "messageChange" broadcasts.
	 */
	private class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setMessageButBg();
		}

	}

	/**
	 * Refreshes the message icon on "com.zalrorix.msglist" broadcasts, the same way
	 * MessageBroadcastReceiver does.
	 */
	private class Messageaccept extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setMessageButBg();
		}
	}
}
