package com.vellaza.baselib.utils;

import android.content.Context;

/**
 * Text shown for server values, and pixel to sp conversion.
 */
public class DisplayUtils {
    /**
     * "in_progress" gives "In Progress"; null gives "".
     */
    public static String getStatusText(String status) {
        if (status == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String word : status.trim().split("[_\\s]+")) {
            if (word.isEmpty()) continue;
            if (text.length() > 0) text.append(' ');
            text.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return text.toString();
    }

    public static float pixelsToSp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
