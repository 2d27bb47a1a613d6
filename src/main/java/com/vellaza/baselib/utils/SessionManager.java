/*
 * All values live in the private USER_SESSION preferences, and each getter gives null when its key
 * is absent, for example after clear.
 */
package com.vellaza.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session of the signed-in user: auth token, mobile number and user id.
 */
public class SessionManager {
    public static final String PREFERENCES = "USER_SESSION";
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_MOBILE_NUMBER = "mobile_number";
    public static final String KEY_USER_ID = "user_id";
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getAuthToken() {
        return preferences.getString(KEY_AUTH_TOKEN, null);
    }

    public String getMobileNumber() {
        return preferences.getString(KEY_MOBILE_NUMBER, null);
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public void clear() {
        // apply writes to disk in the background, but the in-memory preferences are cleared at
        // once, so the getters return null right after.
        preferences.edit().clear().apply();
    }
}
