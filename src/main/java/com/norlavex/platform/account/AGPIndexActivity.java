/*
 * Runs the login entry screen, which shows a different set of login choices for the Chinese
 * release, the Korean release and all other regions. In the Korean release, two consent checkboxes
 * must both be ticked before any login buttons appear. onCreate calls initData, which registers a
 * broadcast receiver and builds the player object, progress dialog, listener and Korean texts. It
 * then inflates the layout and calls initViews, which wires click handlers and applies changeUI. A
 * click either opens the account-login or registration screen and finishes, or starts
 * AGPHelper.requestLogin with the shared PlayerInfo. IndexReceiver then handles the broadcast
 * results, dismissing the progress dialog and, after a successful account query, hiding the frame.
 */
package com.norlavex.platform.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.PlatformConfig;
import com.norlavex.platform.interfaces.AGPProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.utils.PermissionUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

/**
 * 入口页面
 */
public class AGPIndexActivity extends Activity implements View.OnClickListener {


    /**
     * Holds this instance. The receiver uses it as the context for the toast and for
     * handleLoginResponse.
     */
    private Activity me;
    /**
     * Registered in initData and unregistered in onDestroy; the null check there covers the case
     * where initData never ran.
     */
    private IndexReceiver mIndexReceiver = null;
    /**
     * Single PlayerInfo shared by every login button; each click overwrites its account type, and
     * IndexReceiver passes this same object to handleLoginResponse.
     */
    private PlayerInfo mAGPPlayer = null;

    /**
     * Shown on each login click; dismissed by the listener's onCancel or onError, or by
     * IndexReceiver depending on the passport action and result.
     */
    private EglsProgress mEglsProgress;
    /**
     * onFinish does nothing, so after a finished request the progress dialog stays up until
     * IndexReceiver dismisses it.
     */
    private AGPProcessListener mAGPProcessListener = null;

    private ConstraintLayout clIndexFrame;
    private ImageButton ibIndexClose;
    private ImageButton ibIndexGuestLogin;
    private ImageView ivIndexGuestLogin;
    private TextView tvIndexGuestLogin;
    private Button btnIndexAccountLogin;
    private Button btnIndexRegister;
    private TextView tvIndexHyphen;
    private ImageButton ibIndexChannelGoogle;
    private ImageButton ibIndexChannelFacebook;
    private TextView tvIndexTip;
    private ImageButton ibIndexChannelEgls;
    private ImageButton ibIndexChannelWeChat;
    private ImageButton ibIndexChannelQQ;
    private ImageView ivIndexLineLeft;
    private ImageView ivIndexLineRight;
    private TextView tvIndexOR;

    private TextView tvIndexAgreementKR;
    private TextView tvIndexIntelligenceKR;
    private ImageView ivIndexAgreementKR;
    private ImageView ivIndexIntelligenceKR;
    private ImageButton ibIndexAgreementCheckKR;
    private ImageButton ibIndexIntelligenceCheckKR;
    private EglsAutoScaleMinSizeTextView asmstvIndexAgreementCheckKR;
    private EglsAutoScaleMinSizeTextView asmstvIndexIntelligenceCheckKR;
    private TextView tvIndexFooterKR;
    private Button btnIndexGuestLoginKR;
    private ImageView ivIndexLineKR;
    private TextView tvIndexWarningKR;

    /**
     * Consent flags for the Korean release; only when both are true does changeUI switch from the
     * consent texts to the login buttons.
     */
    private boolean isCheckedAgreement = false;
    private boolean isCheckedIntelligence = false;
    /**
     * Set only by a successful queryAccount broadcast; once true, the back key is consumed without
     * cancelling or closing the screen.
     */
    private boolean isLogin = false;

    /**
     * Both Korean texts stay empty outside the Korean release, since initData fills them only
     * there; changeUI shows them only in the Korean branch.
     */
    private String intelligence = ""; // 韩国发行使用
    private String agreement = ""; // 韩国发行使用

