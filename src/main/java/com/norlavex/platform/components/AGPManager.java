/*
 * Static entry point that game code calls for login, payment, sharing, exit, dialogs,
 * achievements, lifecycle forwarding and sign-in switches. It passes each request on to the
 * AGPHelper singleton, AGSManager, NativeManager or PlatformConfig, or starts an SDK activity.
 * Login, pay and share all share one throttle: the isCanOperate flag and a single
 * OperationIntervalTimer. Each accepted request restarts the timer, which holds the flag false for
 * about 1.5 seconds so repeated taps are dropped. Most methods read EglsBase.gameActivity, so it
 * must be set before they are called.
 */
package com.norlavex.platform.components;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPGuestBindActivity;
import com.norlavex.platform.account.AGPIndexActivity;
import com.norlavex.platform.account.AGPLoggedinActivity;
import com.norlavex.platform.appsflyer.AppsFlyerHelper;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.igaw.IgawHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPRegisterProcessListenter;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.others.AGPOperationActivity;
import com.norlavex.platform.usercenter.AGPUserCenterActivity;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.facebook.FacebookUser;
import com.norlavex.socialization.interfaces.OnAGSResponseCallback;
import com.norlavex.socialization.interfaces.OnAGSShareCallback;
import com.norlavex.socialization.line.LINEHelper;
import com.norlavex.socialization.naver.NaverHelper;
import com.norlavex.socialization.sina.WeiBoHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.interfaces.OnActionCallback;
import com.norlavex.support.interfaces.OnDialogCallback;
import com.norlavex.support.utils.DialogUtil;
import com.norlavex.support.utils.LogUtil;

import java.io.File;

public class AGPManager {

    /**
     * Gate shared by eglsLogin, eglsPay and doShare. It starts true, is set false by the timer's
     * ticks and true again by its finish. While it is false, those requests are ignored without
     * any callback.
     */
    private static boolean isCanOperate = true;
    /**
     * Runs 1500 ms in total with ticks every 1000 ms, so the gate stays closed for roughly one and
     * a half seconds after each start().
     */
    private static OperationIntervalTimer operationIntervalTimer = new OperationIntervalTimer(1500, 1000);

    /**
     * Method to add flavors base package.
     */
    public static void addFlavorsBasePackage(String basePckgName) {
        AGPHelper.getInstance().setFlavorsBasePackage(basePckgName);
    }

