package com.norlavex.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Application settings and the encoding of stored values.
 */
public class AppUtil {

    /**
     * Returns the application's meta-data from the manifest, or an empty Bundle when there is none.
     */
    public static Bundle getAppMeta(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info.metaData) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Returns EGLS_PUBLISHMENT_AREA ("CN", "KR", "TW", "JP", "US" or "SG"), "" when missing.
     */
    public static String getPublishmentArea(Context context) {
        return getAppMeta(context).getString("EGLS_PUBLISHMENT_AREA", "");
    }

    /**
     * Returns EGLS_PLATFORM_SERVER, 0 when missing.
     */
    public static int getPlatformServer(Context context) {
        return getAppMeta(context).getInt("EGLS_PLATFORM_SERVER", 0);
    }

    /**
     * Encodes a value for storage: Base64 of its UTF-8 bytes. null gives "".
     */
    public static String enCode(String value) {
        if (null == value) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Reverses enCode. null or a value that is not Base64 gives "".
     */
    public static String deCode(String value) {
        if (null == value) {
            return "";
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Opens the system settings page of this application, where the user can grant permissions.
     */
    public static void openAppDetailSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