    /**
     * Applies visibility per release; views not set in a branch keep whatever visibility the
     * layout gives them. In the Chinese branch, WeChat and QQ buttons appear only when their
     * PlatformConfig flags are set, and the account and register buttons are hidden in favour of
     * the channel icon.
     */
    private void changeUI() {
        if (EglsBase.isCNPublishment()) { // 中国
            tvIndexTip.setVisibility(View.VISIBLE);
            ibIndexChannelEgls.setVisibility(View.VISIBLE);
            if (PlatformConfig.enableWeChatSignIn) {
                ibIndexChannelWeChat.setVisibility(View.VISIBLE);
            }
            if (PlatformConfig.enableQQSignIn) {
                ibIndexChannelQQ.setVisibility(View.VISIBLE);
            }
            ivIndexLineLeft.setVisibility(View.VISIBLE);
            ivIndexLineRight.setVisibility(View.VISIBLE);
            tvIndexOR.setVisibility(View.VISIBLE);
            ibIndexGuestLogin.setVisibility(View.VISIBLE);
            ivIndexGuestLogin.setVisibility(View.VISIBLE);
            tvIndexGuestLogin.setVisibility(View.VISIBLE);
            btnIndexAccountLogin.setVisibility(View.GONE);
            btnIndexRegister.setVisibility(View.GONE);
            tvIndexHyphen.setVisibility(View.GONE);
        } else if (EglsBase.isKRPublishment()) { // 韩国
            // Both consents ticked: hide the consent texts, checkboxes and footer and show Google,
            // Facebook and the Korean guest button; otherwise show the scrollable agreement and
            // privacy texts with their checkboxes.
            if (isCheckedAgreement && isCheckedIntelligence) {
                ibIndexChannelGoogle.setVisibility(View.VISIBLE);
                ibIndexChannelFacebook.setVisibility(View.VISIBLE);
                btnIndexGuestLoginKR.setVisibility(View.VISIBLE);
                ivIndexLineKR.setVisibility(View.VISIBLE);
                tvIndexWarningKR.setVisibility(View.VISIBLE);
                tvIndexAgreementKR.setVisibility(View.GONE);
                tvIndexIntelligenceKR.setVisibility(View.GONE);
                ivIndexAgreementKR.setVisibility(View.GONE);
                ivIndexIntelligenceKR.setVisibility(View.GONE);
                ibIndexAgreementCheckKR.setVisibility(View.GONE);
                ibIndexIntelligenceCheckKR.setVisibility(View.GONE);
                asmstvIndexAgreementCheckKR.setVisibility(View.GONE);
                asmstvIndexIntelligenceCheckKR.setVisibility(View.GONE);
                tvIndexFooterKR.setVisibility(View.GONE);
            } else {
                tvIndexAgreementKR.setVisibility(View.VISIBLE);
                // ScrollingMovementMethod lets these long texts scroll inside their TextView
                // rather than being clipped.
                tvIndexAgreementKR.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvIndexAgreementKR.setText(agreement);
                tvIndexIntelligenceKR.setVisibility(View.VISIBLE);
                tvIndexIntelligenceKR.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvIndexIntelligenceKR.setText(intelligence);
                ivIndexAgreementKR.setVisibility(View.VISIBLE);
                ivIndexIntelligenceKR.setVisibility(View.VISIBLE);
                ibIndexAgreementCheckKR.setVisibility(View.VISIBLE);
                ibIndexIntelligenceCheckKR.setVisibility(View.VISIBLE);
                asmstvIndexAgreementCheckKR.setVisibility(View.VISIBLE);
                asmstvIndexIntelligenceCheckKR.setVisibility(View.VISIBLE);
                tvIndexFooterKR.setVisibility(View.VISIBLE);
            }
        } else { // 其他地区
            ibIndexChannelGoogle.setVisibility(View.VISIBLE);
            ibIndexChannelFacebook.setVisibility(View.VISIBLE);
            ibIndexGuestLogin.setVisibility(View.VISIBLE);
            ivIndexGuestLogin.setVisibility(View.VISIBLE);
            tvIndexGuestLogin.setVisibility(View.VISIBLE);
            btnIndexAccountLogin.setVisibility(View.VISIBLE);
            btnIndexRegister.setVisibility(View.VISIBLE);
            tvIndexHyphen.setVisibility(View.VISIBLE);
        }
    }

    private void closeSelf() {
        finish();
    }

    /**
     * Touches no views, which is why onCreate can call it before setContentView.
     */
    private void initData() {
        me = this;
        mIndexReceiver = new IndexReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norlavex.platform.RECEIVER");
        // From API 33 the flag variant of registerReceiver is used; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching IndexReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mIndexReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mIndexReceiver, intentFilter);
        }
        mAGPPlayer = new PlayerInfo();
        mEglsProgress = new EglsProgress(this);
        // Non-cancelable so the user cannot dismiss it by tapping or pressing back while a login
        // is in flight; the numeric progress is hidden, so it acts as a busy indicator.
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

