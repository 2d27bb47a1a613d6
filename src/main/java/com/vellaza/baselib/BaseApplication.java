package com.vellaza.baselib;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * Starts WorkManager for the whole app, so WorkManager.getInstance() works without a context, and
 * keeps the application context for the helpers that are called without one.
 */
public class BaseApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        WorkManager.initialize(this, new Configuration.Builder().build());
    }

    public static Context getContext() {
        return appContext;
    }
}
