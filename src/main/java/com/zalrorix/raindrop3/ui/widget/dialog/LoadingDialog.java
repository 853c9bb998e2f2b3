/*
 * Modal dialog whose content is a single indeterminate ProgressBar. Touches outside do not close
 * it, while Dialog's default cancelable setting still lets back dismiss it.
 */
package com.zalrorix.raindrop3.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载等待框：只显示一个转动的进度圈，主题一般为my_dialog
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
