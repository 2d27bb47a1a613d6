/*
 * Reads the active network through the context BaseApplication keeps, so it works only after that
 * application's onCreate has run; no active network gives false.
 */
package com.vellaza.baselib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellaza.baselib.BaseApplication;

/**
 * Whether the device has a connected network now.
 */
public class NetworkUtils {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
