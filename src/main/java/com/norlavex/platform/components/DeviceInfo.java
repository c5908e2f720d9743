package com.norlavex.platform.components;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.norlavex.support.components.EglsBase;

import java.io.File;
import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Facts about the device that the passport is told at start, and the dialer.
 */
public class DeviceInfo {

    public static String getPlatformDevice() {
        return Build.MODEL;
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Wi-Fi hardware address as "AA:BB:CC:DD:EE:FF", or "" when the device does not give it.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (null != wlan && null != wlan.getHardwareAddress()) {
                StringBuilder mac = new StringBuilder();
                for (byte b : wlan.getHardwareAddress()) {
                    mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUdid() {
        return getDeviceId();
    }

    /**
     * A stable id of this device (the guest account is tied to it): ANDROID_ID, or when the
     * system gives none, a random id kept in the game's preferences.
     */
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(EglsBase.gameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences preferences = EglsBase.gameActivity.getSharedPreferences("egls_agp_device", Context.MODE_PRIVATE);
            deviceId = preferences.getString("device_id", null);
            if (null == deviceId) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * True when a su binary is present.
     */
    public static boolean isRoot() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dialer with the number filled in; the player still places the call.
     */
    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
