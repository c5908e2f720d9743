/*
 * Official account login screen: onCreate registers a broadcast receiver, builds a PlayerInfo and
 * a progress dialog from the intent, then binds the views. Submit checks and cleans the username,
 * stores the encoded username and password with the EGLS account type, shows the dialog and passes
 * the player to AGPHelper.requestLogin. Responses arrive through the receiver. It reads the
 * request action, result code and message from NativeManager, passes them to
 * AGPHelper.handleLoginResponse, and decides when to dismiss the dialog and hide the login frame.
 * Close and back go to the logged-in screen if the account database has an account, and to the
 * index screen if it has none.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.interfaces.AGPProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;

/**
 * 官方帐号登录界面
 *
 */
public class AGPAccountLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Created and registered in initData for the "com.norlavex.platform.RECEIVER" action, and
     * unregistered in onDestroy.
     */
    private AccountLoginReceiver mAccountLoginReceiver = null;

    /**
     * Whole login frame; the receiver hides it once a queryAccount response succeeds.
     */
    private ConstraintLayout clAccountLoginFrame;

    private ImageButton ibAccountLoginClose;

    private EditText etAccountLoginUsername;

    private EditText etAccountLoginPassword;

    private Button btnAccountLoginSubmit;

    private Button btnAccountLoginForget;

    private Button btnAccountLoginRegister;

    private TextView tvAccountLoginHyphen;

    /**
     * Filled on submit and later passed to handleLoginResponse, so the receiver works on the same
     * object the request was made with.
     */
    private PlayerInfo mAGPPlayer = null;

    /**
     * Static reference to the most recently created instance, used as the toast context in the
     * click handler and the receiver.
     */
    private static Activity me = null;

    /**
     * Set only when a queryAccount response succeeds; after that a back press is consumed without
     * leaving the screen.
     */
    private boolean isLogin = false;

    /**
     * 是否切换到其他账号
     */
    private boolean isOtherAccount = false;

    /**
     * Starts as the userAccount extra and is replaced by the cleaned text of the username field on
     * submit.
     */
    private String currentUserAccount = null;

    /**
     * Non-cancelable dialog shown on submit. The listener dismisses it on cancel or error, and the
     * receiver dismisses it on failure states, a failed login or any queryAccount response.
     */
    private EglsProgress mEglsProgress;

    /**
     * 根据渠道变化UI
     */
    private void changeUI() {
        // Register button and its hyphen are made visible only for the CN publishment; elsewhere
        // they keep the layout's visibility.
        if (EglsBase.isCNPublishment()) {
            btnAccountLoginRegister.setVisibility(View.VISIBLE);
            tvAccountLoginHyphen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭当前 Activity
     */
    private void closeSelf() {
        AGPAccountLoginActivity.this.finish();
    }

    /**
     * 从 intent 中初始化数据
     */
    private void initData() {
        // Set first so the receiver and click handler have a toast context as soon as the receiver
        // is registered.
        AGPAccountLoginActivity.me = this;
        mAccountLoginReceiver = new AccountLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norlavex.platform.RECEIVER");
        registerReceiver(mAccountLoginReceiver, filter);
        mAGPPlayer = new PlayerInfo();
        // Defaults to true when the extra is missing, which skips the prefill below.
        isOtherAccount = getIntent().getBooleanExtra("isOtherAccount", true);
        String accountType = getIntent().getStringExtra("accountType");
        currentUserAccount = getIntent().getStringExtra("userAccount");
        if (!isOtherAccount) {
            // The prefilled account is stored unencoded; a later submit overwrites it with the
            // encoded name and replaces the type with EGLS.
            mAGPPlayer.setAccountType(accountType);
            mAGPPlayer.setUserAccount(currentUserAccount, false);
        }
        mEglsProgress = new EglsProgress(this);
        // One-step dialog with the progress bar hidden and cancel disabled, so a pending request
        // can't be backed out of.
        mEglsProgress.setMax(1);
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);
    }

    /**
     * 绑定界面组件并设置可操作交互
     */
    private void initViews() {
        clAccountLoginFrame = findViewById(R.id.cl_accountlogin_frame);
        ibAccountLoginClose = findViewById(R.id.ib_accountlogin_close);
        ibAccountLoginClose.setOnClickListener(this);
        etAccountLoginUsername = findViewById(R.id.et_accountlogin_username);
        etAccountLoginPassword = findViewById(R.id.et_accountlogin_password);
        btnAccountLoginSubmit = findViewById(R.id.btn_accountlogin_submit);
        btnAccountLoginSubmit.setOnClickListener(this);
        btnAccountLoginForget = findViewById(R.id.btn_accountlogin_forget);
        btnAccountLoginForget.setOnClickListener(this);
        btnAccountLoginRegister = findViewById(R.id.btn_accountlogin_register);
        btnAccountLoginRegister.setOnClickListener(this);
        tvAccountLoginHyphen = findViewById(R.id.tv_accountlogin_hyphen);
        changeUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPAccountLoginActivity -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPAccountLoginActivity -> onActivityResult():resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        view.getId();
        // 点击关闭按钮
        if (view.equals(ibAccountLoginClose)) {
            Intent intent;
            // The database decides where to return: the logged-in screen if it holds an account,
            // the index screen otherwise. It is closed before the next activity starts.
            AccountDatabase db = new AccountDatabase(AGPAccountLoginActivity.this);
            if (db.hasAccount()) {
                intent = new Intent(AGPAccountLoginActivity.this, AGPLoggedinActivity.class);
            } else {
                intent = new Intent(AGPAccountLoginActivity.this, AGPIndexActivity.class);
            }
            db.close();
            AGPAccountLoginActivity.this.startActivity(intent);
            closeSelf();
        }
        // 点击忘记密码
        else if (view.equals(btnAccountLoginForget)) {
            // This screen is not finished, so returning from the forgot-password screen lands back
            // here.
            Intent intent = new Intent(AGPAccountLoginActivity.this, AGPForgetActivity.class);
            AGPAccountLoginActivity.this.startActivity(intent);
        }
        // 点击注册
        else if (view.equals(btnAccountLoginRegister)) {
            Intent intent = new Intent(AGPAccountLoginActivity.this, AGPNewAccountActivity.class);
            // The register screen receives the action as an SDKAction ordinal under operationCode,
            // and this screen finishes after launching it.
            intent.putExtra("operationCode", Constants.SDKAction.Register.ordinal());
            AGPAccountLoginActivity.this.startActivity(intent);
            closeSelf();
        }
        // 点击登录提交按钮
        else if (view.equals(btnAccountLoginSubmit)) {
            currentUserAccount = etAccountLoginUsername.getText().toString();
            String password = etAccountLoginPassword.getText().toString();
            // An empty username shows tip 1 and stops; the password is checked only after the
            // username passes.
            if (currentUserAccount == null || currentUserAccount.equals("")) {
                LogUtil.toast(AGPAccountLoginActivity.me, getString(R.string.egls_agp_sys_tip_1));
            } else {
                // When the helper returns more than one part, the parts are joined with nothing
                // between them, e.g. parts "ab" and "cd" become "abcd", and the cleaned name is
                // written back into the field.
                String[] accountParts = FormatUtil.spliteWithSpace(currentUserAccount);
                if (accountParts.length > 1) {
                    currentUserAccount = "";
                    for (int i = 0; i < accountParts.length; i++) {
                        currentUserAccount = currentUserAccount + accountParts[i];
                    }
                    currentUserAccount = currentUserAccount.trim();
                    etAccountLoginUsername.setText(currentUserAccount);
                }
                // An empty password shows tip 2 and no request is sent.
                if (password == null || password.equals("")) {
                    LogUtil.toast(AGPAccountLoginActivity.me, getString(R.string.egls_agp_sys_tip_2));
                } else {
                    // 编码后写入用户名与密码
                    mAGPPlayer.setUserAccount(currentUserAccount, true);
                    mAGPPlayer.setUserPassword(password, true);
                    // Shown before the request starts and left up until a listener or receiver
                    // path dismisses it.
                    mEglsProgress.show();
                    // Stored as the decimal string of the AccountType ordinal, the same form
                    // BannerController compares against to pick its channel icon.
                    mAGPPlayer.setAccountType(LoginConstants.AccountType.EGLS.ordinal() + "");
                    AGPHelper.getInstance().requestLogin(AGPAccountLoginActivity.this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer,
                            new AGPProcessListener() {
                                @Override
                                public void onCancel(Bundle result) {
                                    mEglsProgress.dismiss();
                                }

                                @Override
                                public void onError(Bundle result) {
                                    mEglsProgress.dismiss();
                                }

                                // The dialog is left open here; the receiver dismisses it
                                // according to the passport response.
                                @Override
                                public void onFinish(Bundle result) {
                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.log("AGPAccountLoginActivity -> onCreate()");
        // initData runs before setContentView so the player and dialog exist early; initViews
        // needs the inflated layout, so it must follow setContentView.
        initData();
        setContentView(R.layout.egls_agp_accountlogin_layout);
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogHelper.log("AGPAccountLoginActivity -> onDestroy()");
        super.onDestroy();
        // 删除观察者（接收网络请求回馈）
        if (mAccountLoginReceiver != null) {
            this.unregisterReceiver(mAccountLoginReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = true;
        // Only a first back press (repeat count 0) is handled here, and it is always reported as
        // consumed; held-down repeats and other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!isLogin) {
                Intent intent;
                AccountDatabase db = new AccountDatabase(AGPAccountLoginActivity.this);
                if (db.hasAccount()) {
                    intent = new Intent(AGPAccountLoginActivity.this, AGPLoggedinActivity.class);
                } else {
                    intent = new Intent(AGPAccountLoginActivity.this, AGPIndexActivity.class);
                }
                db.close();
                AGPAccountLoginActivity.this.startActivity(intent);
                closeSelf();
            }
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPAccountLoginActivity -> onPause()");
        super.onPause();
        // Zero animation resources suppress the transition as the screen leaves the foreground.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.log("AGPAccountLoginActivity -> onRequestPermissionsResult():requestCode = " + requestCode);
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        LogHelper.log("AGPAccountLoginActivity -> onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogHelper.log("AGPAccountLoginActivity -> onStop()");
        super.onStop();
    }

    private class AccountLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing stateCode reads as 0, which takes the failure branch.
            int status = intent.getIntExtra("stateCode", 0);
            LogHelper.log("AccountLoginReceiver -> onReceive()" + "stateCode = " + status);
            AGPDebugUtil.printInfo("stateCode = " + status);
            // States 0 and 2 end the request with tip 5 and skip response handling; any other
            // state reads the native passport response.
            if (status == 2 || status == 0) {
                LogHelper.log("AccountLoginReceiver -> onReceive()" + ":progress dismiss");
                mEglsProgress.dismiss();
                LogHelper.log("AccountLoginReceiver -> onReceive()" + ":toast show");
                LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
            } else {
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper.log("AccountLoginReceiver -> onReceive()" + "requestCode = " + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);
                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("AccountLoginReceiver -> onReceive()" + "resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);
                String message = NativeManager.getPassportMessage();
                // Called before the dialog logic, so AGPHelper sees every response whatever its
                // action.
                AGPHelper.getInstance().handleLoginResponse(me, mAGPPlayer, requestCode, resultCode, message);
                // A successful login leaves the dialog up; it is dismissed on a failed login or
                // when a queryAccount response arrives.
                if (requestCode == LoginConstants.PassportAction.login.ordinal()) {
                    if (resultCode != LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        mEglsProgress.dismiss();
                    }
                } else if (requestCode == LoginConstants.PassportAction.queryAccount.ordinal()) {
                    // Dismissed for any queryAccount result; only success marks the screen logged
                    // in and hides the frame.
                    mEglsProgress.dismiss();
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        isLogin = true;
                        // 隐藏登录框
                        if (clAccountLoginFrame != null) {
                            clAccountLoginFrame.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
