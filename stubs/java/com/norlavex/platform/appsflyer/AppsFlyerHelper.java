/*
 * Stand-in for the AppsFlyer attribution service, which cannot be had here: it logs what it is
 * given under the tag "AGPStub" and nothing else.
 */
package com.norlavex.platform.appsflyer;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class AppsFlyerHelper {

    private static final String TAG = "AGPStub";
    private static final AppsFlyerHelper instance = new AppsFlyerHelper();

    public static AppsFlyerHelper getInstance() { return instance; }

    public void checkState(Activity activity) { Log.i(TAG, "AppsFlyerHelper -> checkState()"); }

    public void onResume() { Log.i(TAG, "AppsFlyerHelper -> onResume()"); }

    public void onPause() { Log.i(TAG, "AppsFlyerHelper -> onPause()"); }

    public void setCustomerUserId(String userId) { Log.i(TAG, "AppsFlyerHelper -> setCustomerUserId():" + userId); }

    public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) { Log.i(TAG, "AppsFlyerHelper -> trackEvent():" + eventName + " " + eventValue); }
}
