/*
 * Lets a guest player bind the guest account to another account, either by opening
 * AGPNewAccountActivity or by signing in to WeChat, QQ, Google or Facebook through the AGSManager
 * helpers and passing the returned tokens to NativeManager.requestChannelBind. The outcome arrives
 * as a broadcast on "com.norlavex.platform.RECEIVER", which BindAccountReceiver handles by asking
 * NativeManager for the request action, result code and message rather than reading them from the
 * intent. On success afterChannelBind rewrites the stored account row from mAGPPlayer, hands the
 * player to AGPHelper and closes the activity; on failure the progress dialog is dismissed and a
 * toast explains the result. mAGPPlayer and bindThirdSuccess are shared by the sign-in callbacks,
 * the receiver and afterChannelBind, and the receiver lives from onCreate to onDestroy.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.norlavex.agp.R;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.components.PlatformConfig;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.socialization.facebook.FacebookHelper;
import com.norlavex.socialization.google.signin.GoogleSignInHelper;
import com.norlavex.socialization.tencent.TencentHelper;
import com.norlavex.socialization.wechat.WeChatHelper;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;

import org.json.JSONObject;

/**
 * Guest 账号绑定Activity
 */
public class AGPGuestBindActivity extends Activity implements View.OnClickListener {

    /**
     * Set to the current instance in initData; the receiver, callbackReLogin and afterChannelBind
     * use it as the Context for strings, toasts and the account database.
     */
    private static Activity me = null;

    // -- widgets --
    private ImageButton ibGuestBindClose;

    /**
     * changeUI only ever sets buttons to VISIBLE, so the starting visibility of this button and
     * the four channel buttons below comes from the layout.
     */
    private ImageButton ibGuestBindEgls;

    private ImageButton ibGuestBindWeChat;

    private ImageButton ibGuestBindQQ;

    private ImageButton ibGuestBindGoogle;

    private ImageButton ibGuestBindFacebook;

    /**
     * 带进度条的提示框
     */
    private EglsProgress mEglsProgress;

    /**
     * Player being assembled for one bind: each login method replaces it with a new PlayerInfo,
     * its sign-in callback fills the channel fields, and afterChannelBind adds the stored account
     * values before saving it.
     */
    private PlayerInfo mAGPPlayer = null;

    /**
     * Kept so onDestroy can unregister the same instance that initData registered.
     */
    private BindAccountReceiver mBindAccountReceiver = null;

    /**
     * Ordinal of Constants.SDKAction; initData sets it to Bind and onClick changes it per button,
     * except the QQ branch, which leaves the previous value; it is read only when passed as the
     * "operationCode" extra.
     */
    private int clientAction = -1;

    /**
     * Gate for afterChannelBind: the receiver sets it before calling afterChannelBind, and while
     * it is false that method does nothing.
     */
    private boolean bindThirdSuccess = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPGuestBindActivity -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPGuestBindActivity -> onActivityResult():resultCode = " + resultCode);
        // Every result also reaches the Tencent helper, which loginQQ used to start QQ sign-in
        // from this activity.
        super.onActivityResult(requestCode, resultCode, data);

