package com.norlavex.platform.utils;

import android.util.Log;

/**
 * Prints the steps of the SDK flows (requests, results, tips) for whoever debugs a game. Silent
 * until setEnable(true).
 */
public class AGPDebugUtil {

    private static final String TAG = "AGPDebug";

    private static boolean enable = false;

    public static void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    public static void printInfo(String info) {
        if (enable) {
            Log.i(TAG, info);
        }
    }
}
