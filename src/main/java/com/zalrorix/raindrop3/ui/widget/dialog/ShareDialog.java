/*
 * Shows a grid of share targets for one text, defaultContent, and sends each tap down a different
 * path. onCreate builds the views through ResourceUtil and hides grid cells for services whose key
 * string resource is empty. It also creates one WriteContentDialog that the sina and tecent
 * buttons reuse: each tap cancels this dialog, sets the write dialog's type, shows it full width
 * and installs a listener that forwards to the matching share util. SMS and email start system
 * intents after a short delay, while weixin and QQ go through utils taken from the host, which
 * must then be a BaseShareActivity. setUrl and setCopy feed the copy button, whose visibility is
 * applied again on every start.
 */
package com.zalrorix.raindrop3.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.android.widget.gridview.CustomGridLayout;
import com.zalrorix.raindrop3.ui.activity.BaseShareActivity;
import com.zalrorix.raindrop3.ui.widget.dialog.WriteContentDialog.ShareType;
import com.zalrorix.raindrop3.ui.widget.dialog.WriteContentDialog.SinaClickListener;
import com.zalrorix.raindrop3.ui.widget.dialog.WriteContentDialog.TecentClickListener;
import com.zalrorix.share.qq.util.QQShareUtil;
import com.zalrorix.share.sina.util.SinaShareUtil;
import com.zalrorix.share.tecent.utl.TecentShareUtil;
import com.zalrorix.share.weixin.util.WeixinUtil;

import raindrop3.dns.com.R;

/**
 * 类名称：ShareDialog
 * 类描述：分享内容弹出框
 */
public class ShareDialog extends Dialog {

	private Button cancelBtn;
	private Button copyBtn;
	
	/**
	 * Built once in onCreate and shared by the sina and tecent handlers; it stays null until
	 * onCreate runs, which is why updateDetaultContent checks it.
	 */
	private WriteContentDialog writeDialog;
	private ResourceUtil resourceUtil;
	private Context context;
	/**
	 * Read when each SMS, email, weixin or QQ button is clicked, not when the listener is
	 * attached, so a later updateDetaultContent changes what those targets send.
	 */
	private String defaultContent;
	private SinaShareUtil sinaShareUtil;
	private TecentShareUtil tecentShareUtil;

	private Button sinaBtn;
	private Button tecentBtn;
	private Button messageBtn;
	private Button emailBtn;
	//weixin
	private Button weixinBtn;
	private Button weixinFriendBut;
	//QQ
	private Button qqBtn;
	private Button qzoneBtn;

	private String url;
	private boolean isCopy;
	/**
	 * Used only to delay the SMS and email launches.
	 */
	private Handler mHandler = new Handler();
	private CustomGridLayout mFixedGridLayout;//0 sina 1 tx 3 xx；4 微信  5 朋友圈 6 qq 7 空间
	public ShareDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor supplies defaultContent and the two share utils that the sina and
	 * tecent listeners call.
	 */
	public ShareDialog(Context context,int resource, String defaultContent,SinaShareUtil sinaShareUtil,TecentShareUtil tecentShareUtil) {
		super(context, resource);
		this.context = context;
		this.defaultContent=defaultContent;
		this.sinaShareUtil = sinaShareUtil;
		this.tecentShareUtil = tecentShareUtil;
	}


