/*
 * Stand-in for the advertising id service, which cannot be had here: the id is a local one that
 * stays the same on the device (derived from its ANDROID_ID), and what is asked is logged under
 * the tag "AGPStub".
 */
package com.norlavex.platform.components;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdProvider {

    private static AdvertisingIdProvider instance;
    private final String advertisingId;

    private AdvertisingIdProvider(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        advertisingId = UUID.nameUUIDFromBytes(("adid:" + androidId).getBytes()).toString();
    }

    public static synchronized AdvertisingIdProvider getInstance(Context context) {
        if (null == instance) {
            instance = new AdvertisingIdProvider(context);
        }
        return instance;
    }

    public String getAdvertisingId() {
        Log.i("AGPStub", "AdvertisingIdProvider -> getAdvertisingId():" + advertisingId);
        return advertisingId;
    }
}
