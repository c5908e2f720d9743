/*
 * Shows the Korean-release privacy text in a scrollable TextView with a close button that finishes
 * the screen. onCreate builds the text in initData, inflates the layout, and then initViews binds
 * the views and applies the text through changeUI.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.support.components.EglsBase;

/**
 * 协议内容展示页面
 */

public class AGPIntelligenceActivity extends Activity implements View.OnClickListener {

    private ImageButton ibIntelligenceClose;
    private TextView tvIntelligenceContent;
    /**
     * Stays empty outside the Korean release, so the content view then shows no text.
     */
    private String intelligence = "";

    private void changeUI() {
        tvIntelligenceContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvIntelligenceContent.setText(intelligence);
    }

    private void initData() {
        if (EglsBase.isKRPublishment()) {
            // The app-id check picks one of two resource sets, and each joins two string resources
            // into one text.
            if (AGPHelper.getInstance().isKoreanAppId()) {
                intelligence = getString(R.string.egls_agp_intelligence_text1_ko_zh2) + getString(R.string.egls_agp_intelligence_text2_ko_zh2);
            } else {
                intelligence = getString(R.string.egls_agp_intelligence_text1_ko) + getString(R.string.egls_agp_intelligence_text2_ko);
            }
        }
    }

    private void initViews() {
        ibIntelligenceClose = findViewById(R.id.ib_intelligence_close);
        ibIntelligenceClose.setOnClickListener(this);
        tvIntelligenceContent = findViewById(R.id.tv_intelligence_content);
        changeUI();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(ibIntelligenceClose)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPIntelligenceActivity -> onCreate()");
        initData();
        // initData only reads string resources, so it runs before super.onCreate and
        // setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egls_agp_intelligence_layout);
        initViews();
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPIntelligenceActivity -> onPause()");
        super.onPause();
        // Removes the exit animation when the screen is left.
        overridePendingTransition(0, 0);
    }
}
