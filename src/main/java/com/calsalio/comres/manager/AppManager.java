/*
 * Keeps a single process-wide instance that holds a stack of Activity objects, and addActivity
 * pushes each activity onto it.
 */
package com.calsalio.comres.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用的 Activity 栈
 */
public class AppManager {
	private static final AppManager INSTANCE = new AppManager();
	private final Stack<Activity> mActivityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}
}
