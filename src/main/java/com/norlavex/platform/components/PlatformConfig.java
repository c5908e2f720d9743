/*
 * Static holder of platform settings. initPlatform reads app meta-data into these fields and into
 * EglsBase, picks the default sign-in providers by region, and chooses a supported locale, falling
 * back to English. It then pushes the values into NativeManager and fetches the advertising id in
 * the background. initDebugSettings turns logging on or off from system properties.
 * EglsBase.gameActivity must be set before either method runs, and the string fields stay empty
 * until initPlatform fills them.
 */
package com.norlavex.platform.components;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSTester;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import java.util.Locale;

public class PlatformConfig {

    public static String wxAppId = "";
    public static String qqAppId = "";
    public static String channelClientId = "";
    public static String alipayAppId = "";
    public static String localeName = "";
    public static String sdkVersion = "";
    public static String appVersion = "";
    /**
     * Not assigned in this class; isGovernmentPublishment only reads it.
     */
    public static String publishmentType = "";

    public static boolean enableWeChatSignIn = false;
    public static boolean enableQQSignIn = false;
    public static boolean enableGoogleSignIn = false;
    public static boolean enableFacebookSignIn = false;

    public static void initDebugSettings() {
        // Skipped when the system properties are missing or empty, which leaves the logging state
        // unchanged.
        if (null != EglsBase.sysPropData && EglsBase.sysPropData.size() > 0) {
            try {
                // parseBoolean is true only for the text "true" in any case; a missing key gives
                // null and so false, which switches native logging off.
                boolean isOpenGodMode = Boolean.parseBoolean(EglsBase.sysPropData.get("OpenGodModeForGoodGuy"));
                if (isOpenGodMode) {
                    LogHelper.setEnable(isOpenGodMode);
                    AGPDebugUtil.setEnable(isOpenGodMode);
                    AGSTester.setPrint(isOpenGodMode);
                } else {
                    NativeManager.setShowLog("false", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != EglsBase.gamePropData && EglsBase.gamePropData.size() > 0) {

        }
    }

    public static void initPlatform(String versionCode) {
        // 取得是哪区
        EglsBase.eglsPublishmentArea = AppUtil.getPublishmentArea(EglsBase.gameActivity);
        // 取得连接的服务器
        EglsBase.eglsPlatformServer = AppUtil.getPlatformServer(EglsBase.gameActivity);
        // 取得支付渠道
        EglsBase.eglsPayChannel = AppUtil.getAppMeta(EglsBase.gameActivity).getInt("EGLS_PAY_CHANNEL", -1);
        // Each id falls back to an empty string when its meta-data key is absent.
        wxAppId = AppUtil.getAppMeta(EglsBase.gameActivity).getString("wx_app_id", "");
        qqAppId = AppUtil.getAppMeta(EglsBase.gameActivity).getString("qq_app_id", "");
        channelClientId = AppUtil.getAppMeta(EglsBase.gameActivity).getString("CHANNEL_SERVER_CLIENT_ID", "");
        alipayAppId = AppUtil.getAppMeta(EglsBase.gameActivity).getString("alipay_app_id", "");

        appVersion = versionCode;

        // China builds enable WeChat and QQ only, and every other build enables Google and
        // Facebook only; these flags replace any values set earlier.
        if (EglsBase.isCNPublishment()) {
            enableWeChatSignIn = true;
            enableQQSignIn = true;
            enableGoogleSignIn = false;
            enableFacebookSignIn = false;
        } else {
            enableWeChatSignIn = false;
            enableQQSignIn = false;
            enableGoogleSignIn = true;
            enableFacebookSignIn = true;
        }

        // 本地化
        Resources resources = EglsBase.gameActivity.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        // Country is upper-cased and language lower-cased, so a zh-tw locale gives localeName
        // "zh_TW".
        String countryCode = config.locale.getCountry().toUpperCase();
        String languageCode = config.locale.getLanguage().toLowerCase();

        localeName = languageCode + "_" + countryCode;
        LogHelper.print("AGPHelper -> initResLocal():language = " + languageCode);
        LogHelper.print("AGPHelper -> initResLocal():country = " + countryCode);

        // The checks use contains, not equals. A language outside the five, such as "fr", makes
        // the app's resources switch to English and sets localeName to "en_US".
        if (!languageCode.contains("zh") && !languageCode.contains("en") && !languageCode.contains("ja") && !languageCode.contains("ko") && !languageCode.contains("ru")) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            config.locale = Locale.ENGLISH;
            localeName = "en_US";
            // Applying the changed configuration makes later resource lookups return the English
            // strings.
            resources.updateConfiguration(config, dm);
        }
        LogHelper.print("AGPHelper -> initResLocal():localName = " + localeName);

        // init runs first; the setters after it then pass identity, device, version and locale
        // values to the native side.
        NativeManager.init();
        NativeManager.setPackageName(EglsBase.packageName);
        NativeManager.setPlatformDevice(DeviceInfo.getPlatformDevice());
        NativeManager.setPlatformVersion(DeviceInfo.getPlatformVersion());
        NativeManager.setMacAddress(DeviceInfo.getMacAddress());
        NativeManager.setAppId(EglsBase.eglsAppId);
        NativeManager.setALAppId(alipayAppId);
        NativeManager.setWeChatAppId(wxAppId);
        NativeManager.setQQAppId(qqAppId);
        NativeManager.setGoogleClientId(channelClientId);
        NativeManager.setVersion(appVersion);
        NativeManager.setUdid(DeviceInfo.getUdid());
        NativeManager.setLocale(localeName);

        sdkVersion = AppUtil.getAppMeta(EglsBase.gameActivity).getString("EGLS_USE_SDK_VERSION", "4.3.60");
        // Meta-data present but empty also falls back to the default version.
        if (FormatUtil.isEmpty(sdkVersion)) {
            sdkVersion = "4.3.60";
        }
        NativeManager.setSdkVersion(sdkVersion);
        // The root check is sent as the text "true" or "false".
        NativeManager.setPlatformIsRoot(DeviceInfo.isRoot() + "");
        NativeManager.setPayAppId(EglsBase.packageName);

        // The advertising id is fetched on the executor, off the calling thread. If the fetch
        // fails, the native side is given an empty id rather than none.
        AGPHelper.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdProvider.getInstance(EglsBase.gameActivity);
                    NativeManager.setAdid(AdvertisingIdProvider.getInstance(EglsBase.gameActivity).getAdvertisingId());
                } catch (Exception e) {
                    e.printStackTrace();
                    NativeManager.setAdid("");
                }
            }
        });
    }

    public static boolean isGovernmentPublishment() {
        return "GOVERNMENT".equals(publishmentType);
    }

}
