/*
 * Shows a toast, using Toast.LENGTH_SHORT when the flag is true and Toast.LENGTH_LONG otherwise.
 */
package com.pelbetia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

	/**
	 * @param isShort true 短时显示，false 长时显示
	 */
	public static void show(Context context, String msg, boolean isShort) {
		Toast.makeText(context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}
}
