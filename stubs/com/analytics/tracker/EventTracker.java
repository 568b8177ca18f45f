// Stand-in for the analytics service: each event is logged with android.util.Log while debug mode is on.
package com.analytics.tracker;

import android.content.Context;
import android.util.Log;

public class EventTracker {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, String event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, String value) {
        if (debugMode) {
            Log.d("EventTracker", value == null ? event : event + ": " + value);
        }
    }
}
