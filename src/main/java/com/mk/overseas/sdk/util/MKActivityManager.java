/*
 * Keeps a static stack of open screens behind a singleton. addActivity pushes a screen and
 * removeActivity drops one. The finish methods take screens off the stack and call finish() on any
 * screen that is not already finishing, working from the top when no screen is named.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open SDK screens.
 */
public class MKActivityManager {

    /**
     * The stack is static, so every caller shares this one stack through the singleton.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final MKActivityManager instance = new MKActivityManager();

    public static MKActivityManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes the screen on top of the stack.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing the screen first shrinks the stack on each call, even for a screen that is
            // already finishing, which lets the loop in finishAllActivity end.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // The loop iterates a copy because finishActivity removes entries from the stack, which
        // would break a live iterator with ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        // Screens are finished from the top down. Each pass removes one entry, so the loop ends
        // once the stack is empty.
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }
}