        AGSManager.getTencentHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each channel button shows the progress dialog and starts that channel's sign-in; the
        // dialog is dismissed later by the sign-in callback on cancel or error, or by the receiver
        // once the bind result is known.
        if (v.equals(ibGuestBindClose)) {
            closeSelf();
        } else if (v.equals(ibGuestBindEgls)) {
            clientAction = Constants.SDKAction.Bind.ordinal();

            // The Bind action is handed to AGPNewAccountActivity through the "operationCode"
            // extra, and this activity finishes right after starting it.
            Intent intent = new Intent(AGPGuestBindActivity.this, AGPNewAccountActivity.class);
            intent.putExtra("operationCode", clientAction);
            startActivity(intent);
            closeSelf();
        } else if (v.equals(ibGuestBindWeChat)) {
            clientAction = Constants.SDKAction.BindWeChat.ordinal();

            mEglsProgress.show();
            loginWeChat(true);
        } else if (v.equals(ibGuestBindQQ)) {
            mEglsProgress.show();
            loginQQ(true);
        } else if (v.equals(ibGuestBindGoogle)) {
            clientAction = Constants.SDKAction.BindGoogle.ordinal();

            mEglsProgress.show();
            loginGoogle(true);
        } else if (v.equals(ibGuestBindFacebook)) {
            clientAction = Constants.SDKAction.BindFacebook.ordinal();

            mEglsProgress.show();
            loginFacebook(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPGuestBindActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData runs before setContentView so the receiver and progress dialog exist first;
        // initViews must follow setContentView because findViewById needs the inflated layout.
        this.initData();
        this.setContentView(R.layout.egls_agp_guestbind_layout);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        LogHelper.log("AGPGuestBindActivity -> onDestroy()");
        super.onDestroy();

        // Unregistering here pairs with the registration in initData, so no broadcast reaches this
        // receiver after the activity is gone.
        if (mBindAccountReceiver != null) {
            unregisterReceiver(mBindAccountReceiver);
        }
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPGuestBindActivity -> onPause()");
        super.onPause();

        // Zero animation resources remove the transition animation when this activity is left or
        // finished.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.log("AGPGuestBindActivity -> onRequestPermissionsResult():requestCode = " + requestCode);

        // Permission results go only to PermissionUtil; super.onRequestPermissionsResult is not
        // called.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs only when bindThirdSuccess is true; it copies login type, account, uid and token from
     * the first stored account row into mAGPPlayer, replaces the stored data with that player,
     * publishes it through AGPHelper and closes. With no stored row the player is still published
     * and the activity still closes.
     */
    private void afterChannelBind(int accountType) {
        if (bindThirdSuccess) {
            AccountDatabase accountDatabase = new AccountDatabase(me);

            Cursor cursor = accountDatabase.queryAccount();
            if (cursor != null && cursor.moveToFirst()) {
                // The type is stored as its decimal string, so an ordinal of 2 becomes "2".
                mAGPPlayer.setAccountType(accountType + "");

                // All cursor values must be read before deleteAll below, because clearing
                // removes the row this cursor points at.
                String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
                mAGPPlayer.setLoginType(loginType);

                String eglsAccount = cursor.getString(cursor.getColumnIndex("egls_account"));
                mAGPPlayer.setEglsAccount(eglsAccount, false);

                String eglsUid = cursor.getString(cursor.getColumnIndex("egls_uid"));
                mAGPPlayer.setEglsUid(eglsUid);

                String eglsToken = cursor.getString(cursor.getColumnIndex("egls_token"));
                mAGPPlayer.setEglsToken(eglsToken);

                // The order matters: the stored accounts are cleared, rows under the cursor's
                // egls_account are deleted, the egls_account column is updated from the player, and
                // then the player is saved.
                accountDatabase.deleteAll();

                accountDatabase.deleteAccount(eglsAccount);

                accountDatabase.updateAccount("egls_account", mAGPPlayer.getEglsAccount());

                accountDatabase.insertAccount(mAGPPlayer);
            }

            if (cursor != null) {
                cursor.close();
            }
            // The cursor is closed before the database so nothing reads from a closed connection.
            accountDatabase.close();

            AGPHelper.getInstance().setAccountInfo(mAGPPlayer);

            // Dismiss and toast are posted to the UI thread because afterChannelBind is also
            // called from the WeChat user info callback, not only from the receiver.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEglsProgress.dismiss();
                    LogUtil.toast(me, NativeManager.getPassportMessage());
                }
            });

            closeSelf();
        }
    }

    /**
     * Builds the message as tip_3, then the name for the account type, then tip_4; types other
     * than the four checked here, such as WeChat or QQ, insert no name. The receiver passes
     * accountType while it still holds 0, so the name shown is that of the AccountType with
     * ordinal 0 when it is one of the four.
     */
    private void callbackReLogin(int accountType) {
        String errorInfo = me.getString(R.string.egls_agp_sys_tip_3);
        if (accountType == LoginConstants.AccountType.Quick.ordinal()) {// 访客
            errorInfo += me.getString(R.string.egls_agp_text_guest);
        } else if (accountType == LoginConstants.AccountType.EGLS.ordinal()) {
            errorInfo += me.getString(R.string.egls_agp_text_egls);
        } else if (accountType == LoginConstants.AccountType.GooglePlus.ordinal()) {// google
            errorInfo += me.getString(R.string.egls_agp_text_google);
        } else if (accountType == LoginConstants.AccountType.Facebook.ordinal()) {// facebook
            errorInfo += me.getString(R.string.egls_agp_text_facebook);
        }
        errorInfo += me.getString(R.string.egls_agp_sys_tip_4);

        LogUtil.toast(me, errorInfo);
        mEglsProgress.dismiss();
    }

    /**
     * Three publishing regions: CN shows the account button plus WeChat and QQ when enabled, KR
     * shows only Google and Facebook when enabled, and any other region shows the account button
     * plus Google and Facebook when enabled.
     */
    private void changeUI() {
        if (EglsBase.isCNPublishment()) {
            ibGuestBindEgls.setVisibility(View.VISIBLE);

            if (PlatformConfig.enableWeChatSignIn) {
                ibGuestBindWeChat.setVisibility(View.VISIBLE);
            }
            if (PlatformConfig.enableQQSignIn) {
                ibGuestBindQQ.setVisibility(View.VISIBLE);
            }
        } else if (EglsBase.isKRPublishment()) {
            if (PlatformConfig.enableGoogleSignIn) {
                ibGuestBindGoogle.setVisibility(View.VISIBLE);
            }
            if (PlatformConfig.enableFacebookSignIn) {
                ibGuestBindFacebook.setVisibility(View.VISIBLE);
            }
        } else {
            ibGuestBindEgls.setVisibility(View.VISIBLE);
            if (PlatformConfig.enableGoogleSignIn) {
                ibGuestBindGoogle.setVisibility(View.VISIBLE);
            }

            if (PlatformConfig.enableFacebookSignIn) {
                ibGuestBindFacebook.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * finish() ends the activity; onDestroy then unregisters the receiver.
     */
    private void closeSelf() {
        finish();
    }

    private void initData() {
        // Stored in the static field so the inner receiver and callbacks can reach this activity
        // as a Context.
        me = AGPGuestBindActivity.this;

        clientAction = Constants.SDKAction.Bind.ordinal();

        mBindAccountReceiver = new BindAccountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norlavex.platform.RECEIVER");
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts reach it; on older versions a sender must hold the permission named by the
        // package name plus ".permission.BIND_RESULT".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBindAccountReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBindAccountReceiver, filter, getPackageName() + ".permission.BIND_RESULT", null);
        }

        // Starting player, replaced by each login method before a sign-in begins.
        mAGPPlayer = new PlayerInfo();

        mEglsProgress = new EglsProgress(AGPGuestBindActivity.this);

        // Max进度条最大的值
        mEglsProgress.setMax(1);
        // Made non-cancelable, so the bind paths rely on the callbacks or the receiver to dismiss
        // it.
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);
    }

    private void initViews() {
        // Each button is bound to this activity's onClick, which tells them apart by comparing the
        // view.
        ibGuestBindClose = findViewById(R.id.ib_guestbind_close);
        ibGuestBindClose.setOnClickListener(AGPGuestBindActivity.this);

        ibGuestBindEgls = findViewById(R.id.ib_guestbind_egls);
        ibGuestBindEgls.setOnClickListener(AGPGuestBindActivity.this);

        ibGuestBindWeChat = findViewById(R.id.ib_guestbind_wechat);
        ibGuestBindWeChat.setOnClickListener(AGPGuestBindActivity.this);

        ibGuestBindQQ = findViewById(R.id.ib_guestbind_qq);
        ibGuestBindQQ.setOnClickListener(AGPGuestBindActivity.this);

        ibGuestBindGoogle = findViewById(R.id.ib_guestbind_google);
        ibGuestBindGoogle.setOnClickListener(AGPGuestBindActivity.this);

        ibGuestBindFacebook = findViewById(R.id.ib_guestbind_facebook);
        ibGuestBindFacebook.setOnClickListener(AGPGuestBindActivity.this);

        // Called after every button is found, since it changes visibility on all of them.
        changeUI();
    }

    /**
     * Does nothing when Facebook sign-in is disabled in PlatformConfig; changeUI shows the button
     * only when it is enabled.
     */
    private void loginFacebook(boolean authenticate) {
        if (PlatformConfig.enableFacebookSignIn) {
            // A fresh player drops values left over from an earlier attempt.
            mAGPPlayer = new PlayerInfo();

            AGSManager.getFacebookHelper().requestLogin(this, authenticate, new FacebookHelper.FacebookSignInCallback() {
                @Override
                public void onCancel() {
                    mEglsProgress.dismiss();
                }

                @Override
                public void onError() {
                    mEglsProgress.dismiss();
                }

                @Override
                public void onSuccess(String accessToken, String idToken, String uid) {
                    // The id token is kept through setEmail and the user account is blanked; the
                    // PassportAction ordinal is sent as a decimal string so the receiver can match
                    // the result against the same ordinal.
                    mAGPPlayer.setChannelToken(accessToken);
                    mAGPPlayer.setEmail(idToken);
                    mAGPPlayer.setChannelUid(uid);
                    mAGPPlayer.setUserAccount("", false);

                    NativeManager.requestChannelBind(LoginConstants.PassportAction.bindThirdFacebook.ordinal() + "", accessToken, idToken);
                }
            });
        }
    }

    private void loginGoogle(boolean authenticate) {
        // Unlike loginFacebook, this method does not check PlatformConfig; only changeUI's
        // visibility check guards the Google path.
        mAGPPlayer = new PlayerInfo();

        AGSManager.getGoogleSignInHelper().requestLogin(this, authenticate, new GoogleSignInHelper.GoogleSignInCallback() {
            @Override
            public void onCancel() {
                mEglsProgress.dismiss();
            }

            @Override
            public void onError() {
                mEglsProgress.dismiss();
            }

            @Override
            public void onSuccess(String accessToken, String idToken, String uid) {
                mAGPPlayer.setChannelToken(accessToken);
                mAGPPlayer.setEmail(idToken);
                mAGPPlayer.setChannelUid(uid);
                mAGPPlayer.setUserAccount("", false);

                NativeManager.requestChannelBind(LoginConstants.PassportAction.bindThirdGoogle.ordinal() + "", accessToken, idToken);
            }
        });
    }

    /**
     * QQ returns an openId, which is stored through setEmail and sent as the third bind argument
     * in place of an id token.
     */
    private void loginQQ(boolean authenticate) {
        mAGPPlayer = new PlayerInfo();

        AGSManager.getTencentHelper().requestLogin(this, authenticate, new TencentHelper.TencentSignInCallback() {
            @Override
            public void onCancel() {
                mEglsProgress.dismiss();
            }

            @Override
            public void onError() {
                mEglsProgress.dismiss();
            }

            @Override
            public void onSuccess(String openId, String accessToken, String uid) {
                LogHelper.log("TencentSignInCallback -> onSuccess():openId = " + openId);

                mAGPPlayer.setChannelToken(accessToken);
                mAGPPlayer.setEmail(openId);
                mAGPPlayer.setChannelUid(uid);
                mAGPPlayer.setUserAccount("", false);

                NativeManager.requestChannelBind(LoginConstants.PassportAction.bindThirdQQ.ordinal() + "", accessToken, openId);
            }
        });
    }

    /**
     * WeChat sign-in yields only an access token, so email and the third bind argument are empty
     * and the channel uid is filled later from the unionId the receiver fetches.
     */
    private void loginWeChat(boolean authenticate) {
        mAGPPlayer = new PlayerInfo();

        AGSManager.getWeChatHelper().requestLogin(this, new WeChatHelper.WeChatSignInCallback() {
            @Override
            public void onCancel() {
                mEglsProgress.dismiss();
            }

            @Override
            public void onError(int code, String state) {
                mEglsProgress.dismiss();
            }

            @Override
            public void onSuccess(String accessToken) {
                mAGPPlayer.setChannelToken(accessToken);
                mAGPPlayer.setEmail("");
                mAGPPlayer.setUserAccount("", false);

                NativeManager.requestChannelBind(LoginConstants.PassportAction.bindThirdWeChat.ordinal() + "", accessToken, "");
            }
        });
    }

    /**
     * 绑定渠道账号的广播
     */
    private class BindAccountReceiver extends BroadcastReceiver {
        /**
         * accountType stays 0 unless a SUCCESS branch sets it, and it also stays 0 for a request
         * code matching none of the four bind actions.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int accountType = 0;

            // A missing extra reads as 0; stateCode 0 or 2 skips the result lookup and shows
            // tip_5, while any other value dispatches on the request action.
            int stateCode = intent.getIntExtra("stateCode", 0);
            LogHelper.log("BindAccountReceiver -> onReceive():stateCode = " + stateCode);
            AGPDebugUtil.printInfo("stateCode = " + stateCode);
            if (stateCode != 2 && stateCode != 0) {
                // The request action and result code come from NativeManager, not from the intent,
                // and they pick the channel and outcome handled below.
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper.log("BindAccountReceiver -> onReceive():requestCode = " + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);

                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("BindAccountReceiver -> onReceive():resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);

                if (requestCode == LoginConstants.PassportAction.bindThirdWeChat.ordinal()) {
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        accountType = LoginConstants.AccountType.WeChat.ordinal();
                        AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_29));

                        // If the ext string is not valid JSON the exception is swallowed and both
                        // values stay empty, and missing keys also give empty strings through
                        // optString.
                        String accessToken = "";
                        String openId = "";
                        try {
                            //get extInfo
                            String ext = NativeManager.getAccountExt();
                            LogHelper.log("ext received");

                            JSONObject jsonObject = new JSONObject(ext);

                            accessToken = jsonObject.optString("accessToken", "");
                            openId = jsonObject.optString("openId", "");

                        } catch (Exception e) {
                            // 解析失败时使用空值
                        }

                        // On result 0 the unionId becomes the channel uid and afterChannelBind
                        // saves the player as a WeChat account; any other result clears
                        // bindThirdSuccess and shows the returned error message on the UI thread.
                        AGSManager.getWeChatHelper().requestUserInfo(accessToken,
                                openId, new WeChatHelper.RequestUserInfoCallback() {
                                    @Override
                                    public void onResponse(String unionId, int result, String errorMessage) {
                                        // A failed user info request ends the bind as a failure,
                                        // on the UI thread as afterChannelBind does.
                                        if (result != 0) {
                                            bindThirdSuccess = false;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mEglsProgress.dismiss();
                                                    LogUtil.toast(me, errorMessage);
                                                }
                                            });
                                            return;
                                        }
                                        mAGPPlayer.setChannelUid(unionId);

                                        // 绑定第三方账号成功
                                        bindThirdSuccess = true;

                                        // 保存自动登录状态
                                        AGPHelper.getInstance().setAutoLoginEnabled(false);
                                        afterChannelBind(LoginConstants.AccountType.WeChat.ordinal());
                                    }
                                });
                    } else if (resultCode == LoginConstants.ResultCode.LOGIN_FAIL.ordinal()) {
                        // Across all four channels auto login is disabled on SUCCESS and enabled
                        // on LOGIN_FAIL and ACCOUNT_REPEAT, while other result codes leave it
                        // unchanged.
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        callbackReLogin(accountType);
                    } else if (resultCode == LoginConstants.ResultCode.ACCOUNT_REPEAT.ordinal()) {// 账号重复
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        // Each channel shows its own duplicate-account tip: tip_60 for WeChat,
                        // tip_66 for QQ, tip_31 for Google and tip_32 for Facebook.
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_60));
                    } else {
                        bindThirdSuccess = false;

                        // Any unlisted result shows the message NativeManager reports for the
                        // request.
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                } else if (requestCode == LoginConstants.PassportAction.bindThirdQQ.ordinal()) {
                    // On QQ, Google or Facebook success the sign-in callback has already filled
                    // mAGPPlayer, so only the flag, type and auto login state change here and the
                    // save happens in afterChannelBind below.
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        accountType = LoginConstants.AccountType.QQ.ordinal();
                        AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_29));
                        // 绑定第三方账号成功
                        bindThirdSuccess = true;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(false);
                    } else if (resultCode == LoginConstants.ResultCode.LOGIN_FAIL.ordinal()) {
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        callbackReLogin(accountType);
                    } else if (resultCode == LoginConstants.ResultCode.ACCOUNT_REPEAT.ordinal()) {// 账号重复
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        mEglsProgress.dismiss();
                        LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_66));
                    } else {
                        bindThirdSuccess = false;

                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                } else if (requestCode == LoginConstants.PassportAction.bindThirdGoogle.ordinal()) {
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        accountType = LoginConstants.AccountType.GooglePlus.ordinal();
                        AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_29));
                        // 绑定第三方账号成功
                        bindThirdSuccess = true;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(false);
                    } else if (resultCode == LoginConstants.ResultCode.LOGIN_FAIL.ordinal()) {
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        callbackReLogin(accountType);
                    } else if (resultCode == LoginConstants.ResultCode.ACCOUNT_REPEAT.ordinal()) {// 账号重复
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        mEglsProgress.dismiss();
                        LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_31));
                    } else {
                        bindThirdSuccess = false;

                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                } else if (requestCode == LoginConstants.PassportAction.bindThirdFacebook.ordinal()) {
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        accountType = LoginConstants.AccountType.Facebook.ordinal();
                        AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_29));
                        // 绑定第三方账号成功
                        bindThirdSuccess = true;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(false);
                    } else if (resultCode == LoginConstants.ResultCode.LOGIN_FAIL.ordinal()) {
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        callbackReLogin(accountType);
                    } else if (resultCode == LoginConstants.ResultCode.ACCOUNT_REPEAT.ordinal()) {// 账号重复
                        bindThirdSuccess = false;

                        // 保存自动登录状态
                        AGPHelper.getInstance().setAutoLoginEnabled(true);

                        mEglsProgress.dismiss();
                        LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_32));
                    } else {
                        bindThirdSuccess = false;

                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                }

                // Runs for every request code but acts only when a branch above set
                // bindThirdSuccess; for example a Google SUCCESS sets it with the GooglePlus
                // ordinal, so the stored row is rewritten with that type.
                afterChannelBind(accountType);
            } else {
                // Reached for stateCode 0 or 2, including a broadcast without the stateCode extra.
                mEglsProgress.dismiss();
                LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
            }

        }
    }
}
