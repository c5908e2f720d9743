/*
 * Declares a bridge to native code, where every method except onHttpState is native and
 * implemented in the eglssdk library. Callers pass device, game, account and channel context in as
 * strings through setters, then start passport, captcha, channel and payment requests. Request and
 * pay calls return void, and outcomes such as the passport response, login token and pay result
 * are read back through separate getters. onHttpState is the only method with a Java body: it
 * turns selected HTTP states into an app broadcast.
 */
package com.norlavex.platform.natives;

import android.content.Intent;

import com.norlavex.agp.R;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.components.EglsBase;

public class NativeManager
{
    /**
     * The library loads when the class is first initialized, before any native method can run; if
     * loading fails, the UnsatisfiedLinkError escapes the initializer and later uses of the class
     * fail with NoClassDefFoundError.
     */
    static
    {
        System.loadLibrary("eglssdk");
    }

    /**
     * setShowLog is the only setter here that takes two strings. Every setter returns void, so
     * nothing on the Java side shows whether a value was accepted.
     */
    public static native void setShowLog(String tag, String value);
    public static native void setSdkVersion(String value);
    public static native void setPackageName(String value);
    public static native void setLocale(String value);
    public static native void setAppId(String value);
    public static native void setGame(String value);
    public static native void setSubgame(String value);
    public static native void setWifi(String value);
    public static native void setVersion(String value);
    public static native void setADFrom(String value);
    public static native void setAdid(String value);
    public static native void setUdid(String value);
    public static native void setUid(String value);
    public static native void setLevel(String value);
    public static native void setRoleId(String value);
    public static native void setVipLevel(String value);
    public static native void setChannel(String value);
    public static native void setPlatformDevice(String value);
    public static native void setPlatformIsRoot(String value);
    public static native void setPlatformVersion(String value);
    public static native void setWeChatAppId(String value);
    public static native void setQQAppId(String value);

    /**
     * init, run and destroy take no arguments; the int from run is produced entirely by the native
     * code, and nothing here interprets it.
     */
    public static native void init();
    public static native void setPassportHost(String value);
    public static native void setMacAddress(String value);
    public static native void setPayAppId(String value);
    public static native void setALAppId(String value);
    public static native void setGoogleClientId(String value);
    public static native void setPayExtra(String value);
    public static native int run();
    public static native void destroy();

    /**
     * Request methods return nothing; their outcome is read through getPassportResponse,
     * getPassportMessage and the related getters below.
     */
    public static native void requestEglsGuestLogin(String deviceId);
    public static native void requestEglsRegister(String loginName, String password);
    public static native void requestEglsAccountLogin(String name, String password);
    public static native void requestEglsAccountQuery(String name);
    public static native void requestEglsPasswordModify(String oldPassword, String newPassword);
    public static native void requestEglsPasswordReset(String address, String code);
    public static native void requestEglsBind(String name, String password);

    public static native void requestEglsMailRegister(String mail, String password, String captcha);
    public static native void requestEglsMailVerifyForRegister(String mail);
    public static native void requestEglsMailRebind(String code, String captcha);
    public static native void requestEglsMailBind(String mail, String password, String captcha, String ticket);
    public static native void requestEglsMailVerifyForBind(String mail);

    public static native void requestEglsMobileRegister(String mobile, String password, String captcha);
    public static native void requestEglsMobileVerifyForRegister(String mobile);
    public static native void requestEglsMobileRebind(String code, String captcha);
    public static native void requestEglsMobileBind(String mobile, String password, String captcha, String ticket);
    public static native void requestEglsMobileVerifyForBind(String mobile);

    public static native void requestEglsIdentityCardVerify(String name, String identityNumber);

    /**
     * getPassportHost reads back the host stored through setPassportHost.
     */
    public static native String getPassportHost();
    /**
     * These passport getters return raw ints with no mapping to names on the Java side.
     */
    public static native int getPassportLoginAction();
    public static native int getPassportResponse();
    public static native String getPassportMessage();
    public static native int getPassportRequestAction();

    public static native void requestChannelAuth(String channel, String type, String loginToken);
    public static native void requestChannelBind(String channel, String type, String loginName);

    public static native void requestEglsCaptchaValidate(String captchaCode);
    public static native void requestEglsCaptchaSend(String value, String addressType, String requestAction);

    public static native String getLoginToken();
    public static native String getLoginPassportAccount();
    public static native String getLoginPassportAccountId();
    public static native String getLoginGameName();
    public static native String getAccountMail();
    public static native String getAccountMobile();
    public static native String getAccountRegisterTime();
    public static native String getAccountDeviceId();
    public static native String getAccountExt();
    public static native boolean isLogin();

    public static native String getIdentityNumber();

    /**
     * Only states 2 and 3 go beyond the log. For example, state 3 sends a broadcast with action
     * com.norlavex.platform.RECEIVER and int extra stateCode=3, then prints a debug tip; states 1
     * or 4 are only logged.
     */
    public static void onHttpState(int state)
    {
        LogHelper.log("NativeManager -> onHttpState():state = " + state);

        if (state == 2 || state == 3)
        {
            Intent intent = new Intent("com.norlavex.platform.RECEIVER");
            intent.putExtra("stateCode", state);
            // EglsBase.gameActivity must be non-null whenever state is 2 or 3, because both the
            // broadcast and the tip's string lookup go through it.
            EglsBase.gameActivity.sendBroadcast(intent);
            AGPDebugUtil.printInfo(EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_42));
        }
    }

    /**
     * queryPay's outcome is read through getQueryPayResult, while the purchase calls below report
     * through getPayResult.
     */
    public static native void queryPay();

    /**
     * Prices, amounts and card details are passed as strings, so no numeric parsing or range
     * checks happen in Java.
     */
    public static native void aliPay(String goodId, String goodName, String price);

    public static native void aliPayWeb(String goodId, String goodName, String price);

    public static native void cardPay(String goodId, String goodName, String price, String cardType, String cardNumber, String cardPassword);

    public static native void myCardPay(String goodId, String goodName, String price, String cardType, String cardNumber, String cardPassword);

    public static native String getPayResult();

    public static native String getQueryPayResult();

    public static native void googlePay(String goodId, String goodName, String price);

    public static native void gashPay(String goodId, String goodName, String amount, String point, String accountId);

    public static native void oneStorePay(String goodId, String goodName, String price);

    public static native void requestEglsSdkActivity(String queryParams);

    public static native void requestEglsSdkProfile(String queryParams);

    public static native String getClientVersionStatus();

    /**
     * These lookups are keyed by the activity type string; AGPOperationActivity checks
     * getActivityImageNum is above zero before it reads element 0 of getActivityImages.
     */
    public static native String getActivityTitle(String activityType);
    
    public static native String getActivityDescription(String activityType);
    
    public static native String getActivityLink(String activityType);
    
    public static native String[] getActivityImages(String activityType);
    
    public static native int getActivityImageNum(String activityType);
}
