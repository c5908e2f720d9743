/*
 * Drives a screen where the user either registers a new account or binds a phone number or email
 * to the current account, using a verification code and a password. initData turns the launch
 * intent into operationCode and builds the progress dialog, listener, PlayerInfo, broadcast
 * receiver and countdown timer before the layout is set. initViews and changeUI then wire up and
 * adjust the views for that mode. Clicks validate input and send requests through NativeManager,
 * and the results arrive as broadcasts that NewAccountReceiver routes by the request action it
 * reads back from NativeManager. The click handler, the receiver, the timer and the back key share
 * state: operationCode, isSend, isLogin and mAGPPlayer.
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
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LoginConstants.AccountType;
import com.norlavex.platform.components.LoginConstants.PassportAction;
import com.norlavex.platform.components.LoginConstants.ResultCode;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.PlatformConfig;
import com.norlavex.platform.interfaces.AGPProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.R;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

/**
 * - 创建新账号界面
 *   -# 创建新账号界面是用户注册或绑定账号的界面
 *   -# 创建新账号界面可以通过邮箱地址或手机号进行注册或绑定
 *   -# 在启动时接收指定参数，来选择通过邮箱地址或手机号进行注册或绑定
 */
public class AGPNewAccountActivity extends Activity implements android.view.View.OnClickListener {

    /** 当前活动的Activity */
    private static Activity me = null;

    /** 创建新账号界面的根布局 */
    private ConstraintLayout clNewAccountRoot;
    /** 创建新账号界面的框架布局 */
    private ConstraintLayout clNewAccountFrame;
    /** 创建新账号界面的关闭按钮 */
    private ImageButton ibNewAccountClose;
    /** 创建新账号界面的第1项输入框图标 */
    private ImageView ivNewAccountInputFirst;
    /** 创建新账号界面的第1项输入框 */
    private EditText etNewAccountInputFirst;
    /** 创建新账号界面的第2项输入框图标 */
    private ImageView ivNewAccountInputSecond;
    /** 创建新账号界面的第2项输入框 */
    private EditText etNewAccountInputSecond;
    /** 创建新账号界面的第3项输入框 */
    private EditText etNewAccountInputThird;
    /** 创建新账号界面的获取验证码按钮 */
    private EglsAutoScaleMinSizeTextView asmstvNewAccountGetVerifyCode;
    /** 创建新账号界面的协议勾选按钮 */
    private ImageButton ibNewAccountCheck;
    /** 创建新账号界面的用户协议标签 */
    private TextView tvNewAccountAgreement;
    /** 创建新账号界面的确定按钮 */
    private Button btnNewAccountConfirm;
    /** 创建新账号界面的其他方式按钮 */
    private Button btnNewAccountOtherWay;

    /** 创建新账号界面第4项输入框图标 */
    private ImageView ivNewAccountInputFourth;
    /** 创建新账号界面第4项输入框 */
    private EditText etNewAccountInputFourth;
    /** 创建新账号界面第5项输入框图标 */
    private ImageView ivNewAccountInputFifth;
    /** 创建新账号界面第5项输入框 */
    private EditText etNewAccountInputFifth;

    /** 创建新账号进度条 */
    private EglsProgress mEglsProgress;
    /** 创建新账号结果监听器 */
    private AGPProcessListener mAGPProcessListener = null;
    /** 创建新账号活动广播接收器 */
    private NewAccountReceiver mNewAccountReceiver = null;
    /** 创建新账号计时器 */
    private NewAccountCDT mNewAccountCDT = null;
    /** 创建新账号时的用户名（邮箱或手机号）输入框内容 */
    private String userAccount;
    /** 创建新账号时的验证码输入框内容 */
    private String verifyCode;
    /** 创建新账号时的密码输入框内容 */
    private String password;
    /** 实名认证时输入的真实姓名 */
    private String realName;
    /** 实名认证时输入的身份证号码 */
    private String userIDCardNumber;
    /** 当前启动此活动时的操作码，区分注册和绑定 */
    private int operationCode = -1;
    /** 创建新账号界面的根布局的约束关系 */
    private ConstraintSet rootConstraintSet = new ConstraintSet();
    /** 判断验证码是否已发送，防止重复获取验证码，适用于所有发送验证码请求 */
    private boolean isSend = false;
    /** 查询账号成功后为true，此时不再响应返回键 */
    private boolean isLogin = false;
    /** 创建新账号时的游戏客户端用户登录游戏账号信息 */
    private PlayerInfo mAGPPlayer = null;
    /** 创建新账号时是否勾选了《用户协议》 */
    private boolean isAgreementChecked = true;

    /**
     * @name 界面按钮响应
     * @{
     */

