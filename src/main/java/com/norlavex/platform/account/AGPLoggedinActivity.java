/*
 * Shows a saved account and signs it in. onCreate reads every saved row from AccountDatabase into
 * a list, makes the first one current, draws it and, when the intent's isEglsAutoLogin extra is
 * set, logs it in at once. A login shows a progress that the user cannot cancel and calls
 * AGPHelper.requestLogin. A cancel or error comes back through the process listener, while the
 * passport's replies arrive as broadcasts to the inner receiver, which passes them to
 * AGPHelper.handleLoginResponse and decides when the progress goes. The switch button hands the
 * list to AGPExistAccountActivity, and the chosen index comes back through onActivityResult.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.adapter.PlayerListAdapter;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.interfaces.AGPProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.LogUtil;

import java.util.ArrayList;

/**
 * 已登录帐号界面: shows the newest saved account and logs it, or another saved account, in
 */
public class AGPLoggedinActivity extends Activity implements View.OnClickListener {

    /**
     * Registered in initData and unregistered in onDestroy, so it only hears replies while this
     * screen exists.
     */
    private LoggedinReceiver mLoggedinReceiver = null;
    /**
     * Every saved account, newest first, as AGPExistAccountActivity lists them.
     */
    private ArrayList<PlayerInfo> eglsAgpPlayerList = new ArrayList<>();
    /**
     * The current account: the newest saved one until another is picked. Null with no saved
     * account.
     */
    private PlayerInfo mAGPPlayer = null;

    /**
     * Shown by login(). It is dismissed by the listener's onCancel or onError, or by the receiver
     * once the reply settles the outcome.
     */
    private EglsProgress mEglsProgress;
    private AGPProcessListener mAGPProcessListener = null;

    /**
     * Hidden once the account query succeeds; the activity itself stays open.
     */
    private LinearLayout llLoggedinFrame;
    private Button btnLoggedinClose;
    private ImageView ivLoggedinChannel;
    private TextView tvLoggedinAccount;
    private Button btnLoggedinLogin;
    private Button btnLoggedinSwitch;

    /**
     * Read from the intent. When true, onCreate logs the current account in without waiting for a
     * tap.
     */
    private boolean isEglsAutoLogin = false;
    /**
     * Defaults to true when the extra is absent; false hides the switch button in changeUI.
     */
    private boolean isSelectChannel = true;
    /**
     * Becomes true only after a successful queryAccount response. From then on Back is consumed.
     */
    private boolean isLogin = false;

    /**
     * Shows the current account: its decoded account, or its open id when it has none, and its
     * channel icon.
     */
    private void changeUI() {
        if (null != mAGPPlayer) {
            String account = mAGPPlayer.getUserAccount();
            tvLoggedinAccount.setText(TextUtils.isEmpty(account) ? mAGPPlayer.getChannelUid() : AppUtil.deCode(account));
            // The stored type is the decimal text of an AccountType ordinal, so it indexes
            // CHANNEL_ICONS directly: a type of "3" picks CHANNEL_ICONS[3].
            ivLoggedinChannel.setImageResource(PlayerListAdapter.CHANNEL_ICONS[Integer.parseInt(mAGPPlayer.getAccountType())]);
        }
        // Runs even with no current account, so the switch button follows the intent's choice in
        // every case.
        btnLoggedinSwitch.setVisibility(isSelectChannel ? View.VISIBLE : View.GONE);
    }

    private void closeSelf() {
        finish();
    }

    /**
     * Tells the login listener of the cancel, if one is set, and closes.
     */
    private void cancelLogin() {
        if (null != AGPHelper.getInstance().getLoginListener()) {
            AGPHelper.getInstance().getLoginListener().onLoginCancel();
        }
        closeSelf();
    }

    /**
     * Reads a column of the cursor's current row by name, as text.
     */
    private static String column(Cursor cursor, String name) {
        return cursor.getString(cursor.getColumnIndex(name));
    }

