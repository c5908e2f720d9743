package com.norlavex.support.utils;

import android.content.Context;

/**
 * Stores small values in the SDK's shared preferences.
 */
public class FileUtil {

    private static final String SP_NAME = "egls_support_sp";

    public static void setSPString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
