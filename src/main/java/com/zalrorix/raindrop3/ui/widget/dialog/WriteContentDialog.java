/*
 * Lets the user compose up to 140 characters and, on OK, chooses what to do with them from
 * ShareType. For sina and tecent the matching listener is asked whether it is authorized: if not,
 * it is told to authorize and the dialog stays open; otherwise the text is shared and the dialog
 * cancels. Comment and callback types pass the text on and cancel. Callers set the type, title and
 * listeners before show(); each onStart reloads defaultText into the editor. A text watcher keeps
 * a length counter current and cuts longer input to the limit. In comment mode, back and cancel
 * ask for confirmation when something has been typed.
 */
package com.zalrorix.raindrop3.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;

import raindrop3.dns.com.R;

/**
 * 类名称：WriteContentDialog
 * 类描述：写入内容弹出框
 */
public class WriteContentDialog extends Dialog {

	/**
	 * Only the listener that matches shareType is consulted on OK; if it is null, OK does nothing
	 * and the dialog stays open.
	 */
	private SinaClickListener sinaClickListener;
	private TecentClickListener tecentClickListener;
	private CommentClickListener commentClickListener;
	private CallBackClickListener callBackClickListener;

	private Button cancelBtn;
	private Button okBtn;
	private EditText inputText;
	private TextView titleText;
	private TextView numText;
	
	
	//最大字数140
	private static final int UPPER_LIMIT = 140;
	
	private ResourceUtil resourceUtil;
	private Context context;
	private String title;
	private ShareType shareType;
	private String defaultText;

	/**
	 * Selects the OK branch and whether back or cancel asks for confirmation, which only
	 * SHARE_BY_COMMENT does.
	 */
	public static enum ShareType {
		SHARE_BY_SINA,
		SHARE_BY_TECENT,
		SHARE_BY_COMMENT,
		SHARE_BY_CALLBACK
	}
	
	public WriteContentDialog(Context context) {
		super(context);
		this.context = context;
	}


	public WriteContentDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public WriteContentDialog(Context context, int resource, String title,String defaultContent, ShareType shareType) {
		super(context, resource);
		this.context = context;
		this.title = title;
		this.shareType = shareType;
		this.defaultText=defaultContent;

	}
	
	/**
	 * The title is written to the title view only in onCreate, so it is shown when set before the
	 * first show.
	 */
	public void updateShareType(String title, ShareType shareType) {
		this.title = title;
		this.shareType = shareType;
	}
	
