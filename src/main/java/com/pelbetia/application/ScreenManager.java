/*
 * Stack of open screens: BaseActivity pushes each one in onCreate and removes it in onDestroy. The
 * top entry is the most recent screen. backMainActivity pops from the top until it reaches the
 * main menu.
 */
package com.pelbetia.application;

import android.app.Activity;
import android.content.Intent;

import com.pelbetia.activity.SlideMenuActivity;

import java.util.Stack;

/**
 * 打开着的界面（BaseActivity）的栈：onCreate 时压入，onDestroy 时移除
 */
public class ScreenManager {

	private static ScreenManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Created on first call, then shared by every caller.
	 */
	public static ScreenManager getInstance() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 栈里界面的个数 */
	public int size() {
		return activityStack.size();
	}

	/** 最上面的界面，栈空时为 null */
	public Activity currentActivity() {
		// The top is the screen pushed last.
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** 关闭界面并移出栈 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			// Removes right away rather than waiting for onDestroy, so the loop in
			// backMainActivity sees the next screen at once.
			activityStack.remove(activity);
		}
	}

	/** 关闭主界面之上的所有界面；主界面没打开时打开它 */
	public void backMainActivity() {
		Activity top = currentActivity();
		// Finishes screens from the top down and stops at the first SlideMenuActivity. With no
		// menu on the stack, the loop empties it.
		while (currentActivity() != null && !(currentActivity() instanceof SlideMenuActivity)) {
			popActivity(currentActivity());
		}
		// The top screen is kept from before the loop, so even after the stack empties it can
		// start a new main menu.
		if (currentActivity() == null && top != null) {
			top.startActivity(new Intent(top, SlideMenuActivity.class));
		}
	}
}
