/*
 * Tracks open activities on a static stack, so any screen can finish the newest one, a given one,
 * or all of them to leave the app.
 */
package com.ixvolio.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	/**
	 * Static, so it is shared by every caller; an activity is finished here only if it was added
	 * with addActivity.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/** 单一实例 */
	public static AppManager getAppManager() {
		// Created on first use, without synchronisation.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到堆栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束当前Activity（堆栈中最后一个压入的） */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/** 结束指定的Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removed before finish, so the stack no longer holds the finished activity.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 结束所有Activity */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			// Pops before finishing, so the loop ends once the stack is empty.
			activityStack.pop().finish();
		}
	}

	/** 退出应用程序 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