    /**
     * Method to add necessary permission.
     *
     * @param permissionName - The standards permission name.
     */
    public static void addNecessaryPermission(String permissionName) {
        // Empty names are ignored, as are WRITE_EXTERNAL_STORAGE and SYSTEM_ALERT_WINDOW, so
        // neither of these two ever reaches the permission list through this method.
        if (!TextUtils.isEmpty(permissionName) && !Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName) && !Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissionName)) {
            AGPHelper.getInstance().getPermissionList().add(permissionName);
        }
    }

    /**
     * Method to add permission content.
     *
     * @param permissionTitle - The title of permission.
     */
    public static void addPermissionContent(String permissionTitle) {
        AGPHelper.getInstance().setPermissionContent(permissionTitle);
    }

    /**
     * Runs the share on a new thread, so the caller returns before the share opens. A request that
     * arrives while the gate is closed, or before setOpenChannelShare has marked the SDK ready, is
     * dropped with no notice.
     */
    private static void doShare(final Bundle bundle) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Missing title and text become empty strings; missing image and URL stay null.
                String contentTitle = bundle.getString("contentTitle", "");
                String contentText = bundle.getString("contentText", "");
                String contentImage = bundle.getString("contentImage", null);
                String contentUrl = bundle.getString("contentUrl", null);
                if (contentImage != null) {
                    File file = new File(contentImage);
                    // An image path that does not name an existing regular file is cleared, so the
                    // share goes on without an image and does not fail.
                    if (!file.exists() || !file.isFile()) {
                        contentImage = null;
                    }
                }
                if (isCanOperate) {
                    operationIntervalTimer.start();
                    if (AGPHelper.getInstance().isSdkReady()) {
                        AGSManager.openShare(EglsBase.gameActivity, contentTitle, contentText, contentImage, contentUrl);
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Shows a confirm dialog and reports the user's choice through the listener; a null listener
     * means the dialog only closes.
     */
    public static void eglsExit(final AGPExitProcessListener listener) {
        String title = EglsBase.gameActivity.getString(R.string.egls_support_dialog_text_1);
        String btn1 = EglsBase.gameActivity.getString(R.string.egls_support_dialog_text_2);
        String btn2 = EglsBase.gameActivity.getString(R.string.egls_support_dialog_text_3);
        String message = EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_67);

        DialogUtil.showDialog(EglsBase.gameActivity, title, message, btn1, new OnDialogCallback() {

            @Override
            public void dialogCallBack(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // Session tracking is protected only on the confirm path and only when a
                    // listener exists, before the game is told it may exit.
                    AGPHelper.getInstance().getIgawHelper().protectSessionTracking(EglsBase.gameActivity);
                    listener.onExitProcess(true);
                }
            }
        }, btn2, new OnDialogCallback() {

            @Override
            public void dialogCallBack(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onExitProcess(false);
                }
            }
        });
    }

    /**
     * Throttled; a call during the gate window does nothing. Even when the gate is open, a null
     * listener does nothing except restart the timer.
     */
    public static void eglsLogin(boolean autologin, AGPLoginProcessListener agpLoginListener) {
        AGPDebugUtil.printInfo("AGPManager -> eglsLogin()");
        if (isCanOperate) {
            operationIntervalTimer.start();
            if (agpLoginListener != null) {
                // The listener is stored so eglsSwitchAccount can start login again later with the
                // same callback.
                AGPHelper.getInstance().setLoginListener(agpLoginListener);

                AccountDatabase accountDatabase = new AccountDatabase(EglsBase.gameActivity);
                Intent intent = null;
                // 判断是否首次登陆
                if (!accountDatabase.hasAccount()) {
                    intent = new Intent(EglsBase.gameActivity, AGPIndexActivity.class);
                } else {
                    // A device with a stored account goes to the logged-in screen, and autologin
                    // tells that screen whether to continue without user input.
                    intent = new Intent(EglsBase.gameActivity, AGPLoggedinActivity.class);
                    intent.putExtra("isEglsAutoLogin", autologin);
                }
                // The database is closed before the activity starts, since only the hasAccount
                // check needed it.
                accountDatabase.close();

                EglsBase.gameActivity.startActivity(intent);
            }
        }
    }

    /**
     * Only turns auto-login back on; no other session state is cleared here.
     */
    public static void eglsLogout() {
        AGPDebugUtil.printInfo("AGPManager -> eglsLogout()");
        AGPHelper.getInstance().setAutoLoginEnabled(true);
    }

    /**
     * Same as the full overload with an empty payExtra.
     */
    public static void eglsPay(String productId, String skuId, String itemName, String itemDescription, AGPClientPayProcessListener listener) {
        eglsPay(productId, skuId, itemName, itemDescription, "", listener);
    }

    public static void eglsPay(String productId, String skuId, String itemName, String itemDescription, String payExtra, AGPClientPayProcessListener listener) {
        if (isCanOperate) {
            // The timer starts before validation, so a rejected request still blocks another pay,
            // login or share for about 1.5 s.
            operationIntervalTimer.start();

            // productId, skuId and itemName must each be non-null and non-empty, or a warning
            // toast is shown instead of paying.
            if (productId == null || productId.length() == 0) {
                showPayWarningToast();
            } else if (skuId == null || skuId.length() == 0) {
                showPayWarningToast();
            } else if (itemName == null || itemName.length() == 0) {
                showPayWarningToast();
            } else {
                // itemDescription is required only when EglsBase.isIncludeAGM is false.
                if (!EglsBase.isIncludeAGM && TextUtils.isEmpty(itemDescription)) {
                    showPayWarningToast();
                } else {
                    // The listener is stored before pay() so the payment result can be delivered
                    // to it.
                    AGPHelper.getInstance().setPayListener(listener);
                    AGPHelper.getInstance().pay(productId, skuId, itemName, itemDescription, payExtra);
                }
            }
        }
    }

    /**
     * Re-enables auto-login, then reopens login with autologin false so the user can choose an
     * account. If no login listener was ever stored, or the throttle gate is closed, nothing
     * opens.
     */
    public static void eglsSwitchAccount() {
        AGPDebugUtil.printInfo("AGPManager -> eglsSwitchAccount()");
        AGPHelper.getInstance().setAutoLoginEnabled(true);

        if (AGPHelper.getInstance().getLoginListener() != null) {
            eglsLogin(false, AGPHelper.getInstance().getLoginListener());
        }

    }

    public static AppsFlyerHelper getAppsFlyerHelper() {
        return AGPHelper.getInstance().getAppsFlyerHelper();
    }

    public static FacebookUser getFacebookUser() {
        return AGSManager.getFacebookUser();
    }

    public static void getFacebookUserFriends(Activity activity, OnAGSResponseCallback callback) {
        AGSManager.getFacebookHelper().getUserFriends(activity, callback);
    }

    public static IgawHelper getIgawHelper() {
        return AGPHelper.getInstance().getIgawHelper();
    }

    /**
     * Ignored unless NativeManager reports a logged-in user.
     */
    public static void hideFloateMenu() {
        if (NativeManager.isLogin()) {
            FloatMenuManager.getInstance().hideFloatMenu(EglsBase.gameActivity);
        }
    }

    public static void incrementAchievement(String id, int numSteps) {
        AGSManager.getGoogleGamesHelper().incrementAchievement(id, numSteps);
    }

    /**
     * Interface initSDK.
     */
    public static void initSDK(Activity activity, String appVersion, AGPInitProcessListener listener) {
        AGPHelper.getInstance().init(activity, appVersion, listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AGPDebugUtil.printInfo("AGPManager -> onActivityResult():requestCode = " + requestCode);
        AGPDebugUtil.printInfo("AGPManager -> onActivityResult():resultCode = " + resultCode);
        // Every result goes to both handlers, AGPHelper first, and each decides whether the
        // request code is its own.
        AGPHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        AGSManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        AGPDebugUtil.printInfo("AGPManager -> onDestory()");
        AGPHelper.getInstance().onDestroy2();
    }

    /**
     * Call once the player is in game. Pending purchases are checked on the calling thread, then
     * achievement sign-in is chosen on the executor. An exception in any store check skips the
     * remaining steps and is only printed.
     */
    public static void onEnterGame() {
        try {
            AGPDebugUtil.printInfo("AGPManager -> onEnterGame():executed");
            // 檢查未完成交易
            AGSManager.getGooglePlayHelper().checkUnFinishedPurchase();
            AGSManager.getMyCardHelper().checkUnFinishedPurchase(EglsBase.gameActivity);
            AGSManager.getOneStoreHelper().checkUnFinishedPurchase(EglsBase.gameActivity);

            // The flag is cleared after the cafe opens, so this happens only on the first
            // onEnterGame after the flag was set.
            if (AGPHelper.getInstance().isKrPublishment()) {
                AGPHelper.getInstance().openNaverCafe(EglsBase.gameActivity, 0, NativeManager.getLoginPassportAccountId());
                AGPHelper.getInstance().setKrPublishment(false);
            }

            AGPHelper.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = null;
                    AccountDatabase accountDatabase = null;
                    try {
                        accountDatabase = new AccountDatabase(EglsBase.gameActivity);
                        cursor = accountDatabase.queryAccount();
                        if (cursor != null && cursor.moveToFirst()) {
                            // account_type holds the enum ordinal as decimal text, which is why
                            // the enum is compared as "" + ordinal(). A null type throws, and the
                            // catch below handles it.
                            String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                            // Only a GooglePlus account keeps the games service signed in; any
                            // other type signs it out.
                            if (accountType.equals("" + LoginConstants.AccountType.GooglePlus.ordinal())) {
                                AGSManager.getGoogleGamesHelper().signInAchievement();
                            } else {
                                AGSManager.getGoogleGamesHelper().signOutAchievement();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor and database are closed in finally, so they are released even
                        // when the query or comparison throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (accountDatabase != null) {
                            accountDatabase.close();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(Intent intent) {
        AGPDebugUtil.printInfo("AGPManager -> onNewIntent()");
        AGPHelper.getInstance().onNewIntent2(intent);
        AGSManager.onNewIntent(intent);
    }

    public static void onPause() {
        AGPDebugUtil.printInfo("AGPManager -> onPause()");
        AGPHelper.getInstance().onPause2();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AGPDebugUtil.printInfo("AGPManager -> onRequestPermissionsResult():requestCode = " + requestCode);
        AGPHelper.getInstance().onRequestPermissionsResult2(activity, requestCode, permissions, grantResults);
    }

    public static void onResume() {
        AGPDebugUtil.printInfo("AGPManager -> onResume()");
        AGPHelper.getInstance().onResume2();
    }

    public static void openAchievement() {
        AGSManager.getGoogleGamesHelper().openAchievement();
    }

    public static void openFacebookGameInvitation(Activity activity, String titleText, String messageText, OnAGSResponseCallback callback) {
        AGSManager.getFacebookHelper().requestGameInvitation(activity, titleText, messageText, callback);
    }

    /**
     * Opens the shared operation screen, using activityType to pick the Facebook view and the two
     * flags to enable its join and share actions. Unlike most methods here, it starts from the
     * activity passed in.
     */
    public static void openFacebookOperation(Activity activity, boolean isEnableToFacebookFB, boolean isEnableToFacebookPage) {
        Intent intent = new Intent(activity, AGPOperationActivity.class);
        intent.putExtra("activityType", "FACEBOOK_OPERATION");
        intent.putExtra("isEnableJoin", isEnableToFacebookFB);
        intent.putExtra("isEnableShare", isEnableToFacebookPage);
        activity.startActivity(intent);
    }

    /**
     * Same operation screen in app-rating mode; isEnable is passed through as isEnableReview.
     */
    public static void openFiveStarReview(Activity activity, boolean isEnable) {
        Intent intent = new Intent(activity, AGPOperationActivity.class);
        intent.putExtra("activityType", "APP_RATING");
        intent.putExtra("isEnableReview", isEnable);
        activity.startActivity(intent);
    }

    /**
     * Same operation screen in LINE promotion mode; the flag controls whether the app page can be
     * opened.
     */
    public static void openLINEPromotion(Activity activity, boolean isEnableToOpenAppPage) {
        Intent intent = new Intent(activity, AGPOperationActivity.class);
        intent.putExtra("activityType", "LINE_PROMOTION");
        intent.putExtra("isEnableOpen", isEnableToOpenAppPage);
        activity.startActivity(intent);
    }

    public static void openUserCenter() {
        AccountDatabase accountDatabase = new AccountDatabase(EglsBase.gameActivity);
        Cursor cursor = accountDatabase.queryAccount();

        String accountType = null;
        // Only the first stored account row is read; with no row, accountType stays null.
        if (cursor != null && cursor.moveToFirst()) {
            accountType = cursor.getString(cursor.getColumnIndex("account_type"));
        }
        if (cursor != null) {
            cursor.close();
        }
        accountDatabase.close();

        // The constant is written first so a null type compares as false; guest (Quick) accounts
        // go to the bind screen, and every other case, including no account, goes to the user
        // center.
        if (("" + LoginConstants.AccountType.Quick.ordinal()).equals(accountType)) {
            Intent intent = new Intent(EglsBase.gameActivity, AGPGuestBindActivity.class);
            EglsBase.gameActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(EglsBase.gameActivity, AGPUserCenterActivity.class);
            EglsBase.gameActivity.startActivity(intent);
        }
    }

    public static void setChannelShareCallback(OnAGSShareCallback callback) {
        AGPDebugUtil.printInfo("AGPManager -> setChannelShareCallback()");
        AGSManager.setOnAGSShareCallback(callback);
    }

    /**
     * These four setters overwrite PlatformConfig flags, but initPlatform sets all four by region,
     * so a call made before initPlatform is lost.
     */
    public static void setEnableFacebookSignIn(boolean enable) {
        PlatformConfig.enableFacebookSignIn = enable;
    }

    public static void setEnableGoogleSignIn(boolean enable) {
        PlatformConfig.enableGoogleSignIn = enable;
    }

    public static void setEnableQQSignIn(boolean enable) {
        PlatformConfig.enableQQSignIn = enable;
    }

    public static void setEnableWeChatSignIn(boolean enable) {
        PlatformConfig.enableWeChatSignIn = enable;
    }

    public static void setOnOperationActionCallback(OnActionCallback callback) {
        AGPHelper.getInstance().setActionCallback(callback);
    }

    public static void setOpenChannelShare(boolean isReady, OnAGSShareCallback callback) {
        AGPDebugUtil.printInfo("AGPManager -> setOpenChannelShare()");
        // A null callback turns sharing off whatever isReady says, and the callback already given
        // to AGSManager is not replaced. Otherwise isReady decides whether doShare may open the
        // share panel.
        if (callback == null) {
            AGPHelper.getInstance().setSdkReady(false);
        } else {
            AGSManager.setOnAGSShareCallback(callback);
            AGPHelper.getInstance().setSdkReady(isReady);
        }
    }

    public static void setProductMode(boolean isProduct) {
        AGPDebugUtil.printInfo("AGPManager -> setProductMode():flag = " + isProduct);
        AGPHelper.getInstance().setProductMode(isProduct);
    }

    public static void setRegisterProcessListener(AGPRegisterProcessListenter agpRegListener) {
        AGPHelper.getInstance().setRegisterListener(agpRegListener);
    }

    public static void setRoleInfo(Bundle roleData) {
        // A null bundle is ignored and leaves the stored role info as it was.
        if (roleData != null) {
            AGPHelper.getInstance().restoreRoleInfo(roleData);
        }
    }

    @Deprecated
    public static void setVisibleShareChannel(boolean facebook, boolean weChat, boolean weChatTimeline, boolean qq, boolean qZone, boolean weibo, boolean line) {
        AGSManager.setVisibleShareChannel(facebook, weChat, weChatTimeline, qq, qZone, weibo, line);
    }

    /**
     * Packs the arguments under the keys doShare reads and shares asynchronously, subject to the
     * throttle and readiness checks.
     */
    @Deprecated
    public static void share(String contentTitle, String contentText, String contentImage, String contentUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("contentTitle", contentTitle);
        bundle.putString("contentText", contentText);
        bundle.putString("contentImage", contentImage);
        bundle.putString("contentUrl", contentUrl);

        doShare(bundle);
    }

    public static void showDialog(Context context, String title, String message, String positiveButtonText, OnDialogCallback callback) {
        DialogUtil.showDialog(context, title, message, positiveButtonText, callback);
    }

    public static void showDialog(Context context, String title, String message, String positiveButtonText, OnDialogCallback posCallback, String negativeButtonText, OnDialogCallback negCallback) {
        DialogUtil.showDialog(context, title, message, positiveButtonText, posCallback, negativeButtonText, negCallback);
    }

    public static void showFloateMenu() {
        if (NativeManager.isLogin()) {
            FloatMenuManager.getInstance().showFloatMenu(EglsBase.gameActivity);
        }
    }

    private static void showPayWarningToast() {
        LogUtil.toast(EglsBase.gameActivity, EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_45));
    }

    public static void unlockAchievement(String id) {
        AGSManager.getGoogleGamesHelper().unlockAchievement(id);
    }

    /**
     * From here on the methods are instance methods, so they need an AGPManager object, unlike the
     * static API above.
     */
    public void openNaverCafeInHome() {
        // The cafe opens only for a logged-in user, passed as the current passport account.
        if (NativeManager.isLogin()) {
            AGPHelper.getInstance().openNaverCafe(EglsBase.gameActivity, 0, NativeManager.getLoginPassportAccountId());
        }
    }

    public void requestFacebookShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, FacebookHelper.FacebookShareCallback shareListener) {
        AGSManager.getFacebookHelper().requestShare(activity, contentTitle, contentText, contentImage, contentUrl, shareListener);
    }

    public void requestLINEShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, LINEHelper.LINEShareCallback shareListener) {
        AGSManager.getLINEHelper().requestShare(activity, contentTitle, contentText, contentImage, contentUrl, shareListener);
    }

    public void requestNaverCafeShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, NaverHelper.NaverShareCallback shareListener) {
        AGSManager.getNaverHelper().requestShare(activity, contentTitle, contentText, contentImage, contentUrl, shareListener);
    }

    public void requestQQShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, TencentHelper.TencentShareCallback shareListener) {
        AGSManager.getTencentHelper().requestShare(activity, contentTitle, contentText, contentImage, contentUrl, shareListener);
    }

    public void requestWeChatShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, boolean isTimeline, WeChatHelper.WeChatShareCallback shareListener) {
        AGSManager.getWeChatHelper().requestShare(activity, contentTitle, contentText, contentImage, contentUrl, isTimeline, shareListener);
    }

    public void requestWeiBoShare(Activity activity, String contentTitle, String contentText, String contentImage, String contentUrl, WeiBoHelper.WeiBoShareCallback shareListener) {
        AGSManager.getWeiBoHelper().requestShare(activity, contentTitle, contentText, contentImage, contentUrl, shareListener);
    }

    /**
     * Resets the shared gate. Each tick forces it closed and the finish reopens it, so the gate is
     * closed for the whole countdown started by start().
     */
    private static class OperationIntervalTimer extends CountDownTimer {

        public OperationIntervalTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isCanOperate = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isCanOperate = false;
        }
    }

}
