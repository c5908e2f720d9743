/*
 * Collects a prepaid card number and password for one of four card kinds, passes them to
 * NativeManager.cardPay and reports the outcome to the launching activity through setResult. The
 * integer "operationCode" extra decides the card type, the title and which Cancel, Finish or
 * Failed result code is set; a value that matches none of the four pay actions leaves cardType
 * null and sets no result. A receiver registered in initData and removed in onDestroy waits for
 * the "com.norlavex.platform.RECEIVER" broadcast, then reads the passport request, response and
 * message from NativeManager to show a dialog whose button closes the screen.
 */
package com.norlavex.platform.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.interfaces.OnDialogCallback;
import com.norlavex.support.utils.DialogUtil;
import com.norlavex.support.utils.LogUtil;

public class AGPCardPayActivity extends Activity implements View.OnClickListener {

    /**
     * Static reference to the most recently created instance, set in initData; the receiver and
     * both dialog callbacks use it for toasts, dialogs and setResult, so a second instance
     * replaces it for all of them.
     */
    private static Activity me;
    private ImageButton ibCardPayClose;
    private TextView tvCardPayTitle;
    private TextView tvCardPayTip;
    private EditText etCardPayNumber;
    private EditText etCardPayPassword;
    private Button btnCardPaySubmit;
    private EglsProgress mEglsProgress;

    private String productId;
    private String amount;
    /**
     * Holds the ordinal of a Constants.SDKAction value taken from the "operationCode" extra, or -1
     * when the extra is absent; every branch in this class that picks a title, card type or result
     * code compares against it.
     */
    private int clientAction;
    private String cpOrderInfo;
    /**
     * Stays null unless clientAction matches one of the four pay actions, and a null cardType
     * sends a submit down the warning path.
     */
    private String cardType;
    private String number;
    private String password;

    private PaymentCardReceiver mPaymentCardReceiver;

    /**
     * 根据Intent传过来的clientAction的值设置对应的标题；
     */
    private void changeUI() {
        
        // Needs initViews to have found tvCardPayTitle and tvCardPayTip first; with clientAction
        // -1 no branch runs and the title keeps its layout text.
        if (clientAction == Constants.SDKAction.MobilePay.ordinal()) {
            tvCardPayTitle.setText(getString(R.string.egls_agp_text_chinamobile));
        } else if (clientAction == Constants.SDKAction.UnicomPay.ordinal()) {
            tvCardPayTitle.setText(getString(R.string.egls_agp_text_chinaunicom));
        } else if (clientAction == Constants.SDKAction.TelecomPay.ordinal()) {
            tvCardPayTitle.setText(getString(R.string.egls_agp_text_chinatelecom));
        } else if (clientAction == Constants.SDKAction.JCardPay.ordinal()) {
            tvCardPayTitle.setText(getString(R.string.egls_agp_text_jcard));
        }
        // amount is appended as received from the intent, with no formatting, before the currency
        // suffix.
        tvCardPayTip.setText(getString(R.string.egls_agp_sys_tip_48) + amount + " 元");
    }

    // 关闭当前Activity;
    private void closeSelf() {
        
        finish();
    }

