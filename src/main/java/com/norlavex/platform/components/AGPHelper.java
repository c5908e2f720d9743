/*
 * Runs a single shared SDK helper that the host game drives through init, login, payment and its
 * own activity lifecycle calls. init stores the activity and listener, sets the resource locale
 * and starts EglsBase; once that reports ready, a chain of permission requests begins, and the
 * storage permission becoming active runs onCreate2, which loads configuration, registers the
 * broadcast receiver, fetches the profile on the executor and reports init success. requestLogin
 * starts a guest, account or channel sign-in, and handleLoginResponse then turns each passport
 * result into the next step: an account query, then saving the player, a welcome banner and a call
 * to the login listener. The receiver handles connectivity changes and platform broadcasts for the
 * policy and activity requests. The activity field, the account info and the flags are shared by
 * all of these paths, so init must run before any method that touches the activity.
 */
package com.norlavex.platform.components;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPAccountLoginActivity;
import com.norlavex.platform.account.AGPGuestBindActivity;
import com.norlavex.platform.account.AGPLoggedinActivity;
import com.norlavex.platform.appsflyer.AppsFlyerHelper;
import com.norlavex.platform.banner.BannerController;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.igaw.IgawHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPProcessListener;
import com.norlavex.platform.interfaces.AGPRegisterProcessListenter;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.payment.AGPChannelPayActivity;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.google.signin.GoogleSignInHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.interfaces.OnActionCallback;
import com.norlavex.support.interfaces.OnEglsBaseListener;
import com.norlavex.support.interfaces.OnPermissionCallback;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.PermissionUtil;
import com.norlavex.support.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Central helper of the AGP SDK: init, login, payment and lifecycle callbacks.
 */
public class AGPHelper {

    /**
     * Created and registered in onCreate2, then unregistered and set back to null in onDestroy2;
     * null means no receiver is currently registered.
     */
    private AGPHelperReceiver networkReceiver = null;
    /**
     * Created lazily by getInstance under the class lock and kept for the life of the process.
     */
    private static AGPHelper instance = null;
    /**
     * Fetched again from the activity on each connectivity broadcast before the active network is
     * read.
     */
    ConnectivityManager connectivityManager;
    /**
     * Set by init before its null checks, so a call with a null activity still replaces it.
     * onCreate2, pay, the receiver and the lifecycle methods all read it.
     */
    private Activity activity = null;
    /**
     * Replaced by a new banner on each successful account query.
     */
    private BannerController welcomeBanner = null;
    /**
     * The current player. It stays null until setAccountInfo runs; pay returns early while it is
     * null, and restoreRoleInfo does nothing.
     */
    private PlayerInfo accountInfo = null;
    private AGPInitProcessListener initListener = null;
    private AGPLoginProcessListener loginListener = null;
    private AGPRegisterProcessListenter registerListener = null;
    private AGPClientPayProcessListener payListener = null;
    private OnActionCallback actionCallback = null;
    /**
     * Permissions requested one after another by permissionCallback once the storage permission is
     * active. getPermissionList returns this same list, so entries must be added before the chain
     * reaches them.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Index of the next entry of permissionList to request. It is post-incremented on each request
     * and never reset, so each entry is requested at most once through the chain.
     */
    private int permissionIndex = 0;
    private String appVersion = "";
    /**
     * One thread per available processor, so a device reporting 8 processors gets a pool of 8
     * threads.
     */
    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    private ExecutorService executor = Executors.newFixedThreadPool(cpuCount);
    /**
     * Country, language and locale name are filled by initResLocale; for language "ko" and country
     * "kr" they become "KR", "ko" and "ko_KR".
     */
    private String countryCode = null;
    private String languageCode = null;
    private String localeName = null;
    /**
     * Recomputed from the active network on each connectivity broadcast.
     */
    private boolean networkAvailable = false;
    private boolean wifiConnected = false;
    private boolean mobileConnected = false;
    /**
     * Set in onCreate2 after the receiver is registered and just before the init listener hears of
     * success.
     */
    private boolean initialized = false;
    /**
     * Set only when the policy request returns success in the receiver.
     */
    private boolean policyAccepted = false;
    private boolean autoLoginEnabled = false;
    private boolean passportFlag = false;
    private boolean sdkReady = false;
    private boolean krPublishment = false;
    private boolean productMode = false;
    /**
     * Makes sure the float menu is told of a login only once between onResume2 calls; onDestroy2
     * clears it again.
     */
    private boolean loggedIn = false;
    private boolean sdkActivityDone = false;
    /**
     * Drives permission requests in sequence while PermissionUtil's necessary flag is on; init
     * turns the flag on before the first request.
     */
    private OnPermissionCallback permissionCallback = new OnPermissionCallback() {

        @Override
        public void onActive(Activity activity, String permission) {
            if (null != permission) {
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (PermissionUtil.isNecessary()) {
                        onCreate2();
                    }
                }
            }
            // Checked again after onCreate2, so the chain only advances while the flag is still
            // on.
            if (PermissionUtil.isNecessary()) {
                if ((null != permissionList) && (permissionIndex < permissionList.size())) {
                    PermissionUtil.request(activity, permissionList.get(permissionIndex++), permissionCallback);
                } else {
                    PermissionUtil.setNecessary(false);
                }
            }
        }

