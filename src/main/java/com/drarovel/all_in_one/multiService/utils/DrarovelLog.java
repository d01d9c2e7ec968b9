/*
 * Logs at error level, writing "null" for a null message.
 */
package com.drarovel.all_in_one.multiService.utils;

import android.util.Log;

public class DrarovelLog {
    public static void logE(String tag, String message) {
        Log.e(tag, "" + message);
    }
}