            @Override
            public void onFinish(Bundle bundle) {

            }
        };
        if (EglsBase.isKRPublishment()) {
            // The app-id check selects one of two resource sets; the privacy text is always built
            // from two string resources joined end to end.
            if (AGPHelper.getInstance().isKoreanAppId()) {
                intelligence = getString(R.string.egls_agp_intelligence_text1_ko_zh2) + getString(R.string.egls_agp_intelligence_text2_ko_zh2);
                agreement = getString(R.string.egls_agp_agreement_text_ko_zh2);
            } else {
                intelligence = getString(R.string.egls_agp_intelligence_text1_ko) + getString(R.string.egls_agp_intelligence_text2_ko);
                agreement = getString(R.string.egls_agp_agreement_text_ko);
            }
        }
    }

    /**
     * Must run after setContentView, because findViewById returns views only from the inflated
     * layout; changeUI is called last because it reads every field assigned here.
     */
    private void initViews() {
        clIndexFrame = findViewById(R.id.cl_index_frame);
        ibIndexClose = findViewById(R.id.ib_index_close);
        ibIndexClose.setOnClickListener(this);
        ibIndexGuestLogin = findViewById(R.id.ib_index_guest_login);
        ibIndexGuestLogin.setOnClickListener(this);
        ivIndexGuestLogin = findViewById(R.id.iv_index_guest_login);
        tvIndexGuestLogin = findViewById(R.id.tv_index_guest_login);
        btnIndexAccountLogin = findViewById(R.id.btn_index_account_login);
        btnIndexAccountLogin.setOnClickListener(this);
        btnIndexRegister = findViewById(R.id.btn_index_register);
        btnIndexRegister.setOnClickListener(this);
        tvIndexHyphen = findViewById(R.id.tv_index_hyphen);
        ibIndexChannelGoogle = findViewById(R.id.ib_index_channel_google);
        ibIndexChannelGoogle.setOnClickListener(this);
        ibIndexChannelFacebook = findViewById(R.id.ib_index_channel_facebook);
        ibIndexChannelFacebook.setOnClickListener(this);
        tvIndexTip = findViewById(R.id.tv_index_tip);
        ibIndexChannelEgls = findViewById(R.id.ib_index_channel_egls);
        ibIndexChannelEgls.setOnClickListener(this);
        ibIndexChannelWeChat = findViewById(R.id.ib_index_channel_wechat);
        ibIndexChannelWeChat.setOnClickListener(this);
        ibIndexChannelQQ = findViewById(R.id.ib_index_channel_qq);
        ibIndexChannelQQ.setOnClickListener(this);
        ivIndexLineLeft = findViewById(R.id.iv_index_line_left);
        ivIndexLineRight = findViewById(R.id.iv_index_line_right);
        tvIndexOR = findViewById(R.id.tv_index_or);
        tvIndexAgreementKR = findViewById(R.id.tv_index_agreement_kr);
        tvIndexIntelligenceKR = findViewById(R.id.tv_index_intelligence_kr);
        ivIndexAgreementKR = findViewById(R.id.iv_index_agreement_kr);
        ivIndexIntelligenceKR = findViewById(R.id.iv_index_intelligence_kr);
        ibIndexAgreementCheckKR = findViewById(R.id.ib_index_agreement_check_kr);
        ibIndexAgreementCheckKR.setOnClickListener(this);
        ibIndexIntelligenceCheckKR = findViewById(R.id.ib_index_intelligence_check_kr);
        ibIndexIntelligenceCheckKR.setOnClickListener(this);
        asmstvIndexAgreementCheckKR = findViewById(R.id.asmstv_index_agreement_check_kr);
        asmstvIndexIntelligenceCheckKR = findViewById(R.id.asmstv_index_intelligence_check_kr);
        tvIndexFooterKR = findViewById(R.id.tv_index_footer_kr);
        btnIndexGuestLoginKR = findViewById(R.id.btn_index_guest_login_kr);
        btnIndexGuestLoginKR.setOnClickListener(this);
        ivIndexLineKR = findViewById(R.id.iv_index_line_kr);
        tvIndexWarningKR = findViewById(R.id.tv_index_warning_kr);
        changeUI();
    }

    /**
     * Forwards every result to the Tencent helper without filtering on requestCode, after the
     * superclass handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPIndexActivity -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPIndexActivity -> onActivityResult():resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        AGSManager.getTencentHelper().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Views are matched by identity against the fields set in initViews, so an unmatched view does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(ibIndexClose)) {
            // Both release branches call onLoginCancel when a listener is set and then finish; the
            // Korean branch also clears both consent flags unless both were ticked.
            if (EglsBase.isKRPublishment()) {
                if (AGPHelper.getInstance().getLoginListener() != null) {
                    AGPHelper.getInstance().getLoginListener().onLoginCancel();
                }
                if (!isCheckedAgreement || !isCheckedIntelligence) {
                    isCheckedAgreement = false;
                    isCheckedIntelligence = false;
                }
                closeSelf();
            } else {
                if (AGPHelper.getInstance().getLoginListener() != null) {
                    AGPHelper.getInstance().getLoginListener().onLoginCancel();
                }
                closeSelf();
            }
        } else if (view.equals(ibIndexAgreementCheckKR)) { // 韩国用户同意协议
            // Toggles the flag and swaps the checkbox image. Only the ticking path checks for a
            // completed pair, so the terms-agree event and the layout switch fire once, on
            // whichever click makes both flags true. For example, agreement ticked first and
            // privacy second fires them on the privacy click.
            if (isCheckedAgreement) {
                isCheckedAgreement = false;
                ibIndexAgreementCheckKR.setImageResource(com.norlavex.support.R.drawable.kr_74);
            } else {
                isCheckedAgreement = true;
                ibIndexAgreementCheckKR.setImageResource(com.norlavex.support.R.drawable.kr_40);
                if (isCheckedAgreement && isCheckedIntelligence) {
                    AGPHelper.getInstance().getIgawHelper().eventIgawTermsAgree();
                    changeUI();
                }
            }
        } else if (view.equals(ibIndexIntelligenceCheckKR)) { // 韩国用户同意协议
            if (isCheckedIntelligence) {
                isCheckedIntelligence = false;
                ibIndexIntelligenceCheckKR.setImageResource(com.norlavex.support.R.drawable.kr_74);
            } else {
                isCheckedIntelligence = true;
                ibIndexIntelligenceCheckKR.setImageResource(com.norlavex.support.R.drawable.kr_40);
                if (isCheckedAgreement && isCheckedIntelligence) {
                    AGPHelper.getInstance().getIgawHelper().eventIgawTermsAgree();
                    changeUI();
                }
            }
        } else if (view.equals(ibIndexChannelEgls) || view.equals(btnIndexAccountLogin)) { // 账号登录
            // The account-login screen replaces this one, because closeSelf finishes the entry
            // screen right after starting it.
            Intent intent = new Intent(AGPIndexActivity.this, AGPAccountLoginActivity.class);
            startActivity(intent);
            closeSelf();
        } else if (view.equals(btnIndexRegister)) { // 新用户注册
            Intent intentNewAccount = new Intent(AGPIndexActivity.this, AGPNewAccountActivity.class);
            // The receiving screen gets the ordinal of SDKAction.Register as an int extra under
            // "operationCode".
            intentNewAccount.putExtra("operationCode", Constants.SDKAction.Register.ordinal());
            startActivity(intentNewAccount);
            closeSelf();
        } else if (view.equals(ibIndexGuestLogin) || view.equals(btnIndexGuestLoginKR)) { // 游客登录
            // Each login button shows the progress, sets the account type on the shared PlayerInfo
            // and starts requestLogin. The result arrives through the listener or IndexReceiver.
            mEglsProgress.show();
            // The account type is stored as the decimal string of the enum ordinal; an ordinal of
            // 3 becomes "3". The same pattern repeats for each login channel below.
            mAGPPlayer.setAccountType(LoginConstants.AccountType.Quick.ordinal() + "");
            // The auto-login setting is read from AGPHelper on every click, not cached in this
            // activity.
            AGPHelper.getInstance().requestLogin(this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer, mAGPProcessListener);
        } else if (view.equals(ibIndexChannelWeChat)) { // 微信登录
            mEglsProgress.show();
            mAGPPlayer.setAccountType(LoginConstants.AccountType.WeChat.ordinal() + "");
            AGPHelper.getInstance().requestLogin(this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer, mAGPProcessListener);
        } else if (view.equals(ibIndexChannelQQ)) { // QQ登录
            mEglsProgress.show();
            mAGPPlayer.setAccountType(LoginConstants.AccountType.QQ.ordinal() + "");
            AGPHelper.getInstance().requestLogin(this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer, mAGPProcessListener);
        } else if (view.equals(ibIndexChannelGoogle)) {
            mEglsProgress.show();
            mAGPPlayer.setAccountType(LoginConstants.AccountType.GooglePlus.ordinal() + "");
            AGPHelper.getInstance().requestLogin(this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer, mAGPProcessListener);
        } else if (view.equals(ibIndexChannelFacebook)) {
            mEglsProgress.show();
            mAGPPlayer.setAccountType(LoginConstants.AccountType.Facebook.ordinal() + "");
            AGPHelper.getInstance().requestLogin(this, AGPHelper.getInstance().isAutoLoginEnabled(), mAGPPlayer, mAGPProcessListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPIndexActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        // initData runs before the layout is inflated, and initViews after it, since only
        // initViews looks up views.
        initData();
        setContentView(R.layout.egls_agp_index_layout);
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogHelper.log("AGPIndexActivity -> onDestroy()");
        super.onDestroy();
        if (mIndexReceiver != null) {
            unregisterReceiver(mIndexReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnState;
        // Only the first back-key event is handled, not auto-repeats. It always returns true, so
        // the default back handling never runs. When isLogin is already true, pressing back does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isLogin) {
                if (EglsBase.isKRPublishment()) {
                    if (AGPHelper.getInstance().getLoginListener() != null) {
                        AGPHelper.getInstance().getLoginListener().onLoginCancel();
                    }
                    // Same cancel logic as the close button: notify the login listener, clear
                    // incomplete consents in the Korean release, then finish.
                    if (!isCheckedAgreement || !isCheckedIntelligence) {
                        isCheckedAgreement = false;
                        isCheckedIntelligence = false;
                    }
                    closeSelf();
                } else {
                    if (AGPHelper.getInstance().getLoginListener() != null) {
                        AGPHelper.getInstance().getLoginListener().onLoginCancel();
                    }
                    closeSelf();
                }
            }
            returnState = true;
        } else {
            returnState = super.onKeyDown(keyCode, event);
        }
        return returnState;
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPIndexActivity -> onPause()");
        super.onPause();
        // Passing 0 for both animations removes the transition animation when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.log("AGPIndexActivity -> onRequestPermissionsResult():requestCode = " + requestCode);
        // Permission results go straight to PermissionUtil; the superclass method is not called.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        LogHelper.log("AGPIndexActivity -> onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogHelper.log("AGPIndexActivity -> onStop()");
        super.onStop();
    }

    // 处理登录请求返回内容
    private class IndexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields the default 0, so it is handled the same as an explicit 0 or
            // 2: dismiss the progress and show the tip toast.
            int stateCode = intent.getIntExtra("stateCode", 0);
            LogHelper.log("IndexReceiver -> onReceive():stateCode = " + stateCode);
            AGPDebugUtil.printInfo("stateCode = " + stateCode);
            if (stateCode == 2 || stateCode == 0) {
                LogHelper.log("IndexReceiver -> onReceive():progress dismiss");
                mEglsProgress.dismiss();
                LogHelper.log("IndexReceiver -> onReceive():toast show");
                LogUtil.toast(me, getString(R.string.egls_agp_sys_tip_5));
            } else {
                // Every other state code reads the latest passport action, response code and
                // message from NativeManager and passes them to AGPHelper along with the shared
                // player.
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper.log("IndexReceiver -> onReceive():requestCode = " + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);
                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("IndexReceiver -> onReceive():resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);
                String passportMessage = NativeManager.getPassportMessage();
                AGPHelper.getInstance().handleLoginResponse(me, mAGPPlayer, requestCode, resultCode, passportMessage);
                // For the five login actions, the progress dialog stays up on success and is
                // dismissed only on a failure result.
                if (requestCode == LoginConstants.PassportAction.loginQuick.ordinal() || requestCode == LoginConstants.PassportAction.loginThirdWeChat.ordinal() || requestCode == LoginConstants.PassportAction.loginThirdQQ.ordinal() || requestCode == LoginConstants.PassportAction.loginThirdGoogle.ordinal() || requestCode == LoginConstants.PassportAction.loginThirdFacebook.ordinal()) {
                    if (resultCode != LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        mEglsProgress.dismiss();
                    }
                } else if (requestCode == LoginConstants.PassportAction.queryAccount.ordinal()) {
                    // After an account query, the progress is always dismissed; on success the
                    // whole frame is hidden and isLogin is set, which disables the back key.
                    mEglsProgress.dismiss();
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        isLogin = true;
                        clIndexFrame.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
