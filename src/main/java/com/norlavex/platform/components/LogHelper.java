package com.norlavex.platform.components;

import android.util.Log;

/**
 * The SDK's log. Silent until setEnable(true), which PlatformConfig calls when the debug setting
 * of egls_sys.properties is on.
 */
public class LogHelper {

    private static final String TAG = "AGP";

    private static boolean enable = false;

    public static void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    public static void log(String message) {
        if (enable) {
            Log.d(TAG, message);
        }
    }

    public static void print(String message) {
        if (enable) {
            Log.v(TAG, message);
        }
    }

    public static void info(String message) {
        if (enable) {
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (enable) {
            Log.d(TAG, message);
        }
    }
}
