/*
 * Drives a password-reset screen for one account entered as an email address or phone number,
 * chosen by two boolean intent extras. Clicking the verify label checks the account format, starts
 * a 60-second countdown that locks that label, and asks NativeManager to send a captcha. Clicking
 * confirm sends the account and captcha to NativeManager.requestEglsPasswordReset and shows a
 * modal progress dialog. Replies arrive as a broadcast with action com.norlavex.platform.RECEIVER,
 * which FindReceiver reads along with NativeManager's passport getters. After a successful
 * resetPasswordMail reply it blanks the stored password in AccountDatabase and closes the screen;
 * the receiver lives from initData until onDestroy.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.R;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

/**
 * Find Activity, 找回页面
 */
public class AGPFindActivity extends Activity implements View.OnClickListener {

    /**
     * Set in initData to the most recently created instance; the receiver and timer use it as the
     * Context for toasts, strings and AccountDatabase.
     */
    private static Activity me;

    private ImageButton ibFindClose;
    private EglsAutoScaleMinSizeTextView asmstvFindVerify;
    private Button btnFindConfirm;
    private EditText etFindAccount;
    private EditText etFindVerify;
    private ImageView ivFindAccount;
    private ImageView ivFindVerify;
    private EglsProgress mEglsProgress;
    /**
     * Holds the account text captured at the last verify or confirm click, and FindReceiver reuses
     * it to find the database row, so it reflects the field at click time rather than when the
     * broadcast arrives.
     */
    private String userAccount;
    private String verificationCode;

    private TimeCount mTimeCount = null;
    private FindReceiver mFindReceiver = null;

    /**
     * Both come from the launching intent and default to false. They pick the icons, the validator
     * (email or phone) and the captcha channel "MAIL" or "MOBILE". With neither set, clicks only
     * show the empty-field toasts and send no request.
     */
    private boolean isFindByEmail = false;
    private boolean isFindByMobile = false;