    /**
     * @brief 点击回调方法
     */
    @Override
    public void onClick(View view) {
        // Each branch handles one clickable view, matched by identity against the fields set in
        // initViews; a view not listed here does nothing.
        if (view.equals(asmstvNewAccountGetVerifyCode)) {
            //region 获取邮箱或手机号验证码

            userAccount = etNewAccountInputFirst.getText().toString();

            // isSend is set true only by the receiver after a code was sent successfully, and it
            // is cleared by the timer's onFinish. While it is true, further taps on the get-code
            // view are ignored.
            if (!isSend) {
                // The toast for empty input depends on the current mode. If operationCode matches
                // none of the four modes, such as -1 when the intent carried no extra, nothing is
                // shown and no request is sent.
                if (TextUtils.isEmpty(userAccount)) {
                    if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_17));
                    }
                    else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_18));
                    }
                    else if (operationCode == Constants.SDKAction.BindMobile.ordinal()) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_19));
                    }
                    else if (operationCode == Constants.SDKAction.BindEmail.ordinal()) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_20));
                    }
                }
                else {
                    // The format check follows the channel. Both phone modes use isPhoneNumber,
                    // both email modes use isEmail, so one check serves register and bind alike.
                    if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()
                            || operationCode == Constants.SDKAction.BindMobile.ordinal()) {
                        if (!FormatUtil.isPhoneNumber(userAccount)) {
                            LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_21));
                        }
                        else {
                            // The timer starts before the request goes out, so the first tick
                            // disables the view at once. If the receiver later reports a failed
                            // send, it restores the view by calling the timer's onFinish directly.
                            mNewAccountCDT.start();

                            if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()) {
                                // Register and bind use separate native requests. The receiver
                                // tells the replies apart by the PassportAction that NativeManager
                                // reports, not by this screen's mode.
                                NativeManager.requestEglsMobileVerifyForRegister(userAccount);
                            }
                            else if (operationCode == Constants.SDKAction.BindMobile.ordinal()) {
                                NativeManager.requestEglsMobileVerifyForBind(userAccount);
                            }
                        }
                    }
                    else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()
                            || operationCode == Constants.SDKAction.BindEmail.ordinal()) {
                        if (!FormatUtil.isEmail(userAccount)) {
                            LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_22));
                        }
                        else {
                            // Same order as the phone branch: the countdown starts first, then the
                            // mode-specific email code request is sent.
                            mNewAccountCDT.start();

                            if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                                NativeManager.requestEglsMailVerifyForRegister(userAccount);
                            }
                            else if (operationCode == Constants.SDKAction.BindEmail.ordinal()) {
                                NativeManager.requestEglsMailVerifyForBind(userAccount);
                            }
                        }
                    }
                }
            }

            //endregion
        }
        else if (view.equals(ibNewAccountCheck)) {
            //region 打勾其实就是判断按钮当前状态和响应改变此按钮状态

            if (isAgreementChecked) {
                // isAgreementChecked starts true, and each tap flips it and swaps the icon. The
                // confirm branch refuses to submit while it is false.
                isAgreementChecked = false;
                ibNewAccountCheck.setImageResource(R.drawable.kr_39);
            }
            else {
                isAgreementChecked = true;
                ibNewAccountCheck.setImageResource(R.drawable.kr_40);
            }

            //endregion
        }
        else if (view.equals(btnNewAccountConfirm)) {
            //region 注册或绑定新账号

            userAccount = etNewAccountInputFirst.getText().toString();
            // All fields are read fresh on every confirm tap, so edits made after a failed attempt
            // are picked up.
            verifyCode = etNewAccountInputSecond.getText().toString();
            password = etNewAccountInputThird.getText().toString();
            // The real-name fields are read only for the government publishment. Otherwise
            // realName and userIDCardNumber keep earlier values and are not checked.
            if (PlatformConfig.isGovernmentPublishment()) {
                realName = etNewAccountInputFourth.getText().toString();
                userIDCardNumber = etNewAccountInputFifth.getText().toString();
            }

            // Checks run in a fixed order: empty account, account format, empty code, empty
            // password, agreement, then the real-name fields. The first failing check shows its
            // toast and nothing is sent.
            if (TextUtils.isEmpty(userAccount)) {
                if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()) {
                    LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_17));
                }
                else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                    LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_18));
                }
                else if (operationCode == Constants.SDKAction.BindMobile.ordinal()) {
                    LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_19));
                }
                else if (operationCode == Constants.SDKAction.BindEmail.ordinal()) {
                    LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_20));
                }
                // This return skips all later checks, so an empty account hides any other problem
                // with the form.
                return;
            }

            // If operationCode matches no mode, no format check runs here, and none of the request
            // calls at the end matches either.
            if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()
                    || operationCode == Constants.SDKAction.BindMobile.ordinal()) {
                if (!FormatUtil.isPhoneNumber(userAccount)) {
                    LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_21));
                    return;
                }
            }
            else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()
                    || operationCode == Constants.SDKAction.BindEmail.ordinal()) {
                if (!FormatUtil.isEmail(userAccount)) {
                    LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_22));
                    return;
                }
            }

            // This else-if chain reports only the first missing item. For example, with both the
            // code and the password empty, only the code tip appears.
            if (TextUtils.isEmpty(verifyCode)) {
                LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_11));
            }
            else if (TextUtils.isEmpty(password)) {
                LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_2));
            }
            else if (!isAgreementChecked) {
                String agreementTip;
                // Only the agreement reminder depends on the TW publishment; every other toast
                // uses the same resource in every publishment.
                if (EglsBase.isTWPublishment()) {
                    agreementTip = getString(com.norlavex.agp.R.string.egls_agp_agreement_text_tw2);
                }
                else {
                    agreementTip = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_27);
                }
                LogUtil.toast(me, agreementTip);
            }
            else {
                // The real-name checks run only after the shared checks pass, in this order: empty
                // name, empty ID number, name format, ID format.
                if (PlatformConfig.isGovernmentPublishment()) {
                    if (TextUtils.isEmpty(realName)) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_62));
                        return;
                    }
                    if (TextUtils.isEmpty(userIDCardNumber)) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_63));
                        return;
                    }
                    if (!FormatUtil.isChineseName(realName)) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_64));
                        return;
                    }
                    if (!FormatUtil.isValidIDCardNumber(userIDCardNumber)) {
                        LogUtil.toast(me, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_65));
                        return;
                    }
                }

                // The dialog was made non-cancelable in initData. It is dismissed by the receiver
                // on failed or finished requests, or by the listener's onError and onCancel.
                mEglsProgress.show();

                // The account and password are stored on mAGPPlayer before the request, because
                // the receiver reads getUserAccount back to record the bound phone or email and
                // passes the same player to the login request.
                mAGPPlayer.setUserAccount(userAccount, true);
                mAGPPlayer.setUserPassword(password, true);

                // Each mode sends its own native request with the account, the password and the
                // code. The bind requests take one more string argument.
                if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()) {
                    NativeManager.requestEglsMobileRegister(userAccount, password, verifyCode);
                }
                else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                    NativeManager.requestEglsMailRegister(userAccount, password, verifyCode);
                }
                else if (operationCode == Constants.SDKAction.BindMobile.ordinal()){
                    NativeManager.requestEglsMobileBind(userAccount, password, verifyCode, "");
                }
                else if (operationCode == Constants.SDKAction.BindEmail.ordinal()){
                    NativeManager.requestEglsMailBind(userAccount, password, verifyCode, "");
                }
            }

            //endregion
        }
        else if (view.equals(btnNewAccountOtherWay)) {
            //region 手机号注册切换到邮箱注册亦或邮箱注册切换到手机号注册

            if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()) {
                // Switching stays within register or within bind: RegisterMobile and RegisterEmail
                // swap, BindMobile and BindEmail swap, and register never becomes bind.
                operationCode = Constants.SDKAction.RegisterEmail.ordinal();
                ivNewAccountInputFirst.setBackgroundResource(R.drawable.kr_114_1);
                ivNewAccountInputSecond.setBackgroundResource(R.drawable.kr_118_1);
            }
            else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                operationCode = Constants.SDKAction.RegisterMobile.ordinal();
                ivNewAccountInputFirst.setBackgroundResource(R.drawable.kr_117_1);
                ivNewAccountInputSecond.setBackgroundResource(R.drawable.kr_112_1);
            }
            else if (operationCode == Constants.SDKAction.BindMobile.ordinal()) {
                operationCode = Constants.SDKAction.BindEmail.ordinal();
                ivNewAccountInputFirst.setBackgroundResource(R.drawable.kr_114_1);
                ivNewAccountInputSecond.setBackgroundResource(R.drawable.kr_118_1);
            }
            else if (operationCode == Constants.SDKAction.BindEmail.ordinal()) {
                operationCode = Constants.SDKAction.BindMobile.ordinal();
                ivNewAccountInputFirst.setBackgroundResource(R.drawable.kr_117_1);
                ivNewAccountInputSecond.setBackgroundResource(R.drawable.kr_112_1);
            }

            //清空输入框
            etNewAccountInputFirst.setText("");
            // The inputs are cleared so that a value typed for one channel is not submitted under
            // the other channel's format check.
            etNewAccountInputSecond.setText("");
            etNewAccountInputThird.setText("");

            // changeUI applies the hint and the other-way label for the new mode. The labels and
            // hints depend on operationCode, so it must run after the switch above.
            changeUI();

            //endregion
        }
        else if (view.equals(tvNewAccountAgreement)) {
            //region 查看并阅读用户协议

            Intent agreement = new Intent(this, AGPAgreementActivity.class);
            // This extra asks the agreement screen to hide its root background when shown over
            // this one.
            agreement.putExtra("hide_root_bg", true);//隐藏用户协议界面根布局的背景
            startActivity(agreement);

            //endregion
        }
        else if (view.equals(ibNewAccountClose)) {
            //注册时关闭：已有账号则转到已登录界面，否则转到登录准备界面
            //绑定时关闭：直接结束界面

            if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()
                    || operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                // In the register modes, closing checks the local account database. With a saved
                // account the user goes to the logged-in screen, otherwise to the index screen.
                // The database is closed before navigating.
                AccountDatabase db = new AccountDatabase(this);
                Intent toNext = db.hasAccount() ? new Intent(this, AGPLoggedinActivity.class) : new Intent(this, AGPIndexActivity.class);
                db.close();
                startActivity(toNext);
                closeSelf();
            } else if (operationCode == Constants.SDKAction.BindMobile.ordinal()
                    || operationCode == Constants.SDKAction.BindEmail.ordinal()){
                // In the bind modes, closing only finishes this activity. If operationCode matches
                // no mode, the close button does nothing.
                closeSelf();
            }

        }
    }

    /**
     * @}
     */

    /**
     * @name Android生命周期函数
     * @{
     */

    /**
     * @brief 创建活动
     * - 初始化数据
     * - 初始化布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPNewAccountActivity -> onCreate()");

        // initData runs before setContentView and touches no views, while initViews needs the
        // inflated layout, so this order must be kept.
        super.onCreate(savedInstanceState);

        //初始化数据
        initData();

        //设置布局文件
        setContentView(com.norlavex.agp.R.layout.egls_agp_newaccount_layout);

        //初始化控件
        initViews();
    }

    /**
     * @brief 销毁活动
     * 注销广播接收器
     */
    @Override
    protected void onDestroy() {
        LogHelper.log("AGPNewAccountActivity -> onDestroy()");

        super.onDestroy();

        //取消广播接收器
        if (null != mNewAccountReceiver) {
            // The receiver was registered in initData, and unregistering it here stops later
            // broadcasts from reaching a destroyed activity.
            unregisterReceiver(mNewAccountReceiver);
        }
        // Cancelling the timer stops onTick and onFinish from updating views after destruction.
        mNewAccountCDT.cancel();
    }

    /**
     * @brief 按键响应事件
     * - 按返回键时，注册则转到已登录界面或登录准备界面，绑定则结束界面
     * @param keyCode 键值
     * @param event 事件
     * @return 按键是否被处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Only the first back event is handled here. Repeat events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // isLogin becomes true only after a successful queryAccount response. From then on,
            // back presses are consumed without leaving.
            if (isLogin) {
                //do nothing，查询账号成功后此活动不响应返回键
            }
            else {
                // Same routing as the close button: register modes go to the logged-in or index
                // screen depending on the local database, and bind modes only finish.
                if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()
                        || operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
                    AccountDatabase db = new AccountDatabase(this);
                    Intent toNext = db.hasAccount() ? new Intent(this, AGPLoggedinActivity.class) : new Intent(this, AGPIndexActivity.class);
                    db.close();
                    startActivity(toNext);
                    closeSelf();
                } else if (operationCode == Constants.SDKAction.BindMobile.ordinal()
                        || operationCode == Constants.SDKAction.BindEmail.ordinal()){
                    closeSelf();
                }
            }
            // The back event is always reported as handled, so the default back behaviour never
            // runs for it, even when nothing else happened.
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * @brief 活动暂停
     */
    @Override
    protected void onPause() {
        LogHelper.log("AGPNewAccountActivity -> onPause()");

        // The 0, 0 arguments turn off the transition animation when this activity is paused or
        // left.
        super.onPause();

        //取消转场动画
        overridePendingTransition(0, 0);
    }

    /**
     * @brief 活动继续时的回调函数
     */
    @Override
    protected void onResume() {
        LogHelper.log("AGPNewAccountActivity -> onResume()");

        // changeUI runs on every resume, so the screen matches operationCode after creation and
        // after returning from another screen, such as the agreement.
        super.onResume();

        //更改界面UI的逻辑
        changeUI();
    }

    /**
     * @}
     */

    /**
     * @name 自定义功能函数
     * @{
     */

    /**
     * @brief 关闭自身
     */
    private void closeSelf() {
        // Finishing is the only step; where the user goes next is decided by the caller before
        // this runs.
        finish();
    }

    /**
     * @brief 初始化数据
     */
    private void initData() {
        // The static me is what the receiver and the timer use for toasts and string lookups.
        me = this;

        // The extra defaults to -1 when it is absent. Values other than Register and Bind are kept
        // as given, so a caller may pass a specific mode such as BindEmail directly.
        operationCode = getIntent().getIntExtra("operationCode", -1);

        // The generic Register and Bind actions become the mobile variant in the CN publishment
        // and the email variant everywhere else.
        if (operationCode == Constants.SDKAction.Register.ordinal()) {
            if (EglsBase.isCNPublishment()) {
                operationCode = Constants.SDKAction.RegisterMobile.ordinal();
            }
            else {
                operationCode = Constants.SDKAction.RegisterEmail.ordinal();
            }
        }
        else if (operationCode == Constants.SDKAction.Bind.ordinal()) {
            if (EglsBase.isCNPublishment()) {
                operationCode = Constants.SDKAction.BindMobile.ordinal();
            }
            else {
                operationCode = Constants.SDKAction.BindEmail.ordinal();
            }
        }

        //创建登录进度条
        mEglsProgress = new EglsProgress(this);
        // The dialog has a maximum of 1, cannot be cancelled by the user and hides its progress
        // figure, so it only blocks input while a request is pending.
        mEglsProgress.setMax(1);
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);

        //创建处理结果监听器
        mAGPProcessListener = new AGPProcessListener() {

            // onFinish does nothing, so after a login request the dialog stays up until the
            // receiver handles the login or queryAccount response.
            @Override
            public void onFinish(Bundle values) {
                //do nothing
            }

            // Errors and cancellations reported by the login flow only dismiss the dialog; any
            // message comes from the receiver path.
            @Override
            public void onError(Bundle e) {
                //取消进度条
                mEglsProgress.dismiss();
            }

            @Override
            public void onCancel(Bundle values) {
                //取消进度条
                mEglsProgress.dismiss();
            }
        };

        //创建广播接收器
        mNewAccountReceiver = new NewAccountReceiver();
        // The receiver listens for this single action and reads only the stateCode extra from the
        // intent.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norlavex.platform.RECEIVER");
        // On API 33 and above, registration must state whether the receiver is exported.
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNewAccountReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(mNewAccountReceiver, intentFilter);
        }

        //创建PlayerInfo对象
        mAGPPlayer = new PlayerInfo();

        //创建新账号计时器
        mNewAccountCDT = new NewAccountCDT(60 * 1000, 1000);
    }

    /**
     * @brief 初始化控件
     */
    private void initViews() {
        // Only the close, get-code, agreement check, agreement text, confirm and other-way views
        // get this activity as click listener; the input fields and icons are only read or
        // restyled.
        clNewAccountRoot = findViewById(com.norlavex.agp.R.id.cl_newaccount_root);
        clNewAccountFrame = findViewById(com.norlavex.agp.R.id.cl_newaccount_frame);

        ibNewAccountClose = findViewById(com.norlavex.agp.R.id.ib_newaccount_close);
        ibNewAccountClose.setOnClickListener(this);

        ivNewAccountInputFirst = findViewById(com.norlavex.agp.R.id.iv_newaccount_input_first);
        etNewAccountInputFirst = findViewById(com.norlavex.agp.R.id.et_newaccount_input_first);

        ivNewAccountInputSecond = findViewById(com.norlavex.agp.R.id.iv_newaccount_input_second);
        etNewAccountInputSecond = findViewById(com.norlavex.agp.R.id.et_newaccount_input_second);

        etNewAccountInputThird = findViewById(com.norlavex.agp.R.id.et_newaccount_input_third);

        asmstvNewAccountGetVerifyCode = findViewById(com.norlavex.agp.R.id.asmstv_newaccount_get_verifycode);
        asmstvNewAccountGetVerifyCode.setOnClickListener(this);

        ibNewAccountCheck = findViewById(com.norlavex.agp.R.id.ib_newaccount_check);
        ibNewAccountCheck.setOnClickListener(this);

        tvNewAccountAgreement = findViewById(com.norlavex.agp.R.id.tv_newaccount_agreement);
        tvNewAccountAgreement.setOnClickListener(this);

        btnNewAccountConfirm = findViewById(com.norlavex.agp.R.id.btn_newaccount_confirm);
        btnNewAccountConfirm.setOnClickListener(this);

        btnNewAccountOtherWay = findViewById(com.norlavex.agp.R.id.btn_newaccount_otherway);
        btnNewAccountOtherWay.setOnClickListener(this);

        // The fourth and fifth inputs are read and validated only in the government publishment,
        // and changeUI makes them visible only in that case within the CN publishment.
        ivNewAccountInputFourth = findViewById(com.norlavex.agp.R.id.iv_newaccount_input_fourth);
        etNewAccountInputFourth = findViewById(com.norlavex.agp.R.id.et_newaccount_input_fourth);

        ivNewAccountInputFifth = findViewById(com.norlavex.agp.R.id.iv_newaccount_input_fifth);
        etNewAccountInputFifth = findViewById(com.norlavex.agp.R.id.et_newaccount_input_fifth);
    }

    /**
     * @brief 更改界面UI的逻辑
     */
    private void changeUI() {
        //用户名输入框的背景
        if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()
                || operationCode == Constants.SDKAction.BindMobile.ordinal()) {
            // The first and second icons follow the channel, one pair for the phone modes and one
            // for the email modes.
            ivNewAccountInputFirst.setBackgroundResource(R.drawable.kr_117_1);
            ivNewAccountInputSecond.setBackgroundResource(R.drawable.kr_112_1);
        }
        else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()
                || operationCode == Constants.SDKAction.BindEmail.ordinal()) {
            ivNewAccountInputFirst.setBackgroundResource(R.drawable.kr_114_1);
            ivNewAccountInputSecond.setBackgroundResource(R.drawable.kr_118_1);
        }

        //其它方式按钮与实名输入框的显示与隐藏
        if (EglsBase.isCNPublishment()) {
            // For the government CN publishment, the root constraints are cloned from the current
            // layout on each call, the frame's height is set to a fixed dimension, and the result
            // is applied. The frame background is swapped, switching is hidden and the real-name
            // inputs are shown.
            if (PlatformConfig.isGovernmentPublishment()) {
                rootConstraintSet.clone(clNewAccountRoot);
                rootConstraintSet.constrainHeight(clNewAccountFrame.getId(), getResources().getDimensionPixelSize(R.dimen.egls_support_dp_300));
                rootConstraintSet.applyTo(clNewAccountRoot);
                clNewAccountFrame.setBackgroundResource(R.drawable.kr_116_2);

                btnNewAccountOtherWay.setVisibility(View.GONE);
                ivNewAccountInputFourth.setVisibility(View.VISIBLE);
                etNewAccountInputFourth.setVisibility(View.VISIBLE);
                ivNewAccountInputFifth.setVisibility(View.VISIBLE);
                etNewAccountInputFifth.setVisibility(View.VISIBLE);
            }
            else {
                // Only the non-government CN publishment offers switching between phone and email.
                btnNewAccountOtherWay.setVisibility(View.VISIBLE);
            }
        }
        else if (EglsBase.isTWPublishment()) {
            // TW replaces the agreement label text and hides switching, so a TW screen stays in
            // the mode it was opened with.
            tvNewAccountAgreement.setText(com.norlavex.agp.R.string.egls_agp_agreement_text_tw1);

            btnNewAccountOtherWay.setVisibility(View.GONE);
        }
        else {
            btnNewAccountOtherWay.setVisibility(View.GONE);
        }

        //用户名输入框提示语以及其他方式按钮的文字内容
        if (operationCode == Constants.SDKAction.RegisterMobile.ordinal()) {
            // Each mode sets its own hint for the first input. The other-way label joins a shared
            // prefix string to a string chosen per mode.
            etNewAccountInputFirst.setHint(getString(com.norlavex.agp.R.string.egls_agp_newaccount_hint_1));
            btnNewAccountOtherWay.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_8) + getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_10));
        }
        else if (operationCode == Constants.SDKAction.RegisterEmail.ordinal()) {
            etNewAccountInputFirst.setHint(getString(com.norlavex.agp.R.string.egls_agp_newaccount_hint_4));
            btnNewAccountOtherWay.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_8) + getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_9));
        }
        else if (operationCode == Constants.SDKAction.BindMobile.ordinal()) {
            etNewAccountInputFirst.setHint(getString(com.norlavex.agp.R.string.egls_agp_newaccount_hint_1));
            btnNewAccountOtherWay.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_8) + getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_2));
        }
        else if (operationCode == Constants.SDKAction.BindEmail.ordinal()) {
            etNewAccountInputFirst.setHint(getString(com.norlavex.agp.R.string.egls_agp_newaccount_hint_4));
            btnNewAccountOtherWay.setText(getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_8) + getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_1));
        }
    }

    /**
     * @}
     */

    //region Custom Class

    /**
     * @brief 新创建的用户账号的广播接收器
     */
    private class NewAccountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing stateCode extra reads as 0, which the branch below treats as a failed
            // request.
            int stateCode = intent.getIntExtra("stateCode", 0);

            LogHelper.log("NewAccountReceiver -> onReceive():stateCode = " + stateCode);
            AGPDebugUtil.printInfo("stateCode = " + stateCode);

            //请求失败时关闭进度条并提示
            if (stateCode == 2 || stateCode == 0) {
                // A failed request, stateCode 0 or 2, only dismisses the dialog and shows a fixed
                // tip. The timer and isSend are left as they are.
                mEglsProgress.dismiss();
                LogUtil.toast(me, me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_5));
            }
            else {
                //获取请求动作和请求结果
                int requestCode = NativeManager.getPassportRequestAction();
                // The request action and result come from NativeManager, not from the intent; the
                // broadcast carries only stateCode.
                LogHelper.log("NewAccountReceiver -> onReceive():requestCode = " + requestCode);
                AGPDebugUtil.printInfo("requestCode = " + requestCode);

                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("NewAccountReceiver -> onReceive():resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);

                if (requestCode == PassportAction.sendMobileRegisterAuthCode.ordinal()
                        || requestCode == PassportAction.sendMobileAuthCode.ordinal()) {
                    // A successful send sets isSend, which blocks further get-code taps until the
                    // timer's onFinish clears it about sixty seconds after the tap.
                    if (resultCode == ResultCode.SUCCESS.ordinal()) {
                        isSend = true;
                        AGPDebugUtil.printInfo(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_16));
                    }
                    else {
                        // On a failed send, calling onFinish directly restores the view and clears
                        // isSend, and cancel then stops the remaining ticks so the restored view
                        // is not disabled again.
                        mNewAccountCDT.onFinish();
                        mNewAccountCDT.cancel();
                        isSend = false;
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                }
                else if (requestCode == PassportAction.sendMailRegisterAuthCode.ordinal()
                        || requestCode == PassportAction.sendMailAuthCode.ordinal()) {
                    // Same handling as the phone code branch, with a different success tip for
                    // email.
                    if (resultCode == ResultCode.SUCCESS.ordinal()) {
                        isSend = true;
                        AGPDebugUtil.printInfo(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_12));
                    }
                    else {
                        mNewAccountCDT.onFinish();
                        mNewAccountCDT.cancel();
                        isSend = false;
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                }
                else if (requestCode == PassportAction.registerMobile.ordinal()) {
                    // On successful phone registration, the account is recorded as the bound
                    // phone, the type is set to the EGLS ordinal, and a login request follows with
                    // this screen's listener. The dialog stays up for that login.
                    if (resultCode == ResultCode.SUCCESS.ordinal()) {
                        AGPDebugUtil.printInfo(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_28));

                        mAGPPlayer.setBindMobile(mAGPPlayer.getUserAccount(), false);
                        mAGPPlayer.setAccountType("" + AccountType.EGLS.ordinal());
                        AGPHelper.getInstance().requestLogin(me, false, mAGPPlayer, mAGPProcessListener);
                    }
                    else {
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }

                    // The registration listener, if any is set, is told both success and failure,
                    // with the result code and the passport message.
                    if (AGPHelper.getInstance().getRegisterListener() != null) {
                        AGPHelper.getInstance().getRegisterListener().onRegisterProcess(resultCode, NativeManager.getPassportMessage());
                    }
                }
                else if (requestCode == PassportAction.registerMail.ordinal()) {
                    // The result is read again from NativeManager before it is tested; the flow
                    // then matches the phone registration branch but records a bound email.
                    resultCode = NativeManager.getPassportResponse();
                    AGPDebugUtil.printInfo("resultCode = " + resultCode);

                    if (resultCode == ResultCode.SUCCESS.ordinal()) {
                        AGPDebugUtil.printInfo(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_28));

                        mAGPPlayer.setBindEmail(mAGPPlayer.getUserAccount(), false);
                        mAGPPlayer.setAccountType("" + AccountType.EGLS.ordinal());
                        AGPHelper.getInstance().requestLogin(me, false, mAGPPlayer, mAGPProcessListener);
                    }
                    else {
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }

                    if (AGPHelper.getInstance().getRegisterListener() != null) {
                        AGPHelper.getInstance().getRegisterListener().onRegisterProcess(resultCode, NativeManager.getPassportMessage());
                    }
                }
                else if (requestCode == PassportAction.bindMobile.ordinal()
                        || requestCode == PassportAction.bindMail.ordinal()) {
                    resultCode = NativeManager.getPassportResponse();
                    AGPDebugUtil.printInfo("resultCode = " + resultCode);

                    if (resultCode == ResultCode.SUCCESS.ordinal()) {
                        AGPDebugUtil.printInfo(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_29));

                        // After a successful bind, the first row of the local account database
                        // supplies the login type, account, uid and token that complete
                        // mAGPPlayer. The bound phone or email is then recorded according to which
                        // bind action answered.
                        AccountDatabase accountDB = new AccountDatabase(me);
                        Cursor cursor = accountDB.queryAccount();
                        if (cursor.moveToFirst()) {
                            mAGPPlayer.setAccountType("" + AccountType.EGLS.ordinal());

                            String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
                            mAGPPlayer.setLoginType(loginType);

                            String eglsAccount = cursor.getString(cursor.getColumnIndex("egls_account"));
                            mAGPPlayer.setEglsAccount(eglsAccount, false);

                            String eglsUid = cursor.getString(cursor.getColumnIndex("egls_uid"));
                            mAGPPlayer.setEglsUid(eglsUid);

                            String eglsToken = cursor.getString(cursor.getColumnIndex("egls_token"));
                            mAGPPlayer.setEglsToken(eglsToken);

                            if (requestCode == PassportAction.bindMobile.ordinal()) {
                                mAGPPlayer.setBindMobile(mAGPPlayer.getUserAccount(), false);
                            }
                            else if (requestCode == PassportAction.bindMail.ordinal()) {
                                mAGPPlayer.setBindEmail(mAGPPlayer.getUserAccount(), false);
                            }

                            mAGPPlayer.setChannelUid("");

                            //绑定成功以后清除账号数据库，存入当前账号信息
                            accountDB.deleteAll();
                            // The existing rows are then deleted, and insertAccount stores the
                            // player built above.
                            accountDB.deleteAccount(eglsAccount);
                            accountDB.updateAccount("egls_account", mAGPPlayer.getEglsAccount());
                            accountDB.insertAccount(mAGPPlayer);
                        }
                        // The cursor and the database are closed whether or not a row was found,
                        // and the steps after this run in both cases.
                        if (null != cursor) {
                            cursor.close();
                        }
                        accountDB.close();

                        // AGPHelper receives the updated player before the dialog is dismissed and
                        // the server message shown, and the screen then closes.
                        AGPHelper.getInstance().setAccountInfo(mAGPPlayer);
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());

                        closeSelf();
                    }
                    else if (resultCode == ResultCode.ACCOUNT_REPEAT.ordinal()) {
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                    else {
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                }
                else if (requestCode == PassportAction.login.ordinal()
                        || requestCode == PassportAction.queryAccount.ordinal()) {
                    // Login and account query results are handed to AGPHelper with the same
                    // player. This screen only manages its dialog and the isLogin flag.
                    AGPHelper.getInstance().handleLoginResponse(me, mAGPPlayer, requestCode, resultCode, NativeManager.getPassportMessage());

                    if (requestCode == PassportAction.login.ordinal()) {
                        // For login, the dialog is dismissed here only on failure; a queryAccount
                        // response dismisses it whatever its result.
                        if (resultCode != ResultCode.SUCCESS.ordinal()) {
                            mEglsProgress.dismiss();
                        }
                    }
                    else if (requestCode == PassportAction.queryAccount.ordinal()) {
                        mEglsProgress.dismiss();
                        if (resultCode == ResultCode.SUCCESS.ordinal()) {
                            // A successful query hides the frame and sets isLogin, after which
                            // back presses are ignored.
                            isLogin = true;
                            clNewAccountFrame.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * @brief 获取验证码的倒计时器
     * - onTick();     每秒更新获取验证码按钮的倒计时文字
     * - onFinish();   计时结束后恢复获取验证码按钮
     */
    private class NewAccountCDT extends CountDownTimer {

        /**
         * initData creates it with 60 * 1000 ms and a 1000 ms interval, which gives about sixty
         * ticks, one per second.
         */
        public NewAccountCDT(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // This restores the get-code view and clears isSend. It runs when the countdown ends
            // and also when the receiver calls it directly after a failed send.
            asmstvNewAccountGetVerifyCode.setClickable(true);
            asmstvNewAccountGetVerifyCode.setBackgroundResource(R.drawable.kr_103_3);
            asmstvNewAccountGetVerifyCode.setText(me.getString(com.norlavex.agp.R.string.egls_agp_newaccount_text_3));

            //允许重新发送验证码
            isSend = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the view unclickable and shows the whole seconds left between two
            // strings. For example, 45300 ms left gives 45300 / 1000 = 45.
            asmstvNewAccountGetVerifyCode.setClickable(false);
            asmstvNewAccountGetVerifyCode.setBackgroundResource(R.drawable.kr_103_3_1);
            asmstvNewAccountGetVerifyCode.setText(me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_34) + (millisUntilFinished / 1000) + me.getString(com.norlavex.agp.R.string.egls_agp_sys_tip_35));
        }
    }

    //endregion
}
