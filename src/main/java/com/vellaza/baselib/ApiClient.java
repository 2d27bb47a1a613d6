package com.vellaza.baselib;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit service of the app. Its base URL is the api_base_url setting, read once
 * the application starts; answers are delivered on the main thread.
 */
public class ApiClient {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            Context appContext = BaseApplication.getContext();
            apiService = new Retrofit.Builder()
                    .baseUrl(appContext.getString(R.string.api_base_url))
                    .callbackExecutor(ContextCompat.getMainExecutor(appContext))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat(DATE_FORMAT).create()))
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