        @Override
        public void onContinue(Activity activity, String permission) {
            // Requests the same permission again through the same callback.
            PermissionUtil.request(activity, permission, permissionCallback);
        }

        @Override
        public void onClosed(Activity activity, String permission, boolean finish) {
            // When the chain is still required, the app details settings screen is opened and the
            // game activity is finished, so the SDK setup never runs.
            if (PermissionUtil.isNecessary()) {
                AppUtil.openAppDetailSetting(activity);
                exitGame2();
            }
        }
    };

    /**
     * Private, so getInstance is the only way to get the helper.
     */
    private AGPHelper() {

    }

    /**
     * Returns the single instance of AGPHelper
     *
     * @return the single instance of AGPHelper
     */
    public static synchronized AGPHelper getInstance() {
        if (instance == null) {
            instance = new AGPHelper();
        }
        return instance;
    }

    /**
     * init sdk locale
     *
     * @param activity which context
     *
     */
    private void initResLocale(Activity activity) {
        // Uses the application context's resources, so the locale change below affects app-wide
        // resource lookups through that object.
        Resources resources = activity.getApplicationContext().getResources();
        Configuration sysConfiguration = resources.getConfiguration();
        // The country is upper-cased and the language lower-cased before they are joined with an
        // underscore.
        countryCode = sysConfiguration.locale.getCountry().toUpperCase();
        languageCode = sysConfiguration.locale.getLanguage().toLowerCase();
        localeName = languageCode + "_" + countryCode;
        LogHelper.log("AGPHelper -> initResLocal():language = " + languageCode);
        LogHelper.log("AGPHelper -> initResLocal():country = " + countryCode);
        // The test uses substring matches on the language code. "zh", "en", "ja", "ko" and "ru"
        // keep the device locale, while "fr" switches resources to English and sets localeName to
        // "en_US", although countryCode keeps the device country.
        if (!languageCode.contains("zh") && !languageCode.contains("en") && !languageCode.contains("ja")
                && !languageCode.contains("ko") && !languageCode.contains("ru")) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            sysConfiguration.locale = Locale.ENGLISH;
            localeName = "en_US";
            // Pushes the English locale into the resource configuration so that later string
            // lookups resolve English resources.
            resources.updateConfiguration(sysConfiguration, metrics);
        }
        LogHelper.log("AGPHelper -> initResLocal():localName = " + localeName);
    }

    /**
     * Runs from permissionCallback once the storage permission is active; it depends on the
     * appVersion and activity that init stored.
     */
    private void onCreate2() {
        // load props
        EglsBase.loadPropFiles();
        // Platform configuration is set up after the property files are loaded and receives the
        // version string that init stored.
        PlatformConfig.initPlatform(appVersion);
        PlatformConfig.initDebugSettings();
        LogHelper.log("AGPHelper -> onCreate()");
        getAppsFlyerHelper().checkState(activity);
        getIgawHelper().checkState(activity);
        // set KR
        if (EglsBase.isKRPublishment()) {
            // Only turns the flag on; it is never turned off here.
            setKrPublishment(true);
        }
        // Receive network state and receiver data changes
        networkReceiver = new AGPHelperReceiver();
        // One receiver handles both the platform's own broadcast and connectivity changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norlavex.platform.RECEIVER");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // On Android 13 and later the receiver is registered as not exported, a flag that newer
        // platform versions require for receivers registered at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(networkReceiver, filter);
        }
        // Get Profile
        getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The profile request runs on the pool thread rather than the calling thread, and
                // the server value is turned into a string by concatenation.
                NativeManager.requestEglsSdkProfile("" + EglsBase.eglsPlatformServer);
            }
        });
        // Initialize Success
        initialized = true;
        // Result code 0 with an empty message signals success to the init listener. Initialisation
        // of the social SDK and the float menu follows after that callback.
        initListener.onInitSDK(0, "");
        AGSManager.initSDK(activity);
        FloatMenuManager.getInstance().init(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPHelper -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPHelper -> onActivityResult():resultCode = " + resultCode);
        // Activity results are forwarded only to the Facebook helper; other channels receive none
        // from here.
        AGSManager.getFacebookHelper().onActivityResult(requestCode, resultCode, data);
    }

    public void openNaverCafe(Activity activity, int reqCode, String cafeId) {
        // Both trailing flags are passed as false.
        AGSManager.getNaverHelper().requestNaverCafe(activity, reqCode, cafeId, false, false);
    }

    public void onRequestPermissionsResult2(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.log("AGPHelper -> onRequestPermissionsResult():requestCode = " + requestCode);
        // Forwards the host activity's permission results to PermissionUtil after logging the
        // request code.
        PermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Handles the passport response of a login request
     */
    public void handleLoginResponse(Activity activity, final PlayerInfo playerInfo, int passportAction, int passportCode, String passportMessage) {
        // if success
        if (passportCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
            // login quick
            if (passportAction == LoginConstants.PassportAction.loginQuick.ordinal()) {
                // Each successful login action prints the same tip, turns auto login off and
                // queries the account with the current login token. The answer arrives later as
                // the queryAccount action handled below.
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_6));
                setAutoLoginEnabled(false);
                NativeManager.requestEglsAccountQuery(NativeManager.getLoginToken());
            }
            // account login
            else if (passportAction == LoginConstants.PassportAction.login.ordinal()) {
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_6));
                setAutoLoginEnabled(false);
                NativeManager.requestEglsAccountQuery(NativeManager.getLoginToken());
            }
            // login third party WeChat
            else if (passportAction == LoginConstants.PassportAction.loginThirdWeChat.ordinal()) {
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_6));
                setAutoLoginEnabled(false);
                // Both values start empty, so a missing or unparsable account extra still leads to
                // a user-info request with empty strings.
                String accessToken = "", openId = "";
                try {
                    String accountExt = NativeManager.getAccountExt();
                    LogHelper.log("AGPHelper -> responseLogin():accountExt received");
                    JSONObject objectJson = new JSONObject(accountExt);
                    accessToken = objectJson.optString("accessToken", "");
                    openId = objectJson.optString("openId", "");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                LogHelper.log("AGPHelper -> responseLogin():accessToken received");
                LogHelper.log("AGPHelper -> responseLogin():openId = " + openId);
                // The WeChat open id from this response becomes the channel uid and the account
                // type is set to WeChat before the account query is sent; errCode and errMessage
                // are not checked.
                AGSManager.getWeChatHelper().requestUserInfo(accessToken, openId, new WeChatHelper.RequestUserInfoCallback() {
                    @Override
                    public void onResponse(String openId, int errCode, String errMessage) {
                        playerInfo.setChannelUid(openId);
                        playerInfo.setAccountType("" + LoginConstants.AccountType.WeChat.ordinal());
                        NativeManager.requestEglsAccountQuery(NativeManager.getLoginToken());
                    }
                });
            }
            // login third party QQ
            else if (passportAction == LoginConstants.PassportAction.loginThirdQQ.ordinal()) {
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_6));
                setAutoLoginEnabled(false);
                NativeManager.requestEglsAccountQuery(NativeManager.getLoginToken());
            }
            // thrid party google
            else if (passportAction == LoginConstants.PassportAction.loginThirdGoogle.ordinal()) {
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_6));
                setAutoLoginEnabled(false);
                NativeManager.requestEglsAccountQuery(NativeManager.getLoginToken());
            }
            // thrid party facebook
            else if (passportAction == LoginConstants.PassportAction.loginThirdFacebook.ordinal()) {
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_6));
                setAutoLoginEnabled(false);
                NativeManager.requestEglsAccountQuery(NativeManager.getLoginToken());
            }
            // query account info
            else if (passportAction == LoginConstants.PassportAction.queryAccount.ordinal()) {
                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_8));
                // Copies the token, uid, account, mobile and email held by NativeManager into the
                // player before it is saved.
                playerInfo.setEglsToken(NativeManager.getLoginToken());
                playerInfo.setEglsUid(NativeManager.getLoginPassportAccountId());
                playerInfo.setEglsAccount(NativeManager.getLoginPassportAccount(), true);
                playerInfo.setBindMobile(NativeManager.getAccountMobile(), true);
                playerInfo.setBindEmail(NativeManager.getAccountMail(), true);
                // save player info to database
                AccountDatabase accountDatabase = new AccountDatabase(activity);
                accountDatabase.open();
                accountDatabase.deleteAccount(playerInfo.getEglsAccount());
                accountDatabase.insertAccount(playerInfo);
                accountDatabase.close();
                // save player info to accountInfo
                setAccountInfo(playerInfo);
                // track event
                getInstance().getAppsFlyerHelper().setCustomerUserId(playerInfo.getEglsUid());
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("resultCode", passportCode);
                eventValue.put("eglsToken", playerInfo.getEglsToken());
                eventValue.put("eglsUid", playerInfo.getEglsUid());
                eventValue.put("eglsAccount", playerInfo.getEglsAccount());
                eventValue.put("msg", passportMessage);
                getInstance().getAppsFlyerHelper().trackEvent(activity, "login", eventValue);
                getIgawHelper().eventIgawSocialLogin();
                // welcome banner
                welcomeBanner = new BannerController();
                welcomeBanner.bindViews(activity);
                // A non-empty channel uid is preferred. Account logins clear it, so they show the
                // decoded account name, while guest logins show the localized guest label that
                // requestLogin put there.
                String accountName = FormatUtil.isEmpty(getAccountInfo().getChannelUid()) ? AppUtil.deCode(getAccountInfo().getUserAccount()) : getAccountInfo().getChannelUid();
                // Uses the stored activity field, not the activity parameter, to load the greeting
                // text.
                String welcomeText = this.activity.getString(R.string.egls_agp_sys_tip_61) + accountName;
                // set banner listener
                welcomeBanner.setListener(new BannerController.BannerListener() {
                    @Override
                    public void onClose() {
                        // listener the login result
                        if (null != loginListener) {
                            // passportCode is the success code here, and the account type is
                            // passed as the fourth argument.
                            loginListener.onLoginProcess(passportCode, playerInfo.getEglsToken(), playerInfo.getEglsUid(), playerInfo.getAccountType());
                        }
                        // show igaw PopUp
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread of the parameter activity, but shown on
                                // the stored activity.
                                getInstance().getIgawHelper().showIgawPopUp(AGPHelper.this.activity, IgawHelper.SPACE_KEY_EGLS_LOGIN);
                            }
                        });
                    }

                    @Override
                    public void onSwitch() {
                        // Switching opens the logged-in screen and finishes the current one.
                        // Korean publishment passes isSelectChannel as false and every other
                        // publishment passes true.
                        Intent intent = new Intent(activity, AGPLoggedinActivity.class);
                        if (EglsBase.isKRPublishment()) {
                            intent.putExtra("isSelectChannel", false);
                        } else {
                            intent.putExtra("isSelectChannel", true);
                        }
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                // show banner
                welcomeBanner.startCountdown(welcomeText);
            }
        }
        // if fail
        else if (passportCode == LoginConstants.ResultCode.AUTHENTICATION_FAIL.ordinal()) {
            // Shows the server message and returns to the account login screen with the account
            // type and account filled in, then finishes the current activity.
            Toast.makeText(activity, passportMessage, Toast.LENGTH_SHORT).show();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isOtherAccount", false);
            mBundle.putString("accountType", playerInfo.getAccountType());
            mBundle.putString("userAccount", playerInfo.getUserAccount());
            Intent mIntent = new Intent(activity, AGPAccountLoginActivity.class);
            mIntent.putExtras(mBundle);
            activity.startActivity(mIntent);
            activity.finish();
        }
        // if fail
        else if (passportCode == LoginConstants.ResultCode.LOGIN_FAIL.ordinal()) {
            AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_7));
            // A failed login turns auto login back on; the successful login branches turn it off.
            setAutoLoginEnabled(true);
            // Throws on a non-numeric account type. WeChat and QQ types match no label, so their
            // message is just the two tips joined.
            int accountType = Integer.parseInt(playerInfo.getAccountType());
            StringBuilder sbString = new StringBuilder(activity.getString(R.string.egls_agp_sys_tip_3));
            if (accountType == LoginConstants.AccountType.Quick.ordinal()) {
                sbString.append(activity.getString(R.string.egls_agp_text_guest));
            } else if (accountType == LoginConstants.AccountType.EGLS.ordinal()) {
                sbString.append(activity.getString(R.string.egls_agp_text_egls));
            } else if (accountType == LoginConstants.AccountType.GooglePlus.ordinal()) {
                sbString.append(activity.getString(R.string.egls_agp_text_google));
            } else if (accountType == LoginConstants.AccountType.Facebook.ordinal()) {
                sbString.append(activity.getString(R.string.egls_agp_text_facebook));
            }
            sbString.append(activity.getString(R.string.egls_agp_sys_tip_4));
            Toast.makeText(activity, sbString.toString(), Toast.LENGTH_SHORT).show();
            if (null != loginListener) {
                // The login listener hears a token failure, not a login result, in this case.
                loginListener.onTokenFailure();
            }
        }
        // if other return
        else {
            Toast.makeText(activity, passportMessage, Toast.LENGTH_SHORT).show();
            if (null != loginListener) {
                // Any other code passes null token and uid, and puts the message where successful
                // logins put the account type.
                loginListener.onLoginProcess(passportCode, null, null, passportMessage);
            }
        }
    }

    /**
     * Initialize the AGP client SDK
     *
     * @param activity context
     * @param appVersion app version handed to the platform configuration
     * @param listener the callback, for the init result
     */
    public void init(final Activity activity, String appVersion, AGPInitProcessListener listener) {
        // Stored before the null checks, so the activity field is replaced even when init returns
        // early.
        this.activity = activity;
        if ((null == activity) || (null == listener)) {
            return;
        }
        // Locale
        initResLocale(activity);
        // Kept for onCreate2, which hands it to the platform configuration once permissions allow.
        this.appVersion = appVersion;
        // setting callback
        setInitListener(listener);
        // init EglsBase
        EglsBase.init(this.activity, (1 << 1) + (1 << 0), new OnEglsBaseListener() {
            @Override
            public void onInitOK() {
                // The necessary flag is turned on before the first request, so permissionCallback
                // advances the chain and the close handler can exit the game.
                PermissionUtil.setNecessary(true);
                PermissionUtil.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback);
            }
        });
    }

    /**
     * User login
     *
     * @param activity     context
     * @param authenticate flag passed on to the social sign-in helpers
     * @param playerInfo   The details of the player
     * @param processListener receives finish, cancel and error
     */
    public void requestLogin(Activity activity, boolean authenticate, final PlayerInfo playerInfo, final AGPProcessListener processListener) {
        // Get account type
        int accountType = Integer.parseInt(playerInfo.getAccountType());
        // Quick player account login
        if (accountType == LoginConstants.AccountType.Quick.ordinal()) {
            // The account type must be a numeric string. An unknown type matches no branch, and
            // processListener is never called. Guest logins take the localized guest label as open
            // id, which the welcome banner shows.
            playerInfo.setChannelUid(activity.getString(R.string.egls_agp_text_guest));
            NativeManager.requestEglsGuestLogin(DeviceInfo.getDeviceId());
        }
        // EGLS account login
        else if (accountType == LoginConstants.AccountType.EGLS.ordinal()) {
            // A null or empty saved password can't be sent, so the user goes back to the login
            // screen. Clearing the channel uid makes the welcome banner show the decoded account
            // name.
            if (null != playerInfo.getUserPassword() && playerInfo.getUserPassword().length() != 0) {
                playerInfo.setChannelUid("");
                NativeManager.requestEglsAccountLogin(AppUtil.deCode(playerInfo.getUserAccount()), AppUtil.deCode(playerInfo.getUserPassword()));
            } else {
                // Shows the missing-password tip and returns to the account login screen with the
                // account filled in, then finishes the current activity before reporting an error.
                Toast.makeText(activity, activity.getString(R.string.egls_agp_sys_tip_9), Toast.LENGTH_SHORT).show();
                // No saved password, return to the account login screen
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOtherAccount", false);
                bundle.putString("accountType", playerInfo.getAccountType());
                bundle.putString("userAccount", playerInfo.getUserAccount());
                Intent intent = new Intent(activity, AGPAccountLoginActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
                if (null != processListener) {
                    processListener.onError(null);
                }
            }
        }
        // GooglePlus+ social account login
        else if (accountType == LoginConstants.AccountType.GooglePlus.ordinal()) {
            AGSManager.getGoogleSignInHelper().requestLogin(activity, authenticate,
                    new GoogleSignInHelper.GoogleSignInCallback() {
                        @Override
                        public void onSuccess(String accessToken, String idToken, String Uid) {
                            LogHelper.log("GoogleSignInCallback -> onSuccess():uid = " + Uid);
                            LogHelper.log("GoogleSignInCallback -> onSuccess():data received");
                            // The email field is set to the channel's id token, the user account
                            // is cleared without the second-flag behaviour, and the channel auth
                            // request carries the Google action ordinal as a string.
                            playerInfo.setChannelToken(accessToken);
                            playerInfo.setEmail(idToken);
                            playerInfo.setChannelUid(Uid);
                            playerInfo.setUserAccount("", false);
                            NativeManager.requestChannelAuth("" + LoginConstants.PassportAction.loginThirdGoogle.ordinal(), idToken, accessToken);
                            if (null != processListener) {
                                // onFinish means only that the channel step ended and the auth
                                // request was sent; the passport result comes back separately
                                // through handleLoginResponse.
                                processListener.onFinish(null);
                            }
                        }

                        @Override
                        public void onCancel() {
                            LogHelper.log("GoogleSignInCallback -> onCancel()");
                            if (null != processListener) {
                                processListener.onCancel(null);
                            }
                        }

                        @Override
                        public void onError() {
                            LogHelper.log("GoogleSignInCallback -> onError()");
                            if (null != processListener) {
                                processListener.onError(null);
                            }
                        }
                    });
        }
        // Facebook social account login
        else if (accountType == LoginConstants.AccountType.Facebook.ordinal()) {
            AGSManager.getFacebookHelper().requestLogin(activity, authenticate, new FacebookHelper.FacebookSignInCallback() {
                @Override
                public void onSuccess(String accessToken, String idToken, String Uid) {
                    LogHelper.log("FacebookSignInCallback -> onSuccess():uid = " + Uid);
                    LogHelper.log("FacebookSignInCallback -> onSuccess():token received");
                    // Facebook follows the same mapping as Google, with its own action ordinal.
                    playerInfo.setChannelToken(accessToken);
                    playerInfo.setEmail(idToken);
                    playerInfo.setChannelUid(Uid);
                    playerInfo.setUserAccount("", false);
                    NativeManager.requestChannelAuth("" + LoginConstants.PassportAction.loginThirdFacebook.ordinal(), idToken, accessToken);
                    if (null != processListener) {
                        processListener.onFinish(null);
                    }
                }

                @Override
                public void onCancel() {
                    LogHelper.log("FacebookSignInCallback -> onCancel()");
                    if (null != processListener) {
                        processListener.onCancel(null);
                    }
                }

                @Override
                public void onError() {
                    LogHelper.log("FacebookSignInCallback -> onError()");
                    if (null != processListener) {
                        processListener.onError(null);
                    }
                }
            });
        }
        // WeChat social account login
        else if (accountType == LoginConstants.AccountType.WeChat.ordinal()) {
            AGSManager.getWeChatHelper().requestLogin(activity, new WeChatHelper.WeChatSignInCallback() {
                @Override
                public void onSuccess(String accessToken) {
                    LogHelper.log("WeChatSignInCallback -> onSuccess():data received");
                    // WeChat provides only an access token, so the email and the id-token slot of
                    // the auth request are empty. The open id is filled in later from the account
                    // extra in handleLoginResponse.
                    playerInfo.setChannelToken(accessToken);
                    playerInfo.setEmail("");
                    playerInfo.setUserAccount("", false);
                    NativeManager.requestChannelAuth("" + LoginConstants.PassportAction.loginThirdWeChat.ordinal(), "", accessToken);
                    if (null != processListener) {
                        processListener.onFinish(null);
                    }
                }

                @Override
                public void onCancel() {
                    LogHelper.log("WeChatSignInCallback -> onCancel()");
                    if (null != processListener) {
                        processListener.onCancel(null);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LogHelper.log("WeChatSignInCallback -> onError():errCode = " + errorCode);
                    LogHelper.log("WeChatSignInCallback -> onError():message = " + errorMessage);
                    if (null != processListener) {
                        processListener.onError(null);
                    }
                }
            });
        }
        // QQ social account login
        else if (accountType == LoginConstants.AccountType.QQ.ordinal()) {
            AGSManager.getTencentHelper().requestLogin(activity, authenticate, new TencentHelper.TencentSignInCallback() {
                @Override
                public void onSuccess(String openId, String accessToken, String Uid) {
                    LogHelper.log("TencentSignInCallback -> onSuccess():openId = " + openId);
                    LogHelper.log("TencentSignInCallback -> onSuccess():token received");
                    // The QQ open id goes both into the email field and into the id-token slot of
                    // the auth request.
                    playerInfo.setChannelToken(accessToken);
                    playerInfo.setEmail(openId);
                    playerInfo.setChannelUid(Uid);
                    playerInfo.setUserAccount("", false);
                    NativeManager.requestChannelAuth("" + LoginConstants.PassportAction.loginThirdQQ.ordinal(), openId, accessToken);
                }

                @Override
                public void onCancel() {
                    LogHelper.log("TencentSignInCallback -> onCancel()");
                    if (null != processListener) {
                        processListener.onCancel(null);
                    }
                }

                @Override
                public void onError() {
                    LogHelper.log("TencentSignInCallback -> onError()");
                    if (null != processListener) {
                        processListener.onError(null);
                    }
                }
            });
        }
    }

    public void onNewIntent2(Intent intent) {
        LogHelper.log("AGPHelper -> onNewIntent()");
        // The stored activity's intent is replaced, so later reads of its intent see the new one
        // before Igaw receives it.
        activity.setIntent(intent);
        getInstance().getIgawHelper().onNewIntent(intent);
    }

    /**
     * Updates the server and role information of the current account
     *
     * @param playBundle Transfer parameters
     */
    public void restoreRoleInfo(final Bundle playBundle) {
        // Without a current account the bundle is ignored. Missing keys fall back to empty
        // strings, level 1 and zero balance and VIP level, and server id, role id, level and VIP
        // level are also pushed to NativeManager as strings.
        if (null != accountInfo) {
            accountInfo.setServerId(playBundle.getString("serverId", ""));
            NativeManager.setSubgame(accountInfo.getServerId());
            accountInfo.setServerName(playBundle.getString("serverName", ""));
            accountInfo.setRoleId(playBundle.getString("roleId", ""));
            NativeManager.setRoleId(accountInfo.getRoleId());
            accountInfo.setRoleName(playBundle.getString("roleName", ""));
            accountInfo.setRoleLevel(playBundle.getInt("roleLevel", 1));
            NativeManager.setLevel(accountInfo.getRoleLevel() + "");
            accountInfo.setRoleBalance(playBundle.getInt("roleBalance", 0));
            accountInfo.setVipLevel(playBundle.getInt("vipLevel", 0));
            NativeManager.setVipLevel(accountInfo.getVipLevel() + "");
        }
    }

    /**
     * Sets the current account
     *
     * @param playerInfo is the details of the player
     */
    public void setAccountInfo(PlayerInfo playerInfo) {
        // Remember the last EGLS account
        if (null != playerInfo) {
            // The account type is compared as the decimal string of the EGLS ordinal. Only EGLS
            // accounts have their account name saved in shared preferences, and a null player
            // clears the current account.
            if (playerInfo.getAccountType().equals(LoginConstants.AccountType.EGLS.ordinal() + "")) {
                FileUtil.setSPString(activity, "egls_agp_account", playerInfo.getEglsAccount());
            }
        }
        // Save account
        this.accountInfo = playerInfo;
    }

    public void setPayListener(AGPClientPayProcessListener clientPayListener) {
        this.payListener = clientPayListener;
    }

    public void setInitListener(AGPInitProcessListener initListener) {
        this.initListener = initListener;
    }

    public void setLoginListener(AGPLoginProcessListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setRegisterListener(AGPRegisterProcessListenter registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * @param actionCallback 回调
     */
    public void setActionCallback(OnActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * 权限显示内容
     *
     * @param permissionContent 内容
     */
    public void setPermissionContent(String permissionContent) {
        EglsBase.permissionContent = permissionContent;
    }

    /**
     * Initiate payment
     *
     * @param amount     payment's amount
     * @param productId  product Id
     * @param productName product name
     * @param cpOrderInfo transfer additional parameters
     * @param flag       Flag
     */
    public void pay(String amount, String productId, String productName, String cpOrderInfo, String flag) {
        // Returns silently when no account is set or EglsBase reports no payment, so the pay
        // listener receives nothing.
        if (accountInfo == null || EglsBase.isNonePay()) {
            return;
        }
        // Sandbox mode and the extra parameter come from the app's manifest meta-data, defaulting
        // to false and an empty string.
        boolean isSandbox = AppUtil.getAppMeta(activity).getBoolean("EGLS_PAY_IS_SANDBOX", false);
        String otherParam = AppUtil.getAppMeta(activity).getString("EGLS_PAY_OTHER_PARAM", "");
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("productId", productId);
        bundle.putString("productName", productName);
        bundle.putString("cpOrderInfo", cpOrderInfo);
        bundle.putString("payUnit", getPayUnit());
        bundle.putBoolean("isSandboxMode", isSandbox);
        bundle.putBoolean("isProductMode", productMode);
        bundle.putString("otherParam", otherParam);
        bundle.putString("flag", flag);
        // Server, role, level and VIP values are added only when AGM is included; they come from
        // restoreRoleInfo.
        if (EglsBase.isIncludeAGM) {
            bundle.putString("serverId", accountInfo.getServerId());
            bundle.putString("roleId", accountInfo.getRoleId());
            bundle.putInt("roleLevel", accountInfo.getRoleLevel());
            bundle.putInt("vipLevel", accountInfo.getVipLevel());
        }
        AccountDatabase accountDatabase = new AccountDatabase(activity);
        Cursor cursor = accountDatabase.queryAccount();
        // Only the first stored account row decides the screen: a guest account opens the guest
        // bind screen and every other type opens channel payment. With no rows, nothing opens.
        if (null != cursor && cursor.moveToFirst()) {
            String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
            if (null != accountType && accountType.equals("" + LoginConstants.AccountType.Quick.ordinal())) {
                Intent intent = new Intent(activity, AGPGuestBindActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, AGPChannelPayActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
        // The cursor is closed before the database is closed, including when no row was found.
        if (null != cursor) {
            cursor.close();
        }
        accountDatabase.close();
    }

    /**
     * Whether the product environment
     *
     * @param productMode product mode
     */
    public void setProductMode(boolean productMode) {
        this.productMode = productMode;
    }

    public void onResume2() {
        LogHelper.log("AGPHelper -> onResume()");
        getAppsFlyerHelper().onResume();
        getIgawHelper().onResume();
        FloatMenuManager.getInstance().onResume(activity);
        // The float menu is told of the login on the first resume after NativeManager reports a
        // login; later resumes skip it until onDestroy2 clears loggedIn.
        if (NativeManager.isLogin() && !loggedIn) {
            FloatMenuManager.getInstance().onLogin(activity);
            loggedIn = true;
        }
        AGSManager.onResume();
    }

    public void setFlavorsBasePackage(String basePackage) {
        // load flavorsPackageName
        ResUtil.setFlavorsBasePackage(basePackage);
    }

    public void setSdkReady(boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    public void onPause2() {
        LogHelper.log("AGPHelper -> onPause()");
        getAppsFlyerHelper().onPause();
        getIgawHelper().onPause();
        FloatMenuManager.getInstance().onPause(activity);
    }

    public void setKrPublishment(boolean krPublishment) {
        this.krPublishment = krPublishment;
    }

    /**
     * Checks a version string against 4.3
     *
     * @param version version No.
     * @return false if the version is above 4.3, else true
     */
    public boolean isOverVersion2(String version) {
        boolean result = true;
        // Example: "4.3", "3.5" and "1.2" return true, while "5.0" and "4.5" return false. A string
        // without a dot, or with non-numeric parts, throws.
        String[] versionParts = version.split("[.]");
        int major = Integer.parseInt(versionParts[0]);
        int minor = Integer.parseInt(versionParts[1]);
        if (major > 4 || (major == 4 && minor > 3)) {
            result = false;
        }
        LogHelper.log("AGPHelper -> isOverVersion(" + version + "):result = " + result);
        return result;
    }

    public void onDestroy2() {
        LogHelper.log("AGPHelper -> onDestroy()");
        // The native layer is destroyed before the receiver is unregistered and before the float
        // menu and social SDK are shut down.
        NativeManager.destroy();
        if (activity != null) {
            AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_text_end));
        }
        if (null != networkReceiver) {
            // Unregistered only when onCreate2 registered it, and set back to null, so a second
            // call does not unregister it again.
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Cleared so that the next session's onResume2 announces the login to the float menu
        // again.
        loggedIn = false;
        FloatMenuManager.getInstance().onDestroy(activity);
        AGSManager.onDestroy();
    }

    public void setAutoLoginEnabled(boolean autoLoginEnabled) {
        this.autoLoginEnabled = autoLoginEnabled;
    }

    public void exitGame2() {
        LogHelper.log("AGPHelper -> exitGame()");
        if (null != activity) {
            // Only finishes the stored activity; nothing else is released here.
            activity.finish();
        }
    }

    public void setPassportFlag(boolean flag) {
        this.passportFlag = flag;
    }

    public String getPayUnit() {
        // The first matching publishment wins, checked in the order CN, TW, KR, JP, US, SG; with
        // none of them set, the unit is an empty string.
        if (EglsBase.isCNPublishment()) {
            return LoginConstants.Currency.CNY.toString();
        } else if (EglsBase.isTWPublishment()) {
            return LoginConstants.Currency.TWD.toString();
        } else if (EglsBase.isKRPublishment()) {
            return LoginConstants.Currency.KRW.toString();
        } else if (EglsBase.isJPPublishment()) {
            return LoginConstants.Currency.JPY.toString();
        } else if (EglsBase.isUSPublishment()) {
            return LoginConstants.Currency.USD.toString();
        } else if (EglsBase.isSGPublishment()) {
            return LoginConstants.Currency.SGD.toString();
        }
        return "";
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public AppsFlyerHelper getAppsFlyerHelper() {
        return AppsFlyerHelper.getInstance();
    }

    public IgawHelper getIgawHelper() {
        return IgawHelper.getInstance();
    }

    public boolean isKoreanAppId() {
        // True only for the three listed app ids, compared as strings.
        return EglsBase.eglsAppId.equals("500") || EglsBase.eglsAppId.equals("501") || EglsBase.eglsAppId.equals("8217");
    }

    public boolean isKrPublishment() {
        return krPublishment;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public boolean isPassportFlag() {
        return passportFlag;
    }

    public AGPInitProcessListener getInitListener() {
        return initListener;
    }

    public AGPLoginProcessListener getLoginListener() {
        return loginListener;
    }

    public AGPRegisterProcessListenter getRegisterListener() {
        return registerListener;
    }

    public AGPClientPayProcessListener getPayListener() {
        return payListener;
    }

    public PlayerInfo getAccountInfo() {
        return accountInfo;
    }

    public List<String> getPermissionList() {
        // Returns the live list rather than a copy, so additions change what permissionCallback
        // requests.
        return permissionList;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public OnActionCallback getActionCallback() {
        return actionCallback;
    }

    /**
     * Inner class, so it reads and writes the helper's flags and activity directly.
     */
    private class AGPHelperReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or action are ignored.
            if (null != intent && null != intent.getAction()) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // All three flags are reset first, so an active network that is neither Wi-Fi
                    // nor mobile leaves them all false.
                    networkAvailable = false;
                    wifiConnected = false;
                    mobileConnected = false;
                    if (networkInfo == null) {
                        networkAvailable = false;
                        wifiConnected = false;
                        mobileConnected = false;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkAvailable = true;
                        wifiConnected = true;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        networkAvailable = true;
                        mobileConnected = true;
                    }
                    if (networkAvailable && initialized && !policyAccepted) {
                    }
                } else if (intent.getAction().equals("com.norlavex.platform.RECEIVER")) {
                    // A missing stateCode extra reads as 0, which takes the failure path below.
                    int stateCode = intent.getIntExtra("stateCode", 0);
                    LogHelper.log("AGPHelperReceiver -> onReceive():stateCode = " + stateCode);
                    AGPDebugUtil.printInfo("stateCode = " + stateCode);
                    // The request action held by NativeManager tells which passport request this
                    // broadcast answers.
                    int requestCode = NativeManager.getPassportRequestAction();
                    LogHelper.log("AGPHelperReceiver -> onReceive():requestCode = " + requestCode);
                    AGPDebugUtil.printInfo("requestCode = " + requestCode);
                    // state codes 2 and 0 only report a failed policy request to the init listener
                    if (stateCode == 2 || stateCode == 0) {
                        // A failed policy request is reported to the init listener with code 2 and
                        // the passport message. Failures of other requests are only logged.
                        if (requestCode == LoginConstants.PassportAction.requestPolicy.ordinal() && null != getInitListener()) {
                            getInstance().getInitListener().onInitSDK(2, NativeManager.getPassportMessage());
                        }
                    } else {
                        int responseCode = NativeManager.getPassportResponse();
                        LogHelper.log("AGPHelperReceiver -> onReceive():resultCode = " + responseCode);
                        AGPDebugUtil.printInfo("resultCode = " + responseCode);
                        String message = NativeManager.getPassportMessage();
                        // init
                        if (requestCode == LoginConstants.PassportAction.requestPolicy.ordinal()) {
                            if (responseCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_39));
                                // On success the passport host is saved in shared preferences and
                                // the publishment type is taken from the client version status
                                // before policyAccepted is set.
                                String agpPolicy = NativeManager.getPassportHost();
                                PlatformConfig.publishmentType = NativeManager.getClientVersionStatus();
                                LogHelper.log("AGPHelperReceiver -> onReceive():agpPolicy = " + agpPolicy);
                                FileUtil.setSPString(activity, "egls_agp_policy", agpPolicy);
                                policyAccepted = true;
                            } else {
                                message = NativeManager.getPassportMessage();
                                // A rejected policy request shows the passport message as a toast
                                // and prints the failure tip; policyAccepted stays false.
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                AGPDebugUtil.printInfo(activity.getString(R.string.egls_agp_sys_tip_40));
                            }
                        } else if (requestCode == LoginConstants.PassportAction.sdkActivity.ordinal()) {
                            if (responseCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                                // Only a success marks the activity request done; other results
                                // leave the flag unchanged.
                                sdkActivityDone = true;
                            }
                        }
                    }
                }
            }
        }
    }
}
