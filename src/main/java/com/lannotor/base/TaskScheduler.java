/*
 * Supplies one shared jdeferred manager for background work whose done callbacks return to the UI
 * thread, plus a dp-to-pixel conversion used for layout gaps.
 */
package com.lannotor.base;

import android.content.Context;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * Runs tasks off the UI thread; their done callbacks run on the UI thread afterwards.
 */
public class TaskScheduler extends AndroidDeferredManager {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler get() {
        return INSTANCE;
    }

    public static int dpToPx(Context context, int dp) {
        // The density scale is applied, then rounded to the nearest pixel: 50 dp at density 1.5
        // gives 75 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
