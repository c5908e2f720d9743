package com.norlavex.support.components;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.norlavex.support.interfaces.OnEglsBaseListener;
import com.norlavex.support.utils.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The game's activity and the settings read from its manifest and property files, shared by the
 * whole SDK.
 */
public class EglsBase {

    public static Activity gameActivity = null;
    public static String packageName = "";
    public static String eglsAppId = "";
    /**
     * "CN", "KR", "TW", "JP", "US" or "SG" (meta-data EGLS_PUBLISHMENT_AREA).
     */
    public static String eglsPublishmentArea = "";
    public static int eglsPlatformServer = 0;
    /**
     * Meta-data EGLS_PAY_CHANNEL; 0 means the game has no payment.
     */
    public static int eglsPayChannel = -1;
    public static boolean isIncludeAGM = false;
    /**
     * Message of the dialog shown when a permission is refused.
     */
    public static String permissionContent = "";
    public static Map<String, String> sysPropData = new HashMap<>();
    public static Map<String, String> gamePropData = new HashMap<>();

    /**
     * Keeps the game activity, reads the application meta-data and calls listener.onInitOK().
     *
     * @param flags bit 1 << 2 set means the game includes AGM
     */
    public static void init(Activity activity, int flags, OnEglsBaseListener listener) {
        gameActivity = activity;
        packageName = activity.getPackageName();
        Bundle meta = AppUtil.getAppMeta(activity);
        // A numeric android:value is parsed into an Integer, so the id is read as any object.
        Object appId = meta.get("EGLS_APP_ID");
        eglsAppId = (null != appId) ? String.valueOf(appId) : "";
        eglsPublishmentArea = AppUtil.getPublishmentArea(activity);
        eglsPlatformServer = AppUtil.getPlatformServer(activity);
        eglsPayChannel = meta.getInt("EGLS_PAY_CHANNEL", -1);
        isIncludeAGM = (flags & (1 << 2)) != 0;
        listener.onInitOK();
    }

    /**
     * Fills sysPropData and gamePropData from egls_sys.properties and egls_game.properties in the
     * game activity's external files folder. A missing file leaves its map empty.
     */
    public static void loadPropFiles() {
        File dir = gameActivity.getExternalFilesDir(null);
        sysPropData = readProperties(dir, "egls_sys.properties");
        gamePropData = readProperties(dir, "egls_game.properties");
    }

    private static Map<String, String> readProperties(File dir, String name) {
        Map<String, String> map = new HashMap<>();
        File file = new File(dir, name);
        if (null == dir || !file.isFile()) {
            return map;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            Log.w("EglsBase", "readProperties():" + name + " " + e);
        }
        for (String key : properties.stringPropertyNames()) {
            map.put(key, properties.getProperty(key));
        }
        return map;
    }

    public static boolean isCNPublishment() {
        return "CN".equals(eglsPublishmentArea);
    }

    public static boolean isKRPublishment() {
        return "KR".equals(eglsPublishmentArea);
    }

    public static boolean isTWPublishment() {
        return "TW".equals(eglsPublishmentArea);
    }

    public static boolean isJPPublishment() {
        return "JP".equals(eglsPublishmentArea);
    }

    public static boolean isUSPublishment() {
        return "US".equals(eglsPublishmentArea);
    }

    public static boolean isSGPublishment() {
        return "SG".equals(eglsPublishmentArea);
    }

    /**
     * @return true when the game has no payment (pay channel 0)
     */
    public static boolean isNonePay() {
        return eglsPayChannel == 0;
    }
}
