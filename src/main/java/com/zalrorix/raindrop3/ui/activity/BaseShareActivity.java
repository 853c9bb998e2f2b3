/*
 * Base screen that sets up sharing to four services and a bottom share dialog for subclasses to
 * show. initData creates the helpers and must run before initViews, because the dialog is built
 * from the Sina and Tencent helpers. Activity results go to the Sina helper and to the static QQ
 * Tencent object. QQ errors about a failed browser launch reach the user as a toast through the
 * handler.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalrorix.raindrop3.ui.widget.dialog.ShareDialog;
import com.zalrorix.share.qq.util.QQShareUtil;
import com.zalrorix.share.sina.util.SinaShareUtil;
import com.zalrorix.share.tecent.utl.TecentShareUtil;
import com.zalrorix.share.weixin.util.WeixinUtil;

/**
 * 分享基类
 */
public class BaseShareActivity extends BaseRaindrop3FragmentActivity {
	/** 分享组件对话框*/
	protected ShareDialog shareDialog;
	/** 分享工具*/
	private SinaShareUtil sinaShareUtil;
	private TecentShareUtil tecentShareUtil;
	protected WeixinUtil weixinUtil;
	protected QQShareUtil qqShareUtil;
	//QQ分享异常提示
	public static final int QQ_ERROR = 1;
	/**
	 * Created with no Looper argument, so it is tied to the thread that builds the activity; a QQ
	 * error sent from the listener is shown as a toast on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QQ_ERROR:
				Toast.makeText(BaseShareActivity.this, "只支持手机QQ和QQ浏览器等部分浏览器分享", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	/**
	 * Creates all four helpers; the QQ listener only logs its callbacks, apart from the
	 * browser-failure case in onError.
	 */
	@Override
	protected void initData() {
		sinaShareUtil = new SinaShareUtil(this);	
		tecentShareUtil = new TecentShareUtil(this);
		weixinUtil = new WeixinUtil(this);
		qqShareUtil = new QQShareUtil(this);		
		qqShareUtil.setQqShareListener(new QQShareUtil.QQShareListener() {
			
			@Override
			public void shareSuccess() {
				
			}
			
			@Override
			public void shareFail() {
			
			}
			
			@Override
			public void getValues(String values) {
				Log.e("tag", "----getValues---" + values);
			}
			
			@Override
			public void getUserMessage(String values) {				
				Log.e("tag", "---getUserMessage----" + values);
			}
			
			@Override
			public void onError(String msg) {
				Log.e("tag", "---onError----" + msg);
				// Only error text containing this phrase produces the toast; any other error is
				// only logged.
				if(msg.contains("打开浏览器失败")){
					handler.sendEmptyMessage(QQ_ERROR);
				}
			}
		});
	}

	/**
	 * Relies on initData having run first, since the dialog receives the Sina and Tencent helpers
	 * built there.
	 */
	@Override
	protected void initViews() {
		//分享组件对话框初始化
		shareDialog = new ShareDialog(this, resourceUtil.getStyleId("tool_dialog"), "",sinaShareUtil,tecentShareUtil);		
	}

	@Override
	protected void initWidgetActions() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Sina helper first, then to the static QQ Tencent instance when
		// one exists.
		sinaShareUtil.sinaCallBack(requestCode, resultCode, data);
		if (QQShareUtil.tencent != null) {
			QQShareUtil.tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check keeps onResume from failing if initData has not created the helper;
		// otherwise Sina state is reset each time the screen returns.
		if (sinaShareUtil != null) {
			sinaShareUtil.resetSinaInfo();
		}
	}
	
	/**
	 * 显示分享dialog
	 * @param content 需要显示的分享内容，不能为空
	 */
	public void showShareDialog(String content){
		// Same as the three-argument form with copying off and no link.
		showShareDialog(content, false,null);
	}
	/**
	 * 显示分享dialog
	 * @param content 需要显示的分享内容，不能为空
	 * @param isCopy 是否拷贝内容
	 * @param url 分享链接
	 */
	public void showShareDialog(String content,boolean isCopy,String url){
		//更新dialog内容
		shareDialog.updateDetaultContent(content);
		shareDialog.setCopy(isCopy);
		shareDialog.setUrl(url);
		//动画配置
		Window window = shareDialog.getWindow();
		// Gravity and animation are set before show() so the dialog opens from the bottom with
		// that style.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(resourceUtil.getStyleId("dialog_style"));
		//显示dialog
		shareDialog.show();
		//动态设置dialog大小为整个屏幕宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Width is set after show() to the display width in pixels; for example, a display 1080
		// pixels wide gives lp.width 1080, so the dialog spans the screen.
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度为屏幕宽度
		shareDialog.getWindow().setAttributes(lp);
	}
	
	
	/**
	 * 隐藏分享dialog
	 */
	public void hideShareDialog(){
		shareDialog.cancel();
	}
	
	public SinaShareUtil getSinaShareUtil() {
		return sinaShareUtil;
	}
	
	public TecentShareUtil getTecentShareUtil() {
		return tecentShareUtil;
	}
	
	public WeixinUtil getWeixinUtil() {
		return weixinUtil;
	}
	
	public QQShareUtil getQQUtil(){
		return qqShareUtil;
	}
	
}
