/*
 * Process-wide registry of activities. getInstance lazily creates one shared AppManager,
 * addActivity pushes an activity onto its stack, and finishActivity finishes and drops every
 * registered activity of a given class.
 */
package com.dranorex.jiangzao.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：登记打开的界面，以便在别的界面按类关闭它们
 */
public class AppManager {

    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        // The instance is created on first use and the same object is returned afterwards.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Matches are collected first and removed afterwards, because removing from the Stack
        // while iterating it would throw ConcurrentModificationException.
        List<Activity> finishList = new ArrayList<Activity>();
        for (Activity activity : activityStack) {
            // The classes must match exactly, so subclasses of cls are left open.
            if (activity.getClass().equals(cls)) {
                finishList.add(activity);
            }
        }
        for (Activity activity : finishList) {
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
