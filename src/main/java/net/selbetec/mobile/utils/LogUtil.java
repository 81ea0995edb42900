/*
 * Passes a priority, tag and message straight to Log.println; the short overload fills in the
 * priority.
 */
package net.selbetec.mobile.utils;

import android.util.Log;

/**
 * Writes to the Android log. Messages without a priority are logged at DEBUG level.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