    // 初始化数据;
    private void initData() {
        
        // Assigned before the receiver is registered so a broadcast arriving early can already use
        // me.
        me = this;
        mPaymentCardReceiver = new PaymentCardReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norlavex.platform.RECEIVER");
        // The receiver stays registered until onDestroy unregisters it, so results delivered while
        // this screen exists are handled here.
        registerReceiver(mPaymentCardReceiver, intentFilter);
        productId = getIntent().getStringExtra("productId");
        amount = getIntent().getStringExtra("amount");
        cpOrderInfo = getIntent().getStringExtra("cpOrderInfo");
        // The -1 default cannot equal any enum ordinal, because ordinals start at 0.
        clientAction = getIntent().getIntExtra("operationCode", -1);
        /**
         * 根据clientAction的值设置相应的卡类型
         */
        if (clientAction == Constants.SDKAction.MobilePay.ordinal()) {
            cardType = LoginConstants.CardType.mobile.toString();
        } else if (clientAction == Constants.SDKAction.UnicomPay.ordinal()) {
            cardType = LoginConstants.CardType.unicom.toString();
        } else if (clientAction == Constants.SDKAction.TelecomPay.ordinal()) {
            cardType = LoginConstants.CardType.telecom.toString();
        } else if (clientAction == Constants.SDKAction.JCardPay.ordinal()) {
            cardType = LoginConstants.CardType.jcard.toString();
        }
       
        mEglsProgress = new EglsProgress(this);
        mEglsProgress.setMax(1);
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);
    }

    // 初始化视图;
    private void initViews() {
        
        // These lookups need the layout set in onCreate before initViews runs, otherwise
        // findViewById returns null.
        ibCardPayClose = findViewById(R.id.ib_cardpay_close);          
        ibCardPayClose.setOnClickListener(this);
        tvCardPayTitle = findViewById(R.id.tv_cardpay_title);
        tvCardPayTip = findViewById(R.id.tv_cardpay_tip);
        etCardPayNumber = findViewById(R.id.et_cardpay_number);
        etCardPayPassword = findViewById(R.id.et_cardpay_password);
        btnCardPaySubmit = findViewById(R.id.btn_cardpay_submit);
        btnCardPaySubmit.setOnClickListener(this);       
        // Called last because it writes to the two TextViews found above and reads clientAction
        // and amount from initData.
        changeUI();
    }

    /**
     * Dismisses the progress shown at submit time before the toast, so the user can edit the
     * fields and try again.
     */
    private void showWarningToast() {
        
        mEglsProgress.dismiss();
        LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_45));
    }

    @Override
    public void onClick(View v) {
 
        // The close button and the back key use the same mapping, for example MobilePay gives
        // MobilePayCancel; the result is set before finish so the caller receives it.
        if (v.equals(ibCardPayClose)) {
            if (clientAction == Constants.SDKAction.MobilePay.ordinal()) {
                this.setResult(Constants.SDKAction.MobilePayCancel.ordinal());
            } else if (clientAction == Constants.SDKAction.UnicomPay.ordinal()) {
                this.setResult(Constants.SDKAction.UnicomPayCancel.ordinal());
            } else if (clientAction == Constants.SDKAction.TelecomPay.ordinal()) {
                this.setResult(Constants.SDKAction.TelecomPayCancel.ordinal());
            } else if (clientAction == Constants.SDKAction.JCardPay.ordinal()) {
                this.setResult(Constants.SDKAction.JCardPayCancel.ordinal());
            }
            closeSelf();
        } else if (v.equals(btnCardPaySubmit)) {
            // Read fresh on every tap, so edits made after a warning are picked up.
            number = etCardPayNumber.getText().toString();
            password = etCardPayPassword.getText().toString();
            // Checks run in order: empty number, empty password, then login; when
            // NativeManager.isLogin() is false the tap does nothing and no progress is shown.
            if (TextUtils.isEmpty(number)) {
                LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_46));
            } else if (TextUtils.isEmpty(password)) {
                LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_47));
            } else if (NativeManager.isLogin()) {
                mEglsProgress.setCancelable(false);
                mEglsProgress.show();
                // number and password are already known to be non-empty here, so this test in
                // effect decides on productId, amount and cardType.
                if (!TextUtils.isEmpty(productId)
                        && !TextUtils.isEmpty(amount)
                        && !TextUtils.isEmpty(cardType)
                        && !TextUtils.isEmpty(number)
                        && !TextUtils.isEmpty(password)) {
                    // Without AGM a non-empty cpOrderInfo is required; with AGM cardPay is called
                    // even when cpOrderInfo is empty or null.
                    if (!EglsBase.isIncludeAGM) {
                        if (!TextUtils.isEmpty(cpOrderInfo)) {
                            // cardPay returns nothing here; the outcome arrives later through the
                            // broadcast that PaymentCardReceiver handles, and the progress stays
                            // up until then.
                            NativeManager.cardPay(productId, amount,
                                    cpOrderInfo, cardType, number, password);
                        } else {
                            showWarningToast();
                        }
                    } else {
                        NativeManager.cardPay(productId, amount, cpOrderInfo,
                                cardType, number, password);
                    }
                } else {
                    showWarningToast();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        LogHelper.log("AGPCardPayActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData runs before setContentView and initViews after it, because changeUI inside
        // initViews needs both the views and the intent data.
        initData();
        setContentView(R.layout.egls_agp_cardpay_layout);
        initViews();
    }

    @Override
    protected void onDestroy() {
        
        LogHelper.log("AGPCardPayActivity -> onDestroy()");
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the receiver.
        if (mPaymentCardReceiver != null) {
            unregisterReceiver(mPaymentCardReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       
        // A repeat count of 0 reacts only to the first press of a held key; returning true stops
        // the default back handling after closeSelf has already finished the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (clientAction == Constants.SDKAction.MobilePay.ordinal()) {
                this.setResult(Constants.SDKAction.MobilePayCancel.ordinal());
            } else if (clientAction == Constants.SDKAction.UnicomPay.ordinal()) {
                this.setResult(Constants.SDKAction.UnicomPayCancel.ordinal());
            } else if (clientAction == Constants.SDKAction.TelecomPay.ordinal()) {
                this.setResult(Constants.SDKAction.TelecomPayCancel.ordinal());
            } else if (clientAction == Constants.SDKAction.JCardPay.ordinal()) {
                this.setResult(Constants.SDKAction.JCardPayCancel.ordinal());
            }
            closeSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
       
        LogHelper.log("AGPCardPayActivity -> onPause()");
        super.onPause();
        // Passing 0 for both animations removes the transition when leaving this screen.
        overridePendingTransition(0, 0);
    }

    /**
     * An inner class, so it reads clientAction and mEglsProgress from the enclosing activity
     * directly.
     */
    private class PaymentCardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "stateCode" defaults to 0 and so takes the notice branch below.
            int stateCode = intent.getIntExtra("stateCode", 0);
            LogHelper.log("PaymentCardReceiver -> onReceive():stateCode = "
                    + stateCode);
            AGPDebugUtil.printInfo("stateCode = " + stateCode);
            // State codes 2 and 0 only end the progress and show a notice; others carry a passport
            // result
            if (stateCode == 2 || stateCode == 0) {
                mEglsProgress.dismiss();
            	LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
            } else {
                // For other state codes the details come from NativeManager rather than the
                // intent; a request code other than card leaves the progress showing and the
                // screen open.
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper
                        .log("PaymentCardReceiver -> onReceive():requestCode = "
                                + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);
                int resultCode = NativeManager.getPassportResponse();
                LogHelper
                        .log("PaymentCardReceiver -> onReceive():resultCode = "
                                + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);
                if (requestCode == LoginConstants.PassportAction.card.ordinal()) {
                    // SUCCESS leads to the Finish code for the current action and any other result
                    // code leads to the Failed code, both after the user taps the dialog button.
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        String message = NativeManager.getPassportMessage();
                        String title = getString(com.norlavex.support.R.string.egls_support_dialog_text_1);
                        String button = getString(com.norlavex.support.R.string.egls_support_dialog_text_2);
                        DialogUtil.showDialog(me, title, message, button,
                                new OnDialogCallback() {

                                    @Override
                                    public void dialogCallBack(
                                            DialogInterface dialog, int which) {
                                        
                                        // The dialog is dismissed, the Finish result is set, then
                                        // the progress is dismissed and the activity finishes, so
                                        // the caller sees for example JCardPayFinish for a
                                        // JCardPay request.
                                        dialog.dismiss();
                                        if (clientAction == Constants.SDKAction.MobilePay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.MobilePayFinish
                                                    .ordinal());
                                        } else if (clientAction == Constants.SDKAction.UnicomPay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.UnicomPayFinish
                                                    .ordinal());
                                        } else if (clientAction == Constants.SDKAction.TelecomPay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.TelecomPayFinish
                                                    .ordinal());
                                        } else if (clientAction == Constants.SDKAction.JCardPay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.JCardPayFinish
                                                    .ordinal());
                                        }
                                        mEglsProgress.dismiss();
                                        closeSelf();
                                    }

                                });
                    } else {
                        // Same dialog title and button as the success path, but the message is
                        // whatever failure text NativeManager reports.
                        String message = NativeManager.getPassportMessage();
                        String title = getString(com.norlavex.support.R.string.egls_support_dialog_text_1);
                        String button = getString(com.norlavex.support.R.string.egls_support_dialog_text_2);
                        DialogUtil.showDialog(me, title, message, button,
                                new OnDialogCallback() {

                                    @Override
                                    public void dialogCallBack(
                                            DialogInterface dialog, int which) {
                                        
                                        // Mirrors the success callback with the Failed codes; the
                                        // result is set before closeSelf so it reaches the caller.
                                        if (clientAction == Constants.SDKAction.MobilePay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.MobilePayFailed
                                                    .ordinal());
                                        } else if (clientAction == Constants.SDKAction.UnicomPay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.UnicomPayFailed
                                                    .ordinal());
                                        } else if (clientAction == Constants.SDKAction.TelecomPay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.TelecomPayFailed
                                                    .ordinal());
                                        } else if (clientAction == Constants.SDKAction.JCardPay
                                                .ordinal()) {
                                            me.setResult(Constants.SDKAction.JCardPayFailed
                                                    .ordinal());
                                        }
                                        mEglsProgress.dismiss();
                                        dialog.dismiss();
                                        closeSelf();
                                    }

                                });
                    }
                }
            }
        }
    }
}
