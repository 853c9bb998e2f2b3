package com.zalrorix.raindrop3.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.api.MessageReceiver;
import com.zalrorix.android.model.UserModel;
import com.zalrorix.android.service.helper.InstallServiceHelper;
import com.zalrorix.android.service.helper.UpdateOSServiceHelper;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.raindrop3.service.util.PushUtil;
import com.zalrorix.raindrop3.ui.widget.dialog.RaindropDialog;

import raindrop3.dns.com.R;

public abstract class HomeBaseActivity extends BaseShareActivity {

	private LoginSuccessBroadcastReceiver LoginSuccessBroadcastReceiver;
	private MessageBroadcastReceiver messageBroadcastReceiver;

	public HomeBaseActivity() {
		super();
		LoginSuccessBroadcastReceiver = new LoginSuccessBroadcastReceiver();
	}

	@Override
	protected void initData() {
		super.initData();
		//百度推送
		String api_key = PushUtil.getMetaValue(this,"api_key");
		if(api_key != null && !api_key.equals("")){
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,api_key);
		}
	}

	protected void initReady() {
		// 注册登录成功接收器
		IntentFilter intentFilterMessageReceiver = new IntentFilter(AppUtil.getPackageName(this) + "Login.Filter");
		registerReceiver(LoginSuccessBroadcastReceiver, intentFilterMessageReceiver);
		
		IntentFilter intentFilterMessage = new IntentFilter("messageChange");
		messageBroadcastReceiver = new MessageBroadcastReceiver();
		registerReceiver(messageBroadcastReceiver, intentFilterMessage);
		
		// 检查更新
		UpdateOSServiceHelper.checkUpdate(this,getString(R.string.appid),getString(R.string.companyid),getString(R.string.packtype),getString(R.string.sort));

		// 触发自动登录
		LoginInterceptor.autoLogin(this);
		InstallServiceHelper serviceHelper = new InstallServiceHelper(getApplicationContext());
		//安装开机自启动服务
		serviceHelper.installService(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(LoginSuccessBroadcastReceiver);
		unregisterReceiver(messageBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK，弹出退出对话框
			RaindropDialog dialog = new RaindropDialog();
			dialog.exitDialog(this);

		}
        return true;
    }

	/**
	 * 登录成功检测消息
	 */
	private class LoginSuccessBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int type = intent.getIntExtra("loginType", -1);
				if (type == -1) {
					// 退出登录
					LogUtil.i("Message", "stop message receiver");
					MessageManager.getInstance().stopConnect();
				} else {
					boolean isAuto = intent.getBooleanExtra("isAuto", false);
					Log.e("", "isAutoLogin" + isAuto);
					if (!isAuto) {// 非自动登录时安装开机启动服务
						InstallServiceHelper serviceHelper = new InstallServiceHelper(getApplicationContext());
						serviceHelper.installService(false);
					}
					UserModel user = LoginInterceptor.getLoginUser(HomeBaseActivity.this);
					LogUtil.i("Message", user.getUserName() + " login succ");
					// 连接消息服务
					String uuid = user.getUserName();
					MessageManager.getInstance().connect(uuid, getString(R.string.infoid) + getString(R.string.appid), new MsgBroadcastReceiver(), HomeBaseActivity.this);
				}
			}
		}
	}

	private class MsgBroadcastReceiver extends MessageReceiver {

		@Override
		public void onLogin(String login) {
			LogUtil.i("Message", "login = " + login);
			String userName = LoginInterceptor.getUser(HomeBaseActivity.this);
			int count = MessageManager.getInstance().getUnReadMsgCount(userName,HomeBaseActivity.this);
			LogUtil.i("Message", "count = " + count);
			setMoreButBg(count > 0);
		}

		@Override
		public void onMsg(String msg, String time, String imgUrl) {
			String userName = LoginInterceptor.getUser(HomeBaseActivity.this);
			int count = MessageManager.getInstance().getUnReadMsgCount(userName,HomeBaseActivity.this);
			LogUtil.i("Message", "count = " + count);
			setMoreButBg(count > 0);
		}

	}
	
	private class MessageBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String userName = LoginInterceptor.getUser(HomeBaseActivity.this);
			int count = MessageManager.getInstance().getUnReadMsgCount(userName,HomeBaseActivity.this);
			LogUtil.i("Message", "count = " + count);
			setMoreButBg(count>0);
		}
	}

	protected abstract void setMoreButBg(boolean hasMessage);

}
