/*
 * Wraps one private SharedPreferences file as typed getters and setters over fixed keys. Writes go
 * through apply, so they reach disk asynchronously but are visible at once to later reads in the
 * same process. The user's details are separate string entries named by USER_KEYS, written
 * together with the login flag by createLoginSession and read back together by getUserDetails.
 */
package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarovel.all_in_one.multiService.model.ModelAppConfig;

import java.util.HashMap;

/**
 * The signed-in session on the device: app config, access token, language and the user's details,
 * kept in the SharedPreferences named "session".
 */
public class SessionManager {
    /**
     * Public so that other code can write the same file and key directly.
     */
    public static final String PREF_NAME = "session";
    public static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_COUNTRY_ID = "country_id";
    private static final String KEY_SELECTED_ADDRESS = "selected_address";
    /**
     * Order matters: createLoginSession maps its arguments to these keys by position.
     */
    private static final String[] USER_KEYS = {"user_id", "user_first_name", "user_last_name", "user_email",
            "user_password", "user_phone_number", "user_phone_code", "user_image", "user_gender", "smoker_type",
            "allow_other_smoker", "user_signup_type", "currency", "iso_code"};

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public ModelAppConfig getAppConfig() {
        // With no config saved, Gson parses the empty string and returns null.
        return SingletonGson.getInstance().fromJson(pref.getString(KEY_APP_CONFIG, ""), ModelAppConfig.class);
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        pref.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, "en");
    }

    /**
     * Keeps the user's details in the order of USER_KEYS; the 13th value is the currency.
     */
    public void createLoginSession(String... values) {
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            // Fewer than 14 values throws ArrayIndexOutOfBoundsException before apply, so nothing
            // is saved; extra values are ignored.
            editor.putString(USER_KEYS[i], values[i]);
        }
        editor.putBoolean(KEY_IS_LOGIN, true).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setcountryid(int country_id) {
        pref.edit().putInt(KEY_COUNTRY_ID, country_id).apply();
    }

    public String getSelectedAddress() {
        return pref.getString(KEY_SELECTED_ADDRESS, "");
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            // Keys never written come back as null entries, not missing ones.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }
}
