package com.norlavex.support.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages for the user.
 */
public class LogUtil {

    /**
     * Shows a short toast.
     */
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
