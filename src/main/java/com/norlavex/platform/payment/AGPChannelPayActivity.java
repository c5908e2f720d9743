/*
 * Reads the product name, amount and pay unit from the launching intent, fills two labels, and
 * sends each of the four channel buttons to AGPCardPayActivity with the whole incoming bundle plus
 * an operationCode. onActivityResult turns the card screen's result code, an SDKAction ordinal,
 * into one of three pay listener calls (finish, error or cancel) and closes this screen on every
 * branch. The close button and the back key take the same cancel path. The listener is fetched
 * from AGPHelper on each use, so when none is set the call is skipped and the screen still closes.
 */
package com.norlavex.platform.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.support.base.Constants;

/**
 * 支付渠道界面: shows the product and amount of the pay bundle and the card channels. The card
 * screen's result goes to the pay listener, then this screen closes.
 */
public class AGPChannelPayActivity extends Activity implements View.OnClickListener {

    private Button btnChannelPayClose;
    private TextView tvChannelPayProduct;
    private TextView tvChannelPayAmount;
    private Button btnChannelPayMobile;
    private Button btnChannelPayUnicom;
    private Button btnChannelPayTelecom;
    private Button btnChannelPayJCard;

    /**
     * Set once in initData from the intent's extras; a missing extra leaves the field null.
     */
    private String productName;
    private String amount;
    private String payUnit;

    /**
     * Needs initData to have run first, which onCreate ensures by calling initData before
     * initViews.
     */
    private void changeUI() {
        tvChannelPayProduct.setText(getString(R.string.egls_agp_channelpay_product, productName));
        tvChannelPayAmount.setText(getString(R.string.egls_agp_channelpay_amount, amount, payUnit));
    }

    private void closeSelf() {
        finish();
    }

    private void initData() {
        productName = getIntent().getStringExtra("productName");
        amount = getIntent().getStringExtra("amount");
        payUnit = getIntent().getStringExtra("payUnit");
    }

    /**
     * Must run after setContentView, since findViewById only finds views of the layout already
     * set.
     */
    private void initViews() {
        btnChannelPayClose = findViewById(R.id.btn_channelpay_close);
        btnChannelPayClose.setOnClickListener(this);
        tvChannelPayProduct = findViewById(R.id.tv_channelpay_product);
        tvChannelPayAmount = findViewById(R.id.tv_channelpay_amount);
        btnChannelPayMobile = findViewById(R.id.btn_channelpay_mobile);
        btnChannelPayMobile.setOnClickListener(this);
        btnChannelPayUnicom = findViewById(R.id.btn_channelpay_unicom);
        btnChannelPayUnicom.setOnClickListener(this);
        btnChannelPayTelecom = findViewById(R.id.btn_channelpay_telecom);
        btnChannelPayTelecom.setOnClickListener(this);
        btnChannelPayJCard = findViewById(R.id.btn_channelpay_jcard);
        btnChannelPayJCard.setOnClickListener(this);
        changeUI();
    }

    /**
     * Tells the pay listener of the cancel, if one is set, and closes.
     */
    private void cancelPay() {
        if (null != AGPHelper.getInstance().getPayListener()) {
            AGPHelper.getInstance().getPayListener().onClientPayCancel();
        }
        closeSelf();
    }

    /**
     * Starts the card screen with the pay bundle; the channel's SDKAction ordinal is both its
     * operationCode and the request code.
     */
    private void startCardPay(Constants.SDKAction action) {
        Intent intent = new Intent(this, AGPCardPayActivity.class);
        // Copies every extra of the incoming intent, so the card screen gets productName, amount,
        // payUnit and anything else the caller set.
        intent.putExtras(getIntent());
        intent.putExtra("operationCode", action.ordinal());
        // The request code is not read back; onActivityResult chooses its branch by resultCode
        // alone.
        startActivityForResult(intent, action.ordinal());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPChannelPayActivity -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPChannelPayActivity -> onActivityResult():resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        AGPClientPayProcessListener listener = AGPHelper.getInstance().getPayListener();
        // E.g. MobilePay is ordinal 24, so that button sends operationCode and requestCode 24, and
        // a card screen returning MobilePayFinish gives resultCode 25.
        if (resultCode == Constants.SDKAction.MobilePayFinish.ordinal() || resultCode == Constants.SDKAction.UnicomPayFinish.ordinal()
                || resultCode == Constants.SDKAction.TelecomPayFinish.ordinal() || resultCode == Constants.SDKAction.JCardPayFinish.ordinal()) {
            // The card screen sets no extra: the message is the pay answer that its dialog showed.
            if (null != listener) {
                listener.onClientPayFinish(NativeManager.getPassportMessage());
            }
            closeSelf();
        } else if (resultCode == Constants.SDKAction.MobilePayFailed.ordinal() || resultCode == Constants.SDKAction.UnicomPayFailed.ordinal()
                || resultCode == Constants.SDKAction.TelecomPayFailed.ordinal() || resultCode == Constants.SDKAction.JCardPayFailed.ordinal()) {
            // Failure reaches the listener with no message, unlike the finish branch.
            if (null != listener) {
                listener.onClientPayError();
            }
            closeSelf();
        } else {
            // The *Cancel codes, and a card screen closed without a result.
            cancelPay();
        }
    }

    @Override
    public void onClick(View view) {
        // A click on any other view does nothing.
        if (view.equals(btnChannelPayClose)) {
            cancelPay();
        } else if (view.equals(btnChannelPayMobile)) {
            startCardPay(Constants.SDKAction.MobilePay);
        } else if (view.equals(btnChannelPayUnicom)) {
            startCardPay(Constants.SDKAction.UnicomPay);
        } else if (view.equals(btnChannelPayTelecom)) {
            startCardPay(Constants.SDKAction.TelecomPay);
        } else if (view.equals(btnChannelPayJCard)) {
            startCardPay(Constants.SDKAction.JCardPay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPChannelPayActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        initData();
        // Comes after initData and before initViews, so the fields are filled when changeUI
        // formats them.
        setContentView(R.layout.egls_agp_channelpay_layout);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 means holding the key cancels once; returning true consumes the event so
        // the default back handling does not also run, as cancelPay already finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPChannelPayActivity -> onPause()");
        super.onPause();
        // Turns off the transition animation whenever this screen is paused, for example while the
        // card screen opens over it.
        overridePendingTransition(0, 0);
    }
}
