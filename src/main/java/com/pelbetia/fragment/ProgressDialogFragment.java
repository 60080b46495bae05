/*
 * Wraps an indeterminate spinner ProgressDialog in a DialogFragment. Call setMessage before the
 * dialog is created, because onCreateDialog reads message only once. Touching outside the dialog
 * does not close it.
 */
package com.pelbetia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 等待框：转圈加一行文字
 */
public class ProgressDialogFragment extends DialogFragment {
	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
