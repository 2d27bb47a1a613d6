package com.vellaza.baselib.utils;

import android.util.Log;

/**
 * Log tags named after the class, and debug logging under them.
 */
public class LogUtils {
    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
