/*
 * Stand-in for the entry point of the socialization library, the maker's wrapper around outside
 * sign-in, share and billing services that cannot be had here. Nothing goes to a network: a
 * sign-in answers with a stand-in identity of this device, a share succeeds, and no purchase is
 * ever left unfinished. Every answer is posted to the main thread, as the services answer after
 * their own screens.
 */
package com.norlavex.socialization.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.facebook.FacebookUser;
import com.norlavex.socialization.google.games.GoogleGamesHelper;
import com.norlavex.socialization.google.play.GooglePlayHelper;
import com.norlavex.socialization.google.signin.GoogleSignInHelper;
import com.norlavex.socialization.interfaces.OnAGSShareCallback;
import com.norlavex.socialization.line.LINEHelper;
import com.norlavex.socialization.mycard.MyCardHelper;
import com.norlavex.socialization.naver.NaverHelper;
import com.norlavex.socialization.onestore.OneStoreHelper;
import com.norlavex.socialization.sina.WeiBoHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;

import java.util.UUID;

public class AGSManager {

    /**
     * Used as the device id when the device has no ANDROID_ID; fixed for this process.
     */
    private static final String PROCESS_DEVICE_ID = UUID.randomUUID().toString();
    private static final FacebookHelper facebookHelper = new FacebookHelper();
    private static final GoogleGamesHelper googleGamesHelper = new GoogleGamesHelper();
    private static final GooglePlayHelper googlePlayHelper = new GooglePlayHelper();
    private static final GoogleSignInHelper googleSignInHelper = new GoogleSignInHelper();
    private static final LINEHelper lineHelper = new LINEHelper();
    private static final MyCardHelper myCardHelper = new MyCardHelper();
    private static final NaverHelper naverHelper = new NaverHelper();
    private static final OneStoreHelper oneStoreHelper = new OneStoreHelper();
    private static final TencentHelper tencentHelper = new TencentHelper();
    private static final WeChatHelper weChatHelper = new WeChatHelper();
    private static final WeiBoHelper weiBoHelper = new WeiBoHelper();
    private static OnAGSShareCallback shareCallback;

    /**
     * The id that the stand-in identities are derived from: the device's ANDROID_ID, or a value
     * fixed for this process when there is none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return null != androidId ? androidId : PROCESS_DEVICE_ID;
    }

    /**
     * Delivers a service's answer on the main thread.
     */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void initSDK(Activity activity) { AGSTester.log("initSDK()"); }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) { AGSTester.log("onActivityResult():requestCode = " + requestCode + ", resultCode = " + resultCode); }

    public static void onNewIntent(Intent intent) { AGSTester.log("onNewIntent()"); }

    public static void onResume() { AGSTester.log("onResume()"); }

    public static void onDestroy() { AGSTester.log("onDestroy()"); }

    /**
     * Stands in for the share panel: the share succeeds and the callback set with
     * setOnAGSShareCallback, if any, hears onShare(0, 0, "").
     */
    public static void openShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl) {
        AGSTester.log("openShare():title = " + contentTitle + ", text = " + contentText + ", image = " + contentImage + ", url = " + contentUrl);
        post(() -> {
            if (null != shareCallback) {
                shareCallback.onShare(0, 0, "");
            }
        });
    }

    public static void setOnAGSShareCallback(OnAGSShareCallback callback) { shareCallback = callback; }

    public static void setVisibleShareChannel(boolean facebook, boolean weChat, boolean weChatTimeline, boolean qq, boolean qZone, boolean weibo, boolean line) {
        AGSTester.log("setVisibleShareChannel():" + facebook + "," + weChat + "," + weChatTimeline + "," + qq + "," + qZone + "," + weibo + "," + line);
    }

    /**
     * The user of the last Facebook sign-in, or null before one.
     */
    public static FacebookUser getFacebookUser() { return facebookHelper.getUser(); }

    public static FacebookHelper getFacebookHelper() { return facebookHelper; }

    public static GoogleGamesHelper getGoogleGamesHelper() { return googleGamesHelper; }

    public static GooglePlayHelper getGooglePlayHelper() { return googlePlayHelper; }

    public static GoogleSignInHelper getGoogleSignInHelper() { return googleSignInHelper; }

    public static LINEHelper getLINEHelper() { return lineHelper; }

    public static MyCardHelper getMyCardHelper() { return myCardHelper; }

    public static NaverHelper getNaverHelper() { return naverHelper; }

    public static OneStoreHelper getOneStoreHelper() { return oneStoreHelper; }

    public static TencentHelper getTencentHelper() { return tencentHelper; }

    public static WeChatHelper getWeChatHelper() { return weChatHelper; }

    public static WeiBoHelper getWeiBoHelper() { return weiBoHelper; }
}
