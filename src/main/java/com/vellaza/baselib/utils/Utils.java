package com.vellaza.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

/**
 * Event tracking (a stand-in that logs what the analytics service would be sent) and dp to pixel
 * conversion.
 */
public class Utils {
    public static void trackEvent(Context context, String category, String action, String label) {
        Log.i("Analytics", "event " + category + " " + action + " " + label);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
