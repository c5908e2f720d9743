/*
 * Agreement viewer. initData reads whether to hide the root background and picks a title and text
 * by publishment region. initViews then binds the views, and changeUI applies the background and
 * shows the text. The close button just finishes the screen.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.PlatformConfig;
import com.norlavex.support.R;
import com.norlavex.support.components.EglsBase;

/**
 * 管理协议浏览界面
 *
 */
public class AGPAgreementActivity extends Activity implements View.OnClickListener {
    private ConstraintLayout clAgreementRoot;
    private ImageView ivAgreementFrame;
    private ImageButton ibAgreementClose;
    private TextView tvAgreementTitle;
    private TextView tvAgreementContent;
    /**
     * Used to copy the root's current constraints so that only the frame height changes when they
     * are applied back.
     */
    private ConstraintSet rootConstraintSet = new ConstraintSet();
    private String title = "";
    private String agreement = "";
    /**
     * From the hide_root_bg extra, false when absent.
     */
    private boolean isHideRootBg = false;

    /**
     * 根据渠道变化UI
     */
    private void changeUI() {
        // The transparent root applies to every publishment when the flag is set; the shorter
        // frame and its other background apply only to the CN government publishment.
        if (isHideRootBg) {
            clAgreementRoot.setBackgroundColor(Color.TRANSPARENT);
            if (EglsBase.isCNPublishment()) {
                if (PlatformConfig.isGovernmentPublishment()) {
                    // Cloning first keeps every existing constraint, so applyTo writes them back
                    // with only the frame height replaced by the 300dp dimension.
                    rootConstraintSet.clone(clAgreementRoot);
                    rootConstraintSet.constrainHeight(ivAgreementFrame.getId(), this.getResources().getDimensionPixelSize(R.dimen.egls_support_dp_300));
                    rootConstraintSet.applyTo(clAgreementRoot);
                    ivAgreementFrame.setBackgroundResource(R.drawable.kr_116_2);
                }
            }
        }
        tvAgreementTitle.setText(title);
        // The scrolling movement method lets long agreement text scroll inside its TextView.
        tvAgreementContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvAgreementContent.setText(agreement);
    }

    /**
     * 从 intent 中初始化数据
     */
    private void initData() {
        isHideRootBg = getIntent().getBooleanExtra("hide_root_bg", false);
        // KR publishment always uses the fixed Korean title, and only the text resource depends on
        // isKoreanAppId. TW and every other publishment take both title and text from string
        // resources.
        if (EglsBase.isKRPublishment()) {
            if (AGPHelper.getInstance().isKoreanAppId()) {
                title = "개인정보 수집,이용";
                agreement = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_ko_zh2);
            } else {
                title = "개인정보 수집,이용";
                agreement = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_ko);
            }
        } else if (EglsBase.isTWPublishment()) {
            title = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_tw1);
            agreement = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_tw3);
        } else {
            title = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_1);
            agreement = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_2);
        }
    }

    /**
     * 绑定界面组件并设置可操作交互
     */
    private void initViews() {
        clAgreementRoot = findViewById(com.norlavex.agp.R.id.cl_agreement_root);
        ivAgreementFrame = findViewById(com.norlavex.agp.R.id.iv_agreement_frame);
        ibAgreementClose = findViewById(com.norlavex.agp.R.id.ib_agreement_close);
        ibAgreementClose.setOnClickListener(this);
        tvAgreementTitle = findViewById(com.norlavex.agp.R.id.tv_agreement_title);
        tvAgreementContent = findViewById(com.norlavex.agp.R.id.tv_agreement_content);
        changeUI();
    }

    @Override
    public void onClick(View view) {
        // 点击关闭按钮
        if (view.equals(ibAgreementClose)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPAgreementActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData must run before initViews, because changeUI writes the title and text chosen
        // there.
        initData();
        setContentView(com.norlavex.agp.R.layout.egls_agp_agreement_layout);
        initViews();
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPAgreementActivity -> onPause()");
        super.onPause();
        // Zero animation resources suppress the transition as the screen leaves the foreground.
        this.overridePendingTransition(0, 0);
    }
}
