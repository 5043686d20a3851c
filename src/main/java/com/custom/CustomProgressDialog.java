/*
 * Dialog whose only content is an indeterminate ProgressBar; createDialog builds it and leaves
 * showing and dismissing to the caller.
 */
package com.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(new ProgressBar(context));
		return dialog;
	}
}
