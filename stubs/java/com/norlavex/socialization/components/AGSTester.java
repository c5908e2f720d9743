/*
 * Stand-in for the socialization library's debug switch: while printing is on, the stand-ins of
 * the outside sign-in, share and billing services log what they are asked.
 */
package com.norlavex.socialization.components;

import android.util.Log;

public class AGSTester {

    private static boolean print = false;

    public static void setPrint(boolean isPrint) { print = isPrint; }

    /**
     * Logs one line under the tag "AGS" while printing is on.
     */
    public static void log(String message) {
        if (print) {
            Log.d("AGS", message);
        }
    }
}