    /**
     * Registers the receiver, reads the saved accounts into PlayerInfo objects (stored values kept
     * as stored) and builds the progress and listener.
     */
    private void initData() {
        mLoggedinReceiver = new LoggedinReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norlavex.platform.RECEIVER");
        // From Android 13, the RECEIVER_NOT_EXPORTED flag keeps broadcasts from other apps out.
        // Older versions have no such flag and take the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mLoggedinReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mLoggedinReceiver, intentFilter);
        }
        // Without extras, auto-login is off and the switch button is shown.
        isEglsAutoLogin = getIntent().getBooleanExtra("isEglsAutoLogin", false);
        isSelectChannel = getIntent().getBooleanExtra("isSelectChannel", true);
        AccountDatabase accountDatabase = new AccountDatabase(this);
        Cursor cursor = accountDatabase.queryAccount();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setAccountType(column(cursor, "account_type"));
                playerInfo.setLoginType(column(cursor, "login_type"));
                playerInfo.setUserAccount(column(cursor, "user_account"), false);
                playerInfo.setEglsAccount(column(cursor, "egls_account"), false);
                playerInfo.setUserPassword(column(cursor, "user_password"), false);
                playerInfo.setEglsUid(column(cursor, "egls_uid"));
                playerInfo.setChannelUid(column(cursor, "channel_uid"));
                playerInfo.setEglsToken(column(cursor, "egls_token"));
                playerInfo.setChannelToken(column(cursor, "channel_token"));
                playerInfo.setBindMobile(column(cursor, "extra_1"), false);
                playerInfo.setBindEmail(column(cursor, "extra_2"), false);
                eglsAgpPlayerList.add(playerInfo);
            }
            // The cursor and the helper are closed here, after all rows are copied into PlayerInfo
            // objects, so the list outlives the database.
            cursor.close();
        }
        accountDatabase.close();
        // With no saved account mAGPPlayer stays null. The account text and icon are then left
        // untouched, the login button does nothing and auto-login is skipped.
        if (!eglsAgpPlayerList.isEmpty()) {
            mAGPPlayer = eglsAgpPlayerList.get(0);
        }
        mEglsProgress = new EglsProgress(this);
        // Not cancelable, so the player cannot dismiss it while a request is running; only the
        // listener or the receiver closes it.
        mEglsProgress.setMax(1);
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);
        mAGPProcessListener = new AGPProcessListener() {
            @Override
            public void onCancel(Bundle bundle) {
                mEglsProgress.dismiss();
            }

            @Override
            public void onError(Bundle bundle) {
                mEglsProgress.dismiss();
            }

            // LoggedinReceiver decides whether to dismiss the progress after a finished request.
            @Override
            public void onFinish(Bundle bundle) {

            }
        };
    }

    /**
     * Needs the layout set and initData run first, since changeUI reads both the views and
     * mAGPPlayer.
     */
    private void initViews() {
        llLoggedinFrame = findViewById(R.id.ll_loggedin_frame);
        btnLoggedinClose = findViewById(R.id.btn_loggedin_close);
        btnLoggedinClose.setOnClickListener(this);
        ivLoggedinChannel = findViewById(R.id.iv_loggedin_channel);
        tvLoggedinAccount = findViewById(R.id.tv_loggedin_account);
        btnLoggedinLogin = findViewById(R.id.btn_loggedin_login);
        btnLoggedinLogin.setOnClickListener(this);
        btnLoggedinSwitch = findViewById(R.id.btn_loggedin_switch);
        btnLoggedinSwitch.setOnClickListener(this);
        changeUI();
    }

    /**
     * Logs the current account in. The answer arrives through the listener or LoggedinReceiver.
     */
    private void login() {
        mEglsProgress.show();
        // The auto-login flag passed on comes from AGPHelper's setting, not from this screen's
        // isEglsAutoLogin extra.
        AGPHelper.getInstance().requestLogin(this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer, mAGPProcessListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPLoggedinActivity -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPLoggedinActivity -> onActivityResult():resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // The same ordinal serves as the request code and as the success result code.
        if (requestCode == Constants.SDKAction.SelectExistAccountSuccess.ordinal()) {
            // A cancelled choice keeps this screen as it is.
            if (resultCode == Constants.SDKAction.SelectExistAccountSuccess.ordinal() && null != data) {
                // The returned position indexes this activity's own list, which was handed to the
                // chooser in the same order. A missing extra gives 0, the first account.
                mAGPPlayer = eglsAgpPlayerList.get(data.getIntExtra("position", 0));
                changeUI();
                login();
            } else if (resultCode == Constants.SDKAction.SelectExistAccountAdd.ordinal()) {
                // Choosing to add an account replaces this screen with the index screen.
                startActivity(new Intent(this, AGPIndexActivity.class));
                closeSelf();
            }
        } else {
            // Results of activities started for QQ login go to the Tencent helper, as on the index
            // screen.
            AGSManager.getTencentHelper().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btnLoggedinClose)) {
            cancelLogin();
        } else if (view.equals(btnLoggedinLogin)) {
            // Without a saved account the login button is inert.
            if (null != mAGPPlayer) {
                login();
            }
        } else if (view.equals(btnLoggedinSwitch)) { // 切换账号
            Intent intent = new Intent(this, AGPExistAccountActivity.class);
            // The whole list is passed so the chooser shows the same accounts in the same order as
            // this screen.
            intent.putExtra("egls_player_list", eglsAgpPlayerList);
            startActivityForResult(intent, Constants.SDKAction.SelectExistAccountSuccess.ordinal());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPLoggedinActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData must come first: it sets mAGPPlayer and isSelectChannel, which initViews draws
        // through changeUI.
        initData();
        setContentView(R.layout.egls_agp_loggedin_layout);
        initViews();
        // Auto-login needs both the intent's request and a saved account.
        if (isEglsAutoLogin && null != mAGPPlayer) {
            login();
        }
    }

    @Override
    protected void onDestroy() {
        LogHelper.log("AGPLoggedinActivity -> onDestroy()");
        super.onDestroy();
        // The receiver is always created in initData, so this check only guards a destroy that
        // comes before it.
        if (mLoggedinReceiver != null) {
            unregisterReceiver(mLoggedinReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats of a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isLogin) {
                cancelLogin();
            }
            // Back is consumed in both cases: before login it cancels, after a successful query it
            // does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPLoggedinActivity -> onPause()");
        super.onPause();
        // Passing 0 for both animations leaves the screen without a transition.
        overridePendingTransition(0, 0);
    }

    // 处理登录请求返回内容
    private class LoggedinReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing stateCode reads as 0 and so takes the first branch.
            int stateCode = intent.getIntExtra("stateCode", 0);
            LogHelper.log("LoggedinReceiver -> onReceive():stateCode = " + stateCode);
            AGPDebugUtil.printInfo("stateCode = " + stateCode);
            // For these codes the native passport is not read: the progress closes and a fixed tip
            // is shown.
            if (stateCode == 2 || stateCode == 0) {
                mEglsProgress.dismiss();
                LogUtil.toast(AGPLoggedinActivity.this, getString(R.string.egls_agp_sys_tip_5));
            } else {
                // The request, result and message are read back from the native passport.
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper.log("LoggedinReceiver -> onReceive():requestCode = " + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);
                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("LoggedinReceiver -> onReceive():resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);
                AGPHelper.getInstance().handleLoginResponse(AGPLoggedinActivity.this, mAGPPlayer, requestCode, resultCode, NativeManager.getPassportMessage());
                // The six login actions: quick, account and the four third-party logins.
                if (requestCode == LoginConstants.PassportAction.loginQuick.ordinal() || requestCode == LoginConstants.PassportAction.login.ordinal()
                        || requestCode == LoginConstants.PassportAction.loginThirdGoogle.ordinal() || requestCode == LoginConstants.PassportAction.loginThirdFacebook.ordinal()
                        || requestCode == LoginConstants.PassportAction.loginThirdWeChat.ordinal() || requestCode == LoginConstants.PassportAction.loginThirdQQ.ordinal()) {
                    // A successful login goes on to the account query, so the progress stays.
                    if (resultCode != LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        mEglsProgress.dismiss();
                    }
                } else if (requestCode == LoginConstants.PassportAction.queryAccount.ordinal()) {
                    // The progress closes whatever the query's result.
                    mEglsProgress.dismiss();
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        // Only the frame is hidden: the welcome banner closes the screen.
                        isLogin = true;
                        llLoggedinFrame.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
