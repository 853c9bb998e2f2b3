/*
 * Builds three app-wide UI pieces from a caller's Context: an exit confirmation, a comment prompt
 * whose confirm action the caller supplies, and a search PopupWindow with one button per given
 * string. No state is kept between calls; each method builds a new dialog or window, and it either
 * shows it or returns it to the caller.
 */
package com.zalrorix.raindrop3.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalrorix.android.service.helper.UpdateServiceHelper;
import com.zalrorix.android.util.SystemIntentUtil;
import com.zalrorix.raindrop3.ui.application.BaiduMapApplication;

import raindrop3.dns.com.R;

public class RaindropDialog {
	public void exitDialog(final Context context) {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
		exitDialog.setTitle(R.string.exit_dialog_tip);
		exitDialog.setIcon(android.R.drawable.ic_dialog_alert);
		exitDialog.setMessage(context.getResources().getString(
				R.string.exit_dialog_exit)+context.getResources().getString(R.string.app_name)+"?");
		exitDialog.setCancelable(false);
		exitDialog.setPositiveButton(R.string.exit_dialog_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Exits the whole application unless an update is in progress, in which
						// case it only sends the user to the home screen. The cast requires
						// context to be an Activity whose Application is BaiduMapApplication.
						if (!UpdateServiceHelper.getUpdateIng(context
								.getApplicationContext())) {
							((BaiduMapApplication) ((Activity) context)
									.getApplication()).exitApplication();
						} else {
							SystemIntentUtil.goHome(context
									.getApplicationContext());
						}
					}
				});
		// The empty listener is enough, because an AlertDialog closes itself when any of its
		// buttons is pressed.
		exitDialog.setNegativeButton(R.string.exit_dialog_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		exitDialog.create().show();
	}

	public void commentDialog(final Context context,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(context);
		exitDialog.setTitle(R.string.comment_dialog_title);
		exitDialog
				.setMessage(context.getResources().getString(
						R.string.comment_dialog_content));
		exitDialog.setCancelable(false);
		// The caller's listener decides what confirming does; setCancelable(false) means Back
		// cannot close the prompt, so only the buttons can.
		exitDialog.setPositiveButton(R.string.comment_dialog_ok, listener);
		exitDialog.setNegativeButton(R.string.comment_dialog_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		exitDialog.create().show();
	}
	
	
	public  PopupWindow searchPopDialog(Context context, String[] data, View.OnClickListener clickListener) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View contentView = mLayoutInflater.inflate(R.layout.raindrop3_view_search_pop, null);
		NinePatchDrawable menuBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.raindrop3_style_search_pop);
		// The popup is as wide as the background nine-patch's intrinsic width, so that drawable
		// must be a NinePatchDrawable. Its height wraps the content, and the window takes focus.
		int width = menuBg.getIntrinsicWidth();
		PopupWindow popupWindow =new PopupWindow(contentView,
				width,LinearLayout.LayoutParams.WRAP_CONTENT ,true);
		
		popupWindow.setContentView(contentView);
		// Older platform versions dismiss a PopupWindow on outside touch or Back only when it has
		// a background; an empty BitmapDrawable supplies one that draws nothing.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.search_pop);
		
		// The inflated layout's root must be a LinearLayout, because the item buttons are appended
		// to it.
		LinearLayout layout1 = (LinearLayout) popupWindow.getContentView();
		int size = data.length;
		for (int i = 0; i < size; i++) {
			LayoutInflater mLayoutInflater1 = LayoutInflater.from(context);
			View view = mLayoutInflater1.inflate(R.layout.raindrop3_view_search_pop_item, null);
			Button btn = (Button) view.findViewById(R.id.btn);
			String name=data[i];
			btn.setText(name);
			// The label also serves as the tag, so one shared clickListener can tell the buttons
			// apart through getTag.
			btn.setTag(name);
			btn.setOnClickListener(clickListener);
			layout1.addView(view);
			// Dividers go only between items; three labels give button, line, button, line,
			// button. The parameters -1 by 1 mean match-parent width and a height of one pixel.
			if(i<size-1){
				LayoutInflater mLayoutInflater2 = LayoutInflater.from(context);
				View line = mLayoutInflater2.inflate(R.layout.raindrop3_view_search_pop_line, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,1);	
				line.setLayoutParams(params);
				layout1.addView(line);
			}
		}
		return popupWindow;
	}
	
}
