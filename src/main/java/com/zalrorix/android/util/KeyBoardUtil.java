/*
 * Hides, shows and queries the soft keyboard through the InputMethodManager that imm fetches on
 * each call. Hiding and showing both prefer the view that currently has focus.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyBoardUtil {

	public static void hideSoftKeyboard(FragmentActivity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's window token is used; it still belongs to the
			// activity window, so the hide request applies.
			view = activity.getWindow().getDecorView();
		}
		imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(FragmentActivity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			imm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// With no focused view to target, the keyboard is toggled instead, which hides it if
			// it is already shown.
			imm(activity).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	/**
	 * 输入框是否正在使用软键盘
	 */
	public static boolean openSoftKeyboard(EditText editText, FragmentActivity activity) {
		// isActive is true when the input method is currently serving this view, not merely when a
		// keyboard is on screen.
		return imm(activity).isActive(editText);
	}

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
