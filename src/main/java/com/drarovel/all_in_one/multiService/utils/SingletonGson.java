package com.drarovel.all_in_one.multiService.utils;

import com.google.gson.Gson;

/**
 * One Gson instance for the whole app.
 */
public class SingletonGson {
    private static Gson gson;

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