	/**
	 * Takes effect at the next onStart, which replaces whatever is in the editor.
	 */
	public void updateDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// In comment mode, back is consumed and goes through the confirmation check; every other
		// key and type gets the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && shareType == ShareType.SHARE_BY_COMMENT) {
			backListener();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void backListener() {
		// Whitespace-only input counts as empty and closes without asking; otherwise the listener
		// given to RaindropDialog cancels this dialog when clicked.
		int n = inputText.getText().toString().trim().length();
		if (n > 0) {
			RaindropDialog dialog = new RaindropDialog();
			dialog.commentDialog(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					WriteContentDialog.this.cancel();
				}
			});
		} else {
			WriteContentDialog.this.cancel();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Resets the editor on every start, discarding earlier typing; a 12-character default
		// shows "12/140".
		if (!TextUtils.isEmpty(defaultText)) {
			inputText.setText(defaultText);
			numText.setText(defaultText.length() + "/" + UPPER_LIMIT);
		} else {
			inputText.setText("");
			numText.setText("0/" + UPPER_LIMIT);
		}
	}

	@Override
	public void show() {
		super.show();
		// Asks the input method to show the keyboard for the editor once the window is up.
		if (inputText != null) {
			inputText.findFocus();
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager)(context.getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.showSoftInput(inputText, 0);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceUtil = ResourceUtil.getInstance(getContext().getApplicationContext());
		setContentView(resourceUtil.getLayoutId("write_content_dialog"));
		cancelBtn=(Button) findViewById(resourceUtil.getViewId("write_cancel_btn"));
		okBtn=(Button)findViewById(resourceUtil.getViewId("write_ok_btn"));
		inputText=(EditText)findViewById(resourceUtil.getViewId("write_input_text"));
		titleText=(TextView)findViewById(resourceUtil.getViewId("write_title_text"));
		numText=(TextView)findViewById(resourceUtil.getViewId("num_text"));
		
		
		titleText.setText(title);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the back key: comment mode goes through the confirmation check, the
				// others close at once.
				if (shareType == ShareType.SHARE_BY_COMMENT) {
					backListener();
				} else {
					WriteContentDialog.this.cancel();
				}
			}
		});
		inputText.addTextChangedListener(new TextWatcher() {
            private int selectionEnd ;
			@Override
			public void onTextChanged(CharSequence s, int st, int before,
					int count) {
				  // Counts the editor's full text. When it exceeds 140, it keeps the first 140
				  // characters and clamps the cursor to the new length. For example, a paste that
				  // reaches 150 characters with the cursor at 150 leaves 140 characters and the
				  // cursor at 140. The inner setText calls this method again with length 140,
				  // which only updates the counter.
				  Editable editText=inputText.getText();
	                 int len = editText.length();
	          		 numText.setText(len+"/"+UPPER_LIMIT);
	          
	               if(len>UPPER_LIMIT)
	               {
	                 selectionEnd = Selection.getSelectionEnd(editText);
	                 String str = editText.toString();
	                 //截取新字符串 
	                 String newStr = str.substring(0,UPPER_LIMIT);
	                 inputText.setText(newStr);
	                 editText = inputText.getText();
	                 
	                 //新字符串的长度 
	                  int newLen = editText.length();
	                 //旧光标位置超过字符串长度
	                 if(selectionEnd>newLen)
	                 {
	                   selectionEnd = editText.length();
	                 }
	                   //设置新光标所在的位置 
	                  Selection.setSelection(editText, selectionEnd);
	            }
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		

		
		
		inputText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_DEL) {
				     // On each delete key, installs a filter that returns null, which under the
				     // InputFilter contract keeps edits as they are; returning false lets the key
				     // go on to its normal handling.
				     inputText.setFilters(new InputFilter[]{ new InputFilter() {
						
						@Override
						public CharSequence filter(CharSequence source, int start, int end,
								Spanned dest, int dstart, int dend) {
							return null;
						}
					}});
				   }
				return false;
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String contentText=inputText.getText().toString();

				// Text over the limit gets a warning toast and the dialog stays open.
				if(contentText.length()>UPPER_LIMIT){
					Toast.makeText(getContext(),  getContext().getString(R.string.share_text_length_warn), Toast.LENGTH_SHORT).show();
					return;
				}

				if (shareType == ShareType.SHARE_BY_SINA) {
					if (sinaClickListener != null) {
						// Authorizing does not cancel the dialog, so the typed text stays for
						// another OK tap after authorization.
						if(!sinaClickListener.isAuthSina()){
							sinaClickListener.authSina();
						} else {
							sinaClickListener.shareBySina(contentText);
							WriteContentDialog.this.cancel();
						}
					}
				} else if (shareType == ShareType.SHARE_BY_TECENT) {
					if (tecentClickListener != null) {
						if (!tecentClickListener.isAuthTecent()) {
							tecentClickListener.authTecent();
						} else {
							tecentClickListener.shareByTecent(contentText);
							WriteContentDialog.this.cancel();
						}
					}
				} else if (shareType == ShareType.SHARE_BY_COMMENT) {
					if (commentClickListener != null) {
						commentClickListener.sendComment(contentText);
						WriteContentDialog.this.cancel();
					}
					
				} else if (shareType == ShareType.SHARE_BY_CALLBACK) {
					if (callBackClickListener != null) {
						callBackClickListener.sendText(contentText);
						WriteContentDialog.this.cancel();
					}
					
				}
				
			}
		});
	}
	
	/**
	 * Replaces any earlier listener; ShareDialog installs a new one on every sina tap.
	 */
	public void setSinaClickListener(SinaClickListener sinaClickListener) {
		this.sinaClickListener = sinaClickListener;
	}
	
	/**
	 * isAuthSina returning true means sharing may go ahead; false leads OK to call authSina.
	 */
	public interface SinaClickListener {
		
		boolean isAuthSina();
		void authSina();
		void shareBySina(String contentText);
	}
	
	/**
	 * Replaces any earlier listener; ShareDialog installs a new one on every tecent tap.
	 */
	public void setTecentClickListener(TecentClickListener tecentClickListener) {
		this.tecentClickListener = tecentClickListener;
	}
	
	public interface TecentClickListener {
		boolean isAuthTecent();
		void authTecent();
		void shareByTecent(String contentText);
	}
	
	
	public void setCommentClickListener(CommentClickListener commentClickListener) {
		this.commentClickListener = commentClickListener;
	}
	
	/**
	 * Used on OK when the type is SHARE_BY_COMMENT; the dialog cancels after sendComment returns.
	 */
	public interface CommentClickListener {
		void sendComment(String content);
	}
	
	public void setCallBackClickListener(CallBackClickListener callBackClickListener) {
		this.callBackClickListener = callBackClickListener;
	}
	
	/**
	 * Used on OK when the type is SHARE_BY_CALLBACK; the dialog cancels after sendText returns.
	 */
	public interface CallBackClickListener {
		void sendText(String content);
	}
}
