package com.vellaza.baselib.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which the app has no access to here: a screen view is only
 * logged with what would be sent.
 */
public class AnalyticsUtils {
    public static void trackScreen(Context context, String screenName, String category, String label) {
        Log.i("Analytics", "screen " + screenName + " " + category + " " + label);
    }
}