    /**
     * Set only in FindReceiver after the stored password is cleared; once true, the screen closes
     * right after the server message is toasted.
     */
    private boolean isFindSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPFindActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData needs only the intent and context, so it can run before the layout is inflated,
        // while initViews needs the inflated views.
        initData();
        setContentView(com.norlavex.agp.R.layout.egls_agp_find_layout);
        initViews();
    }

    private void initData() {
        me = this;

        isFindByEmail = getIntent().getBooleanExtra("isFindByEmail", false);
        isFindByMobile = getIntent().getBooleanExtra("isFindByMobile", false);

        // A 60000 ms total with a 1000 ms tick gives about 60 visible seconds during which the
        // verify label stays disabled.
        mTimeCount = new TimeCount(60000L, 1000L);
        mFindReceiver = new FindReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.norlavex.platform.RECEIVER");
        // From API 33 the export flag can be passed when registering; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mFindReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFindReceiver, iFilter);
        }

        mEglsProgress = new EglsProgress(AGPFindActivity.this);
        // Set up as a plain modal spinner with max 1, no visible progress figure and not
        // cancelable, so only FindReceiver's dismiss calls close it.
        mEglsProgress.setMax(1);
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);
    }

    private void initViews() {

        ibFindClose = findViewById(com.norlavex.agp.R.id.ib_find_close);
        ibFindClose.setOnClickListener(this);

        asmstvFindVerify = findViewById(com.norlavex.agp.R.id.asmstv_find_verify);
        asmstvFindVerify.setOnClickListener(this);

        btnFindConfirm = findViewById(com.norlavex.agp.R.id.btn_find_confirm);
        btnFindConfirm.setOnClickListener(this);

        etFindAccount = findViewById(com.norlavex.agp.R.id.et_find_account);
        etFindVerify = findViewById(com.norlavex.agp.R.id.et_find_verify);

        ivFindAccount = findViewById(com.norlavex.agp.R.id.iv_find_account);
        ivFindVerify = findViewById(com.norlavex.agp.R.id.iv_find_verify);

        changeUI();
    }

    private void changeUI() {
        // If both flags are set, the mobile icons win. If neither is set, the layout's default
        // icons stay.
        if (isFindByMobile) {
            ivFindAccount.setBackground(getResources().getDrawable(R.drawable.kr_117_1));
            ivFindVerify.setBackground(getResources().getDrawable(R.drawable.kr_112_1));
        } else if (isFindByEmail) {
            ivFindAccount.setBackground(getResources().getDrawable(R.drawable.kr_114_1));
            ivFindVerify.setBackground(getResources().getDrawable(R.drawable.kr_118_1));
        }
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPFindActivity -> onPause()");
        super.onPause();
        // Passing 0, 0 turns off the transition animation when leaving.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        LogHelper.log("AGPFindActivity -> onDestroy()");
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // gone.
        if (mFindReceiver != null) {
            unregisterReceiver(mFindReceiver);
        }
        mTimeCount.cancel();
    }

    private void closeSelf() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibFindClose)) {
            closeSelf();
        } else if (v.equals(asmstvFindVerify)) {
            // The account must be non-empty and match the chosen channel's format. Only then does
            // the countdown start and the captcha request go out, with the reset-captcha action
            // passed as its ordinal in string form.
            userAccount = etFindAccount.getText().toString();
            if (!TextUtils.isEmpty(userAccount)) {

                // It's find by email
                if (isFindByEmail) {
                    if (FormatUtil.isEmail(userAccount)) {
                        // The countdown starts together with the request and does not wait for any
                        // response.
                        mTimeCount.start();
                        NativeManager.requestEglsCaptchaSend(userAccount, "MAIL", "" + LoginConstants.PassportAction.captchaSendForPasswordReset.ordinal());
                    } else {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_22));
                    }
                }

                // It's find by Mobile
                if (isFindByMobile) {
                    if (FormatUtil.isPhoneNumber(userAccount)) {
                        mTimeCount.start();
                        NativeManager.requestEglsCaptchaSend(userAccount, "MOBILE", "" + LoginConstants.PassportAction.captchaSendForPasswordReset.ordinal());
                    } else {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_21));
                    }
                }

            } else {
                LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_10));
            }
        } else if (v.equals(btnFindConfirm)) {
            userAccount = etFindAccount.getText().toString();
            verificationCode = etFindVerify.getText().toString();
            // Checks run in order: an empty account gives tip_10, an empty code gives tip_11, and
            // then the format is checked for the chosen channel.
            if (TextUtils.isEmpty(userAccount)) {
                LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_10));
            } else if (!TextUtils.isEmpty(verificationCode)) {
                if (isFindByEmail) {
                    if (FormatUtil.isEmail(userAccount)) {
                        NativeManager.requestEglsPasswordReset(userAccount, verificationCode);
                        mEglsProgress.show();
                        // Returning here skips the mobile block once an email reset request has
                        // been sent.
                        return;
                    } else {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_22));
                    }
                }

                if (isFindByMobile) {
                    if (FormatUtil.isPhoneNumber(userAccount)) {
                        NativeManager.requestEglsPasswordReset(userAccount, verificationCode);
                        mEglsProgress.show();
                    } else {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_21));
                    }
                }
            } else {
                LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_11));
            }
        }
    }

    private class FindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0; states 0 and 2 both lead only to the progress dismissal
            // and the generic tip toast below.
            int stateCode = intent.getIntExtra("stateCode", 0);
            LogHelper.log("FindReceiver -> onReceive():stateCode = " + stateCode);
            AGPDebugUtil.printInfo("stateCode = " + stateCode);

            // Any other state code means a passport response is ready, and the action and result
            // are read from NativeManager rather than from the intent.
            if (stateCode != 2 && stateCode != 0) {
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper.log("FindReceiver -> onReceive():requestCode = " + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);
                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("FindReceiver -> onReceive():resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);

                // A reply to the captcha request needs no handling beyond the message toast
                // further down.
                if (requestCode == LoginConstants.PassportAction.captchaSendForPasswordReset.ordinal()) {

                } else if (requestCode == LoginConstants.PassportAction.resetPasswordMail.ordinal()) {
                    if (NativeManager.getPassportResponse() == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        AGPDebugUtil.printInfo(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_13));
                        // Update the account database, clear the password information
                        String accountColumn = null;
                        AccountDatabase mAccountDatabase = new AccountDatabase(me);
                        // Looks for the encoded account in user_account, then extra_1, then
                        // extra_2, keeping the first column that has a matching row. Each cursor
                        // is closed whether or not it matched.
                        if (accountColumn == null) {
                            Cursor tempCursor = mAccountDatabase.query("user_account", AppUtil.enCode(userAccount));
                            if (null != tempCursor && tempCursor.moveToFirst()) {
                                accountColumn = "user_account";
                            }
                            if (null != tempCursor) {
                                tempCursor.close();
                            }
                        }

                        if (accountColumn == null) {
                            Cursor tempCursor = mAccountDatabase.query("extra_1", AppUtil.enCode(userAccount));
                            if (null != tempCursor && tempCursor.moveToFirst()) {
                                accountColumn = "extra_1";
                            }
                            if (null != tempCursor) {
                                tempCursor.close();
                            }
                        }

                        if (accountColumn == null) {
                            Cursor tempCursor = mAccountDatabase.query("extra_2", AppUtil.enCode(userAccount));
                            if (null != tempCursor && tempCursor.moveToFirst()) {
                                accountColumn = "extra_2";
                            }
                            if (null != tempCursor) {
                                tempCursor.close();
                            }
                        }

                        // Blanks user_password on rows whose chosen column equals the encoded
                        // account, then closes the database.
                        ContentValues mContentValues = new ContentValues();
                        mContentValues.put("user_password", "");
                        mAccountDatabase.update(mContentValues, accountColumn, new String[]{AppUtil.enCode(userAccount)});
                        mAccountDatabase.close();

                        isFindSuccess = true;
                    }
                    // Runs for both success and failure of a reset reply. For any other action the
                    // dialog is left as it was.
                    mEglsProgress.dismiss();
                }
                // Toast message
                LogUtil.toast(me, NativeManager.getPassportMessage());

                if (isFindSuccess) {
                    // Close this page
                    closeSelf();
                }
            } else {
                mEglsProgress.dismiss();
                LogUtil.toast(me, me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_5));
            }
        }
    }

    /**
     * Counts down for the verify label: each tick disables it and shows the seconds left, and
     * onFinish re-enables it with its normal background and text.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            asmstvFindVerify.setClickable(true);
            asmstvFindVerify.setBackgroundResource(R.drawable.kr_103_3);
            asmstvFindVerify.setText(me.getString(com.norlavex.agp.R.string.egls_agp_find_text_2));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            asmstvFindVerify.setClickable(false);
            asmstvFindVerify.setBackgroundResource(R.drawable.kr_103_3_1);
            // For example, 45300 ms remaining becomes 45 through integer division, placed between
            // the tip_34 and tip_35 strings.
            asmstvFindVerify.setText(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_34) + millisUntilFinished / 1000L + me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_35));
        }
    }
}
