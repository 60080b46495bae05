/*
 * Builds a StateListDrawable in code for use as a pressed-effect background.
 */
package com.pelbetia.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码生成按下效果的背景
 */
public class SelectorUtils {

	/**
	 * 按下时显示 pressed，其余状态显示 normal
	 */
	public static StateListDrawable setSelectorDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches every state. It must come after the pressed entry because
		// the first matching entry wins.
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