	public ShareDialog(Context context, boolean cancelable,  OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * Before onCreate, writeDialog is null and the new text reaches it through the constructor
	 * call in onCreate; after that, it is pushed into the existing write dialog and shows up at
	 * that dialog's next onStart.
	 */
	public void updateDetaultContent(String defaultContent) {
		this.defaultContent=defaultContent;
		if (writeDialog != null) {
			writeDialog.updateDefaultText(defaultContent);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every show, so a setCopy call made between shows takes effect; INVISIBLE keeps
		// the button's space in the layout.
		if (copyBtn != null) {
			if (isCopy) {
				copyBtn.setVisibility(View.VISIBLE);
			} else {
				copyBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceUtil = ResourceUtil.getInstance(getContext().getApplicationContext());
		setContentView(resourceUtil.getLayoutId("share_content_dialog"));
		cancelBtn=(Button) findViewById(resourceUtil.getViewId("share_cancel_btn"));
		// The empty title and SINA type are placeholders; the sina and tecent handlers call
		// updateShareType before every show.
		writeDialog = new WriteContentDialog(context,
				resourceUtil.getStyleId("tool_dialog"), "",defaultContent, ShareType.SHARE_BY_SINA);
		writeDialog.setCancelable(true);
		Window writeWindow = writeDialog.getWindow();
		writeWindow.setGravity(Gravity.BOTTOM); //显示在底部
		writeWindow.setWindowAnimations(resourceUtil.getStyleId("dialog_down_style"));
		
		sinaBtn=(Button) findViewById(resourceUtil.getViewId("share_sina_btn"));
		tecentBtn=(Button) findViewById(resourceUtil.getViewId("share_tecent_btn"));
		messageBtn=(Button) findViewById(resourceUtil.getViewId("share_message_btn"));
		emailBtn=(Button) findViewById(resourceUtil.getViewId("share_email_btn"));
		weixinBtn=(Button)findViewById(R.id.weixin_btn);
		weixinFriendBut=(Button)findViewById(R.id.weixin_friend_btn);
		qqBtn=(Button)findViewById(R.id.qq_btn);
		qzoneBtn=(Button)findViewById(R.id.qzone_btn);
		mFixedGridLayout=(CustomGridLayout)findViewById(resourceUtil.getViewId("my_grid_layout"));
		copyBtn=(Button) findViewById(resourceUtil.getViewId("copy_btn"));
		if (copyBtn != null) {
			if (isCopy) {
				copyBtn.setVisibility(View.VISIBLE);
			} else {
				copyBtn.setVisibility(View.INVISIBLE);
			}
		}
		// Each service's grid cells are shown only when its key string is non-empty: cell 0
		// follows weibo_sina_key, cells 4 and 5 follow weixin_key, cells 6 and 7 follow qq_app_id.
		// For example, an empty qq_app_id hides cells 6 and 7.
		if(TextUtils.isEmpty(context.getResources().getString(R.string.weibo_sina_key))){
			mFixedGridLayout.setGirdItemGone(0);
		}else{
			mFixedGridLayout.setGirdItemVisible(0);
		}
		if(TextUtils.isEmpty(context.getResources().getString(R.string.weixin_key))){
			//微信不能添加！
			mFixedGridLayout.setGirdItemGone(4);
			mFixedGridLayout.setGirdItemGone(5);
		}else{
			mFixedGridLayout.setGirdItemVisible(4);
			mFixedGridLayout.setGirdItemVisible(5);
		}
		if(TextUtils.isEmpty(context.getResources().getString(R.string.qq_app_id))){
			//qq不能添加！
			mFixedGridLayout.setGirdItemGone(6);
			mFixedGridLayout.setGirdItemGone(7);
		}else{
			mFixedGridLayout.setGirdItemVisible(6);
			mFixedGridLayout.setGirdItemVisible(7);
		}

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
		copyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null or empty url the tap does nothing and no toast appears; the context
				// must be an Activity for the cast.
				if (!TextUtils.isEmpty(url)) {
					ClipboardManager clip = (ClipboardManager) ((Activity) context).getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(url);
					Toast.makeText(getContext(), R.string.copy_succ, Toast.LENGTH_SHORT).show();
				}

			}
		});
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss() also fires any OnCancelListener given to this
				// dialog.
				ShareDialog.this.cancel();
				writeDialog.updateShareType(resourceUtil.getString("share_title2"), ShareType.SHARE_BY_SINA);
				// The listener is attached after show() but before any OK tap can read it; the
				// size is set after show() so it applies to the window now on screen, taking the
				// full display width and parent height.
				writeDialog.show();
				writeDialog.setSinaClickListener(new SinaClickListener() {
					
					@Override
					public void shareBySina(String content) {
						sinaShareUtil.shareContent(content);
					}
					
					@Override
					public boolean isAuthSina() {
						// Returns the inverse of canSinaAuthorize; WriteContentDialog treats false
						// as "authorize first" and calls authSina instead of sharing.
						return !sinaShareUtil.canSinaAuthorize();
					}
					
					@Override
					public void authSina() {
						sinaShareUtil.authorizedSina();
					}
				});
				WindowManager windowManager = ((Activity) context).getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); //设置宽度
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				writeDialog.getWindow().setAttributes(lp);
			}

		});
		
		tecentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog.this.cancel();
				writeDialog.updateShareType(resourceUtil.getString("share_title2"), ShareType.SHARE_BY_TECENT);
				writeDialog.show();
				writeDialog.setTecentClickListener(new TecentClickListener() {
					
					@Override
					public void shareByTecent(String content) {	
						tecentShareUtil.shareContent(content);
					}
					
					@Override
					public boolean isAuthTecent() {
						// Same inversion as the sina listener: a false result makes OK run
						// authTecent and keeps the write dialog open.
						return !tecentShareUtil.canAuthorizeTecent();
					}
					
					@Override
					public void authTecent() {
						tecentShareUtil.authorizedTecent();
					}
				});
				WindowManager windowManager = ((Activity) context).getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = writeDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); //设置宽度
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				writeDialog.getWindow().setAttributes(lp);
			}
		});
		
		messageBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
				// Dismisses first, then starts the SMS intent 30 ms later on this handler, so the
				// dismissal is processed before the messaging screen is launched.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SystemIntentUtil.goSMS(context, "", defaultContent);
					}
				}, 30); 
			}
		});
		
		emailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// defaultContent is passed for both of goEmail's text arguments.
						SystemIntentUtil.goEmail(context, defaultContent, defaultContent);
					}
				}, 30);
			}
		});

		//微信聊天
		weixinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// The cast needs the constructing context to be a BaseShareActivity; the third
				// sendText argument, false here and true for the next button, is the only
				// difference between the two weixin buttons.
				BaseShareActivity baseActivity=(BaseShareActivity)context;
				WeixinUtil mWixinUtil=baseActivity.getWeixinUtil();
				mWixinUtil.sendText(baseActivity, defaultContent, false);
			}
		});
		weixinFriendBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				BaseShareActivity baseActivity=(BaseShareActivity)context;
				WeixinUtil mWixinUtil=baseActivity.getWeixinUtil();
				mWixinUtil.sendText(baseActivity, defaultContent, true);
			}
		});
		//qq 聊天分享
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				BaseShareActivity baseActivity=(BaseShareActivity)context;
				QQShareUtil mQQUtil=baseActivity.getQQUtil();
				// contains() guarantees indexOf is not -1, and the lastIndexOf test needs a
				// closing quote after the first opening one. For example, “Try “Raindrop” today”
				// shares "Raindrop"; text without such a pair shares the app name instead.
				if(defaultContent.contains("“") && defaultContent.lastIndexOf("”") > defaultContent.indexOf("“")){
					//取出其中一段:
					String strContent=defaultContent.substring(defaultContent.indexOf("“")+1,defaultContent.lastIndexOf("”"));

					mQQUtil.doShareToQQ(1, strContent,
							"",context.getString(R.string.download_app_url),
							context.getString(R.string.app_name), null);
				}else{
					mQQUtil.doShareToQQ(1,
							context.getString(R.string.app_name), "",context.getString(R.string.download_app_url),
							context.getString(R.string.app_name), null);
				}
			}
		});
		qzoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismiss();
				BaseShareActivity baseActivity=(BaseShareActivity)context;
				QQShareUtil mQQUtil=baseActivity.getQQUtil();
				// Unlike the QQ chat path, Qzone receives the whole defaultContent unchanged.
				mQQUtil.doShareToQzone(1, defaultContent, "",context.getString(R.string.download_app_url),
						"http://");
			}
		});
	}
	/**
	 * Only read when the copy button is tapped, so it can be set at any time before that.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Applied in onCreate and again in every onStart, so calling it before show() is enough.
	 */
	public void setCopy(boolean isCopy) {
		this.isCopy = isCopy;

	}



}
