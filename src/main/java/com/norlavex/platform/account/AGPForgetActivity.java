/*
 * Shows the forgot-password menu and sends the user on to the chosen way of recovering the
 * account. changeUI shows either the single international email option or the three CN options
 * (email, mobile, customer service), depending on EglsBase.isCNPublishment(). The email buttons
 * open AGPFindActivity with isFindByEmail true, and the mobile button opens it with isFindByMobile
 * true. The customer-service button dials a fixed number through DeviceInfo, and the close button
 * or back key finishes this screen.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.DeviceInfo;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

/**
 * Forget Activity, 忘记页面
 */
public class AGPForgetActivity extends Activity implements View.OnClickListener {

    private ImageButton ibForgetClose;
    private ImageButton ibForgetEmail;
    private ImageView ivForgetEmail;
    private EglsAutoScaleMinSizeTextView asmstvForgetEmail;

    private ImageButton ibForgetEmailCN;
    private ImageView ivForgetEmailCN;
    private EglsAutoScaleMinSizeTextView asmstvForgetEmailCN;

    private ImageButton ibForgetMobileCN;
    private ImageView ivForgetMobileCN;
    private EglsAutoScaleMinSizeTextView asmstvForgetMobileCN;

    private ImageButton ibForgetCustomerCN;
    private ImageView ivForgetCustomerCN;
    private EglsAutoScaleMinSizeTextView asmstvForgetCustomerCN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPForgetActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData does nothing here, so only initViews has to follow setContentView, because it
        // looks up the inflated views.
        initData();
        setContentView(R.layout.egls_agp_forget_layout);
        initViews();
    }

    private void initData() {

    }

    private void initViews() {

        ibForgetClose = findViewById(R.id.ib_forget_close);
        ibForgetClose.setOnClickListener(this);

        /** International service */
        ibForgetEmail = findViewById(R.id.ib_forget_email);
        ibForgetEmail.setOnClickListener(this);
        ivForgetEmail = findViewById(R.id.iv_forget_email);
        asmstvForgetEmail = findViewById(R.id.asmstv_forget_email);

        /** China service */
        ibForgetEmailCN = findViewById(R.id.ib_forget_email_cn);
        ibForgetEmailCN.setOnClickListener(this);
        ivForgetEmailCN = findViewById(R.id.iv_forget_email_cn);
        asmstvForgetEmailCN = findViewById(R.id.asmstv_forget_email_cn);

        ibForgetMobileCN = findViewById(R.id.ib_forget_mobile_cn);
        ibForgetMobileCN.setOnClickListener(this);
        ivForgetMobileCN = findViewById(R.id.iv_forget_mobile_cn);
        asmstvForgetMobileCN = findViewById(R.id.asmstv_forget_mobile_cn);

        ibForgetCustomerCN = findViewById(R.id.ib_forget_customer_cn);
        ibForgetCustomerCN.setOnClickListener(this);
        ivForgetCustomerCN = findViewById(R.id.iv_forget_customer_cn);
        asmstvForgetCustomerCN = findViewById(R.id.asmstv_forget_customer_cn);

        changeUI();
    }

    private void changeUI() {
        // Each option is a trio of button, icon and label that is toggled together. GONE rather
        // than INVISIBLE makes hidden options take no layout space.
        if (EglsBase.isCNPublishment()) {
            ibForgetEmail.setVisibility(View.GONE);
            ivForgetEmail.setVisibility(View.GONE);
            asmstvForgetEmail.setVisibility(View.GONE);

            ibForgetEmailCN.setVisibility(View.VISIBLE);
            ivForgetEmailCN.setVisibility(View.VISIBLE);
            asmstvForgetEmailCN.setVisibility(View.VISIBLE);

            ibForgetMobileCN.setVisibility(View.VISIBLE);
            ivForgetMobileCN.setVisibility(View.VISIBLE);
            asmstvForgetMobileCN.setVisibility(View.VISIBLE);

            ibForgetCustomerCN.setVisibility(View.VISIBLE);
            ivForgetCustomerCN.setVisibility(View.VISIBLE);
            asmstvForgetCustomerCN.setVisibility(View.VISIBLE);
        } else {
            ibForgetEmail.setVisibility(View.VISIBLE);
            ivForgetEmail.setVisibility(View.VISIBLE);
            asmstvForgetEmail.setVisibility(View.VISIBLE);

            ibForgetEmailCN.setVisibility(View.GONE);
            ivForgetEmailCN.setVisibility(View.GONE);
            asmstvForgetEmailCN.setVisibility(View.GONE);

            ibForgetMobileCN.setVisibility(View.GONE);
            ivForgetMobileCN.setVisibility(View.GONE);
            asmstvForgetMobileCN.setVisibility(View.GONE);

            ibForgetCustomerCN.setVisibility(View.GONE);
            ivForgetCustomerCN.setVisibility(View.GONE);
            asmstvForgetCustomerCN.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPForgetActivity -> onPause()");
        super.onPause();
        // Passing 0, 0 turns off the transition animation when leaving.
        overridePendingTransition(0, 0);
    }

    private void closeSelf() {
        finish();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Both flags are set explicitly, so AGPFindActivity gets exactly one channel and picks its
        // icons and validator from it.
        if (v.equals(ibForgetMobileCN)) {
            Intent intent = new Intent(AGPForgetActivity.this, AGPFindActivity.class);
            intent.putExtra("isFindByEmail", false);
            intent.putExtra("isFindByMobile", true);
            startActivity(intent);
        } else if (v.equals(ibForgetEmail) || v.equals(ibForgetEmailCN)) {
            Intent intent = new Intent(AGPForgetActivity.this, AGPFindActivity.class);
            intent.putExtra("isFindByEmail", true);
            intent.putExtra("isFindByMobile", false);
            startActivity(intent);
        } else if (v.equals(ibForgetCustomerCN)) {
            // Hands the fixed customer-service number to DeviceInfo.dial.
            DeviceInfo.dial(this, "4000000000");
        } else if (v.equals(ibForgetClose)) {
            new Intent(AGPForgetActivity.this, AGPAccountLoginActivity.class);
            // This only finishes the screen, which returns the user to whichever activity is below
            // it.
            closeSelf();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed to finish the screen. Repeated
        // events from a held key, and all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
