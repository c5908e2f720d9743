/*
 * Shows the signed-in user's account screen with two tabs: one for bound mobile and email plus
 * password change, and one for recharge history. On creation it reads the stored account type and
 * user account from AccountDatabase and registers UserCenterReceiver. When logged in, it then
 * starts an account query. The receiver records the bound mobile and email from that reply and
 * picks a tab through changeUI. Choosing the recharge tab starts a pay query, whose reply the same
 * receiver parses into the list adapter. Bind and modify buttons open child activities whose
 * results either trigger a fresh account query or report a token failure.
 */
package com.norlavex.platform.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.adapter.RechargeRecordAdapter;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.DeviceInfo;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-tab user screen: security (bind mobile or email, change password) and recharge records.
 * Native passport calls report back through the "com.norlavex.platform.RECEIVER" broadcast handled by
 * UserCenterReceiver.
 */
public class AGPUserCenterActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this instance in initData. The receiver uses it for strings and toasts.
     */
    public Activity me;
    /**
     * Wait dialog shown while a native request is pending. The receiver dismisses it on stateCode
     * 0 or 2 and on each queryAccount and queryPay outcome; the LOGIN_FAIL path dismisses it
     * through callbackReLogin.
     */
    private EglsProgress mEglsProgress;
    /**
     * Kept so that onDestroy unregisters the same instance that initData registered.
     */
    private UserCenterReceiver mUserCenterReceiver;

    /**
     * Both values come from the first row of AccountDatabase in initData and stay null when there
     * is no row. accountType is held as text and compared with the EGLS ordinal turned into a
     * string, so an ordinal of 1 matches only "1".
     */
    private String userAccount;
    private String accountType;
    /**
     * Set from the account-query reply. It is true only when the returned mobile is non-empty and
     * not the literal text "null". It decides whether the mobile button opens a first bind or a
     * rebind.
     */
    private boolean isBindMobile = false;
    private boolean isBindMail = false;
    /**
     * Raw values from NativeManager. They are passed unmasked to AGPInfoBindActivity and masked
     * only for display in changeUI.
     */
    private String bindMobile;
    private String bindEmail;

    /**
     * View references filled by initViews after setContentView. changeUI reads all of them, so it
     * must not run before initViews has finished.
     */
    private ImageButton ibUserCenterClose;
    private EglsAutoScaleMinSizeTextView asmstvUserCenterSecurity;
    private EglsAutoScaleMinSizeTextView asmstvUserCenterRechargeRecord;
    private TextView tvUserCenterVersion;
    private TextView tvUserCenterNickname;
    private ImageView ivUserCenterBottomLine;
    private TextView tvUserCenterBottomTip;
    private ImageButton ibUserCenterBottomContact;
    private ImageButton ibUserCenterBottomModify;

    /**
     * Mobile-binding row. changeUI shows it on the security tab only when
     * EglsBase.isCNPublishment() holds.
     */
    private ImageView ivSecurityInfoBindMobileFrame;
    private ImageView ivSecurityInfoBindMobileIcon;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMobileTip;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMobileContent;
    private ImageButton ibSecurityInfoBindMobile;

    /**
     * Mail-binding row. It is shown on the security tab regardless of publishment.
     */
    private ImageView ivSecurityInfoBindMailFrame;
    private ImageView ivSecurityInfoBindMailIcon;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMailTip;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMailContent;
    private ImageButton ibSecurityInfoBindMail;

    private ListView lvRechargeRecordList;
    /**
     * Replaced by a new adapter on every non-empty pay reply, so the list always holds only the
     * latest query.
     */
    private RechargeRecordAdapter agpUserCenterRechargeRecordAdapter;

    /**
     * Order matters here. initData must create mEglsProgress and read accountType before initViews
     * calls changeUI(null), which uses accountType to show or hide the security tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.log("AGPUserCenterActivity -> onCreate()");
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.egls_agp_usercenter_layout);
        initViews();
        // 查询账号信息
        if (NativeManager.isLogin()) {
            // The dialog stays up until the account-query reply is handled; touches outside it
            // cannot dismiss it.
            mEglsProgress.setCanceledOnTouchOutside(false);
            mEglsProgress.show();
            // No result is returned here. The receiver later reads it back with requestCode equal
            // to the queryAccount ordinal.
            NativeManager.requestEglsAccountQuery(AGPHelper
                    .getInstance().getAccountInfo().getEglsAccount());
        }
    }

    @Override
    protected void onPause() {
        LogHelper.log("AGPUserCenterActivity -> onPause()");
        super.onPause();
        // Passing 0 for both animations turns off the transition as the screen leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        LogHelper.log("AGPUserCenterActivity -> onDestroy()");
        super.onDestroy();
        // Unregistering stops broadcasts from reaching this finished instance and its views.
        if (mUserCenterReceiver != null) {
            unregisterReceiver(mUserCenterReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event, with repeat count 0, closes the screen and consumes the key.
        // Held-key repeats and all other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            closeSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.log("AGPUserCenterActivity -> onActivityResult():requestCode = " + requestCode);
        LogHelper.log("AGPUserCenterActivity -> onActivityResult():resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are SDKAction ordinals, matching the codes onClick passes to
        // startActivityForResult. Result codes are also SDKAction ordinals, set by the child
        // activity.
        if (requestCode == Constants.SDKAction.Modify.ordinal()) {
            if (resultCode == Constants.SDKAction.ModifyPasswordSuccess.ordinal()) {
                // A successful password change ends the session: the login listener is told the
                // token failed, and the screen closes.
                AGPHelper.getInstance().getLoginListener().onTokenFailure();
                closeSelf();
            }
        } else if ((requestCode == Constants.SDKAction.BindEmail.ordinal())
                || (requestCode == Constants.SDKAction.ReBindEmail.ordinal())) {
            if ((resultCode == Constants.SDKAction.BindEmailSuccess.ordinal())
                    || (resultCode == Constants.SDKAction.ReBindEmailSuccess.ordinal())) {
                // After a successful email bind or rebind, the account is queried again. The
                // receiver then refreshes bindEmail and isBindMail and redraws the security tab.
                mEglsProgress.show();
                if (NativeManager.isLogin()) {
                    NativeManager.requestEglsAccountQuery(AGPHelper.getInstance()
                            .getAccountInfo().getEglsAccount());
                }
            }
        } else if ((requestCode == Constants.SDKAction.BindMobile.ordinal())
                || (requestCode == Constants.SDKAction.ReBindMobile.ordinal())) {
            if ((resultCode == Constants.SDKAction.BindMobileSuccess.ordinal())
                    || (resultCode == Constants.SDKAction.ReBindMobileSuccess.ordinal())) {
                // Same refresh as the email branch, for a successful mobile bind or rebind.
                mEglsProgress.show();
                if (NativeManager.isLogin()) {
                    NativeManager.requestEglsAccountQuery(AGPHelper.getInstance()
                            .getAccountInfo().getEglsAccount());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view with the stored widget fields, so only views wired in
        // initViews reach a branch.
        if (v.equals(ibUserCenterClose)) {
            closeSelf();
        } else if (v.equals(asmstvUserCenterSecurity)) {
            changeUI(asmstvUserCenterSecurity);
        } else if (v.equals(asmstvUserCenterRechargeRecord)) {
            changeUI(asmstvUserCenterRechargeRecord);
        } else if (v.equals(ibSecurityInfoBindMobile)) {
            Intent intent = new Intent(this, AGPInfoBindActivity.class);
            // Both values are sent either way; the bound state picks the mode. For example, when
            // isBindMobile is true the screen opens with ReBindMobile and isChangeBindMode true,
            // and onActivityResult then expects ReBindMobileSuccess.
            if (isBindMobile) {
                intent.putExtra("operationCode", Constants.SDKAction.ReBindMobile.ordinal());
                intent.putExtra("isChangeBindMode", true);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Constants.SDKAction.ReBindMobile.ordinal());
            } else {
                intent.putExtra("operationCode", Constants.SDKAction.BindMobile.ordinal());
                intent.putExtra("isChangeBindMode", false);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Constants.SDKAction.BindMobile.ordinal());
            }
        } else if (v.equals(ibSecurityInfoBindMail)) {
            Intent intent = new Intent(this, AGPInfoBindActivity.class);
            // Mirrors the mobile branch: isBindMail picks ReBindEmail with change mode, or
            // BindEmail without it.
            if (isBindMail) {
                intent.putExtra("operationCode", Constants.SDKAction.ReBindEmail.ordinal());
                intent.putExtra("isChangeBindMode", true);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Constants.SDKAction.ReBindEmail.ordinal());
            } else {
                intent.putExtra("operationCode", Constants.SDKAction.BindEmail.ordinal());
                intent.putExtra("isChangeBindMode", false);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Constants.SDKAction.BindEmail.ordinal());
            }
        } else if (v.equals(ibUserCenterBottomModify)) {
            Intent intent = new Intent(this, AGPModifyActivity.class);
            // userAccount may be null when AccountDatabase returned no row.
            intent.putExtra("userAccount", userAccount);
            startActivityForResult(intent, Constants.SDKAction.Modify.ordinal());
        } else if (v.equals(ibUserCenterBottomContact)) {
            // Passes a fixed number string to DeviceInfo.dial; this button is visible only on the
            // recharge tab in CN publishment.
            DeviceInfo.dial(this, "4001234567");
        }
    }

    /**
     * Handles every broadcast with the platform receiver action on the main thread, so it can
     * touch views and the dialog directly.
     */
    private class UserCenterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0, which falls into the abort branch below together with
            // stateCode 2.
            int stateCode = intent.getIntExtra("stateCode", 0);
            LogHelper.log("UserCenterReceiver -> onReceive():stateCode = " + stateCode);
            AGPDebugUtil
                    .printInfo("stateCode = " + stateCode);
            if ((stateCode == 2)
                    || (stateCode == 0)) {
                mEglsProgress.dismiss();
                LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
            } else {
                // The request and response codes are read from NativeManager rather than from the
                // intent, so the branch taken depends on the native state at delivery time.
                int requestCode = NativeManager.getPassportRequestAction();
                LogHelper.log("UserCenterReceiver -> onReceive():requestCode = " + requestCode);
                AGPDebugUtil
                        .printInfo("requestCode = " + requestCode);
                int resultCode = NativeManager.getPassportResponse();
                LogHelper.log("UserCenterReceiver -> onReceive():resultCode = " + resultCode);
                AGPDebugUtil.printInfo("resultCode = " + resultCode);
                // Only queryAccount and queryPay replies are handled. Any other request code
                // leaves the dialog as it is.
                if (requestCode == LoginConstants.PassportAction.queryAccount.ordinal()) {
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        NativeManager.getLoginPassportAccountId();
                        NativeManager.getAccountRegisterTime();
                        NativeManager.getAccountDeviceId();
                        bindMobile = NativeManager.getAccountMobile();
                        // The literal text "null" counts as empty, so a mobile reported as "null"
                        // is shown as unbound and offers a first bind.
                        if (TextUtils.isEmpty(bindMobile) || bindMobile.equals("null")) {
                            isBindMobile = false;
                        } else {
                            isBindMobile = true;
                        }
                        bindEmail = NativeManager.getAccountMail();
                        if (TextUtils.isEmpty(bindEmail) || bindEmail.equals("null")) {
                            isBindMail = false;
                        } else {
                            isBindMail = true;
                        }
                        mEglsProgress.dismiss();
                        // Only EGLS accounts land on the security tab. Any other type, or a null
                        // type, opens recharge records, which also starts a pay query.
                        if ((accountType != null)
                                && (accountType.equals(LoginConstants.AccountType.EGLS.ordinal() + ""))) {
                            changeUI(asmstvUserCenterSecurity);
                        } else {
                            changeUI(asmstvUserCenterRechargeRecord);
                        }
                    } else if (resultCode == LoginConstants.ResultCode.LOGIN_FAIL.ordinal()) {
                        AGPDebugUtil
                                .printInfo(me.getString(R.string.egls_agp_sys_tip_7));
                        // The stored type text is parsed back to an int only to pick the account
                        // name inside the re-login message.
                        callbackReLogin(Integer.parseInt(accountType));
                    } else {
                        mEglsProgress.dismiss();
                        // For any other result, the native side's own message is shown as the
                        // toast.
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                } else if (requestCode == LoginConstants.PassportAction.queryPay.ordinal()) {
                    if (resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) {
                        AGPDebugUtil.printInfo(me
                                .getString(R.string.egls_agp_sys_tip_58));
                        // The pay result is plain text with one record per newline and
                        // comma-separated fields in the order: order id, date, cost, status. For
                        // example, "A1,d1,6,ok" fills all four keys, while a line with fewer than
                        // four fields becomes a record of empty strings.
                        String content = NativeManager.getQueryPayResult();
                        LogHelper.log("pay result content = " + content);
                        if (!TextUtils.isEmpty(content)) {
                            String[] lines = content.split("\n");
                            if (lines != null) {
                                LogHelper.log("pay result sum  = " + lines.length);
                            } else {
                                LogHelper.log("pay result sum  = 0");
                            }
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < lines.length; i++) {
                                Map<String, Object> rechargeRecord = new HashMap<String, Object>();

                                String[] fields = lines[i].split(",");
                                // Fields after the fourth are ignored, so extra trailing columns
                                // do not shift the mapping.
                                if (fields.length >= 4) {
                                    // Every record gets channelType 1, whichever branch fills the
                                    // remaining keys.
                                    rechargeRecord.put("channelType", 1);
                                    rechargeRecord.put("purchaseOrder", fields[0]);
                                    rechargeRecord.put("purchaseDate", fields[1]);
                                    rechargeRecord.put("purchaseCost", fields[2]);
                                    rechargeRecord.put("purchaseStatus", fields[3]);
                                } else {
                                    rechargeRecord.put("channelType", 1);
                                    rechargeRecord.put("purchaseOrder", "");
                                    rechargeRecord.put("purchaseDate", "");
                                    rechargeRecord.put("purchaseCost", "");
                                    rechargeRecord.put("purchaseStatus", "");
                                }
                                list.add(rechargeRecord);
                            }
                            LogHelper.log("pay result list  = " + list.size());
                            // The list can still be empty here. Content made only of newlines
                            // splits into zero lines, because split drops trailing empty strings,
                            // so the no-records tip appears.
                            if (list.size() == 0) {
                                LogUtil.toast(me, me
                                        .getString(R.string.egls_agp_sys_tip_59));
                            } else {
                                agpUserCenterRechargeRecordAdapter = new RechargeRecordAdapter(
                                        me, list);
                                agpUserCenterRechargeRecordAdapter.notifyDataSetChanged();
                                // Setting the new adapter replaces any earlier records rather than
                                // appending to them.
                                lvRechargeRecordList.setAdapter(agpUserCenterRechargeRecordAdapter);
                            }
                        } else {
                            LogUtil.toast(me, me
                                    .getString(R.string.egls_agp_sys_tip_59));
                        }
                        // Reached after both the empty and the non-empty content paths, so the
                        // dialog closes whichever tip or list was shown.
                        mEglsProgress.dismiss();
                    } else {
                        mEglsProgress.dismiss();
                        LogUtil.toast(me, NativeManager.getPassportMessage());
                    }
                }
            }
        }
    }

    private void initData() {
        // Sets me, which the receiver uses for strings and toasts, before anything can deliver a
        // broadcast to it.
        me = this;
        // 注册程序内部广播
        mUserCenterReceiver = new UserCenterReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norlavex.platform.RECEIVER");
        registerReceiver(mUserCenterReceiver, filter);
        // 处理用户基础信息
        AccountDatabase accountDatabase = new AccountDatabase(this);
        Cursor cursor = accountDatabase.queryAccount();
        // Only the first row is read. With no row, accountType stays null, changeUI(null) hides
        // the security tab, and the account reply opens recharge records.
        if ((cursor != null) && (cursor.moveToFirst())) {
            accountType = cursor.getString(cursor.getColumnIndex("account_type"));
            userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
        }
        // The cursor and the database are closed straight away, since the two strings are copied
        // into fields.
        if (cursor != null) {
            cursor.close();
        }
        accountDatabase.close();
        // 初始化进度条控件
        mEglsProgress = new EglsProgress(this);
        mEglsProgress.setMax(1);
        // Not cancelable, so the dialog closes only through the receiver's or callbackReLogin's
        // dismiss calls.
        mEglsProgress.setCancelable(false);
        mEglsProgress.setVisibleProgress(false);
    }

    private void initViews() {
        // Only the close, tab, modify, contact and bind buttons get this activity as click
        // listener; taps on the other views do nothing.
        ibUserCenterClose = findViewById(R.id.ib_usercenter_close);
        ibUserCenterClose.setOnClickListener(this);
        asmstvUserCenterSecurity = findViewById(R.id.asmstv_usercenter_security);
        asmstvUserCenterSecurity.setOnClickListener(this);
        asmstvUserCenterRechargeRecord = findViewById(R.id.asmstv_usercenter_rechargerecord);
        asmstvUserCenterRechargeRecord.setOnClickListener(this);

        tvUserCenterVersion = findViewById(R.id.tv_usercenter_version);
        tvUserCenterNickname = findViewById(R.id.tv_usercenter_nickname);
        ivUserCenterBottomLine = findViewById(R.id.iv_usercenter_bottomline);
        tvUserCenterBottomTip = findViewById(R.id.tv_usercenter_bottomtip);
        ibUserCenterBottomModify = findViewById(R.id.ib_usercenter_bottommodify);
        ibUserCenterBottomModify.setOnClickListener(this);
        ibUserCenterBottomContact = findViewById(R.id.ib_usercenter_bottomcontact);
        ibUserCenterBottomContact.setOnClickListener(this);

        ivSecurityInfoBindMobileFrame = findViewById(R.id.iv_security_infobind_mobile_frame);
        ivSecurityInfoBindMobileIcon = findViewById(R.id.iv_security_infobind_mobile_icon);
        asmstvSecurityInfoBindMobileTip = findViewById(R.id.asmstv_security_infobind_mobile_tip);
        asmstvSecurityInfoBindMobileContent = findViewById(R.id.asmstv_security_infobind_mobile_content);
        ibSecurityInfoBindMobile = findViewById(R.id.ib_security_infobind_mobile);
        ibSecurityInfoBindMobile.setOnClickListener(this);

        ivSecurityInfoBindMailFrame = findViewById(R.id.iv_security_infobind_mail_frame);
        ivSecurityInfoBindMailIcon = findViewById(R.id.iv_security_infobind_mail_icon);
        asmstvSecurityInfoBindMailTip = findViewById(R.id.asmstv_security_infobind_mail_tip);
        asmstvSecurityInfoBindMailContent = findViewById(R.id.asmstv_security_infobind_mail_content);
        ibSecurityInfoBindMail = findViewById(R.id.ib_security_infobind_mail);
        ibSecurityInfoBindMail.setOnClickListener(this);

        lvRechargeRecordList = findViewById(R.id.lv_rechargerecord_list);

        // The null argument only sets the version, the nickname and the security tab's visibility.
        // Tab content is chosen once the account-query reply arrives.
        changeUI(null);
    }

    /**
     * Redraws the screen for one state. Null gives the initial state, the security view shows the
     * binding rows, and the recharge view hides them and starts a pay query. Every call also
     * rewrites the version and nickname text.
     */
    private void changeUI(View v) {
        tvUserCenterVersion.setText("V4.3.60");
        // The nickname shown is the egls uid; when it is empty, the encoded egls account is
        // decoded and shown.
        if (FormatUtil.isEmpty(AGPHelper.getInstance().getAccountInfo().getEglsUid())) {
            tvUserCenterNickname.setText(AppUtil.deCode(AGPHelper.getInstance().getAccountInfo().getEglsAccount()));
        } else {
            tvUserCenterNickname.setText(AGPHelper.getInstance().getAccountInfo().getEglsUid());
        }

        if (v == null) {
            if ((accountType != null)
                    && (accountType.equals(LoginConstants.AccountType.EGLS.ordinal() + ""))) {
                asmstvUserCenterSecurity.setVisibility(View.VISIBLE);
            } else {
                asmstvUserCenterSecurity.setVisibility(View.GONE);
            }
        } else if (v.equals(asmstvUserCenterSecurity)) {
            asmstvUserCenterSecurity.setBackgroundColor(Color.parseColor("#FF6600"));
            asmstvUserCenterRechargeRecord.setBackgroundColor(Color.TRANSPARENT);
            ivSecurityInfoBindMailFrame.setVisibility(View.VISIBLE);
            ivSecurityInfoBindMailIcon.setVisibility(View.VISIBLE);
            asmstvSecurityInfoBindMailTip.setVisibility(View.VISIBLE);
            asmstvSecurityInfoBindMailContent.setVisibility(View.VISIBLE);
            ibSecurityInfoBindMail.setVisibility(View.VISIBLE);
            lvRechargeRecordList.setVisibility(View.GONE);
            // Outside CN publishment the mobile row is left as it is, so it keeps whatever
            // visibility the layout or an earlier recharge-tab call gave it.
            if (EglsBase.isCNPublishment()) {
                ivSecurityInfoBindMobileFrame.setVisibility(View.VISIBLE);
                ivSecurityInfoBindMobileIcon.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindMobileTip.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindMobileContent.setVisibility(View.VISIBLE);
                ibSecurityInfoBindMobile.setVisibility(View.VISIBLE);
                // A bound mobile is shown masked and its button switches to the rebind image. That
                // button is offered only when isOverVersion2("4.3") holds; otherwise it is
                // INVISIBLE, which hides it but keeps its space in the layout.
                if (isBindMobile) {
                    String mobile = FormatUtil.hidePhoneNumber(bindMobile);
                    asmstvSecurityInfoBindMobileContent.setText(mobile);
                    ibSecurityInfoBindMobile.setImageResource(com.norlavex.support.R.drawable.kr_132);
                    if (AGPHelper.getInstance().isOverVersion2("4.3")) {
                        ibSecurityInfoBindMobile.setVisibility(View.VISIBLE);
                    } else {
                        ibSecurityInfoBindMobile.setVisibility(View.INVISIBLE);
                    }
                } else {
                    asmstvSecurityInfoBindMobileContent.setText(getString(R.string.egls_agp_text_unbind));
                    ibSecurityInfoBindMobile.setImageResource(com.norlavex.support.R.drawable.kr_131);
                }
            }
            // Same rules as the mobile row. The unbound mail button uses its own image, kr_129,
            // where the unbound mobile button uses kr_131.
            if (isBindMail) {
                String email = FormatUtil.hideEmail(bindEmail);
                asmstvSecurityInfoBindMailContent.setText(email);
                ibSecurityInfoBindMail.setImageResource(com.norlavex.support.R.drawable.kr_132);
                if (AGPHelper.getInstance().isOverVersion2("4.3")) {
                    ibSecurityInfoBindMail.setVisibility(View.VISIBLE);
                } else {
                    ibSecurityInfoBindMail.setVisibility(View.INVISIBLE);
                }
            } else {
                asmstvSecurityInfoBindMailContent.setText(getString(R.string.egls_agp_text_unbind));
                ibSecurityInfoBindMail.setImageResource(com.norlavex.support.R.drawable.kr_129);
            }
            // The security tab shows the password-modify button and hides the contact button.
            tvUserCenterBottomTip.setVisibility(View.VISIBLE);
            ivUserCenterBottomLine.setVisibility(View.VISIBLE);
            ibUserCenterBottomContact.setVisibility(View.GONE);
            ibUserCenterBottomModify.setVisibility(View.VISIBLE);
        } else if (v.equals(asmstvUserCenterRechargeRecord)) {
            asmstvUserCenterSecurity.setBackgroundColor(Color.TRANSPARENT);
            asmstvUserCenterRechargeRecord.setBackgroundColor(Color.parseColor("#FF6600"));
            ivSecurityInfoBindMobileFrame.setVisibility(View.GONE);
            ivSecurityInfoBindMobileIcon.setVisibility(View.GONE);
            asmstvSecurityInfoBindMobileTip.setVisibility(View.GONE);
            asmstvSecurityInfoBindMobileContent.setVisibility(View.GONE);
            ibSecurityInfoBindMobile.setVisibility(View.GONE);
            ivSecurityInfoBindMailFrame.setVisibility(View.GONE);
            ivSecurityInfoBindMailIcon.setVisibility(View.GONE);
            asmstvSecurityInfoBindMailTip.setVisibility(View.GONE);
            asmstvSecurityInfoBindMailContent.setVisibility(View.GONE);
            ibSecurityInfoBindMail.setVisibility(View.GONE);
            lvRechargeRecordList.setVisibility(View.VISIBLE);
            // On the recharge tab, the bottom tip, line and contact button appear only in CN
            // publishment, and the modify button is always hidden.
            if (EglsBase.isCNPublishment()) {
                tvUserCenterBottomTip.setVisibility(View.VISIBLE);
                ivUserCenterBottomLine.setVisibility(View.VISIBLE);
                ibUserCenterBottomContact.setVisibility(View.VISIBLE);
                ibUserCenterBottomModify.setVisibility(View.GONE);
            } else {
                tvUserCenterBottomTip.setVisibility(View.GONE);
                ivUserCenterBottomLine.setVisibility(View.GONE);
                ibUserCenterBottomContact.setVisibility(View.GONE);
                ibUserCenterBottomModify.setVisibility(View.GONE);
            }
            // Each visit to the recharge tab queries again. queryPay runs on AGPHelper's executor
            // rather than inline, and its reply reaches the receiver, which fills the list and
            // dismisses this dialog.
            mEglsProgress.show();
            AGPHelper.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    NativeManager.queryPay();
                }
            });
        }
    }

    private void closeSelf() {
        // All close paths (close button, back key and successful password change) end here, after
        // which onDestroy unregisters the receiver.
        finish();
    }

    /**
     * 回调Token失效，要求用户重新登录
     *
     * @param accountType 账号类型
     */
    private void callbackReLogin(int accountType) {
        // The message is a leading tip, then an account-type name, then a trailing tip. A type
        // matching none of the four ordinals leaves the middle part out.
        String message = getString(R.string.egls_agp_sys_tip_3);
        if (accountType == LoginConstants.AccountType.Quick.ordinal()) {
            message += getString(R.string.egls_agp_text_guest);
        } else if (accountType == LoginConstants.AccountType.EGLS.ordinal()) {
            message += getString(R.string.egls_agp_text_egls);
        } else if (accountType == LoginConstants.AccountType.GooglePlus.ordinal()) {
            message += getString(R.string.egls_agp_text_google);
        } else if (accountType == LoginConstants.AccountType.Facebook.ordinal()) {
            message += getString(R.string.egls_agp_text_facebook);
        }
        message += getString(R.string.egls_agp_sys_tip_4);
        LogUtil.toast(me, message);
        mEglsProgress.dismiss();
        // The token failure is reported to the login listener; unlike a password change, this path
        // does not finish the screen.
        AGPHelper.getInstance().getLoginListener().onTokenFailure();
    }
}
