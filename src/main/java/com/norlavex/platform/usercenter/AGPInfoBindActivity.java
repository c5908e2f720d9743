/*
 * Binds a mobile number or email to the current account, or replaces one already bound, as
 * selected by the operation code in the launching intent. initData reads the intent extras and
 * registers a broadcast receiver, and changeUI then fills the two input rows for one of two steps
 * chosen by isPassCaptcha: verify a stored contact, or enter a new one. Clicks on the code button
 * and the submit button fire NativeManager requests whose results arrive only as broadcasts. The
 * receiver reads the request and response codes back from NativeManager, advances the screen or
 * saves the account change, sets a result and finishes. A 60-second countdown locks the code
 * button after each send.
 */
package com.norlavex.platform.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.components.LoginConstants.PassportAction;
import com.norlavex.platform.components.LoginConstants.ResultCode;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.base.Constants.SDKAction;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

public class AGPInfoBindActivity extends Activity implements View.OnClickListener {

	/**
	 * Points to this activity once initData runs, and is null before that. The receiver and the
	 * timer use it to load strings, show toasts, set the result and finish.
	 */
	Activity me;

	// 客户端通知操作码
	private int clientAction = SDKAction.none.ordinal();
	/**
	 * Read from the intent. It decides between the rebind and the plain bind requests on submit,
	 * and between the rebind and bind action codes sent with a captcha request, which the receiver
	 * later matches.
	 */
	private boolean isChangeBindMode = false;
	/**
	 * False means the screen is in the verify step for an already stored contact. True means the
	 * user types a new contact. initData sets it, and only a successful captchaValidate broadcast
	 * flips it from false to true.
	 */
	private boolean isPassCaptcha = false;
	// 当前绑定信息是否已完成
	private boolean isBindFinished = false;

	/********************************************** 自动填入的数据 ***************************************************/

	private String authCode = "";
	/**
	 * Starts from the intent extra, or the empty string when that is missing, and is overwritten
	 * by the code typed in the verify step. It is passed with every bind and rebind request.
	 */
	private String captcha = "";
	/**
	 * The contact currently in use. In the verify step it is the stored mobile or email, shown
	 * masked. In the enter step it is the raw text of the first input. After a bind succeeds, the
	 * receiver writes this value into the account.
	 */
	private String bindInfo;
	/**
	 * Both stored contacts are replaced by intent extras in initData, so either may end up null
	 * when the extra is absent.
	 */
	private String bindMobile = "";
	private String bindEmail = "";

	/********************************************** 界面元素 ***************************************************/

	// 信息绑定视图
	private TextView tvInfoBindTitle;
	/**
	 * The first row holds the contact, masked and disabled in the verify step. The second row
	 * always takes the code the user typed.
	 */
	private EditText etInfoBindInputFirst;
	private ImageView ivInfoBindInputFirst;
	private EditText etInfoBindInputSecond;
	private ImageView ivInfoBindInputSecond;
	/**
	 * The control that requests a code. BindInfoCDT makes it unclickable while the countdown runs.
	 */
	private EglsAutoScaleMinSizeTextView asmstvInfoBindGetVerifyCode;
	private Button btnInfoBindSubmit;

	private ImageButton ibInfoBindClose;
	private TextView tvInfoBindChange;

	private BindInfoBroadcastReceiver mBindInfoBroadcastReceiver;
	/**
	 * Created once in initData and reused by every send, so a new start while running restarts the
	 * 60-second count.
	 */
	private BindInfoCDT mBindInfoCDT;
	/**
	 * Shown only around bind and rebind submits, and dismissed by the receiver.
	 */
	private EglsProgress mEglsProgress;

	/********************************************** 功能函数区域 ***************************************************/

	// 改变界面组件显示
	private void changeUI(View view) {
		// Called with null from initViews, and again after validation passes, to rebuild the whole
		// screen from clientAction, isPassCaptcha and the stored contacts. Called with
		// tvInfoBindChange after onClick has swapped bindInfo, to redraw only the icons and the
		// masked text.
		if (view == null) {
			// 判断是否需要显示变更按钮,即变更是否显示
			if (!FormatUtil.isEmpty(bindMobile) && !FormatUtil.isEmpty(bindEmail)) {
				// The switch link is shown only when both contacts are stored, since only then is
				// there another contact to switch to.
				tvInfoBindChange.setVisibility(View.VISIBLE);
				tvInfoBindChange.setText(getString(R.string.egls_agp_bindinfo_text_3));
			} else {
				tvInfoBindChange.setVisibility(View.GONE);
			}
			// For a clientAction that matches none of the four bind actions, only the switch
			// link's visibility is set here.
			if (clientAction == SDKAction.BindMobile.ordinal() || clientAction == SDKAction.ReBindMobile.ordinal()) {
				// 手机绑定或重新绑定
				if (isPassCaptcha) {
					// 通过验证码校验后输入新的绑定信息
					tvInfoBindChange.setVisibility(View.GONE);
					tvInfoBindTitle.setText(getString(R.string.egls_agp_bindinfo_text_4));
					ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_117_1);
					ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_112_1);
					// The first input is re-enabled and cleared so the user can type a new number.
					// The hint replaces the masked value shown in the verify step.
					etInfoBindInputFirst.setEnabled(true);
					etInfoBindInputFirst.setText("");
					etInfoBindInputFirst.setHint(getString(R.string.egls_agp_bindemobile_hint_1));
					etInfoBindInputSecond.setText("");
				} else {
					// 待验证;展示已绑定的信息
					tvInfoBindTitle.setText(getString(R.string.egls_agp_bindinfo_text_1));
					// Even for a mobile action, a stored email is verified first whenever one
					// exists. For example, with both stored, bindInfo becomes the email, and the
					// switch link lets the user move to the mobile.
					if (FormatUtil.isEmpty(bindEmail)) {
						bindInfo = bindMobile;
						ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_117_1);
						ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_112_1);
						etInfoBindInputFirst.setText(FormatUtil.hidePhoneNumber(bindInfo));
					} else {
						bindInfo = bindEmail;
						ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_114_1);
						ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_118_1);
						etInfoBindInputFirst.setText(FormatUtil.hideEmail(bindInfo));
					}
					// Disabled so the masked text cannot be edited. Requests use bindInfo, not
					// this field's text.
					etInfoBindInputFirst.setEnabled(false);
					etInfoBindInputSecond.setText("");
				}
			} else if (clientAction == SDKAction.BindEmail.ordinal() || clientAction == SDKAction.ReBindEmail.ordinal()) {
				// 邮箱绑定或重新绑定
				if (isPassCaptcha) {
					// 通过验证码校验后输入新的绑定信息
					tvInfoBindChange.setVisibility(View.GONE);
					tvInfoBindTitle.setText(getString(R.string.egls_agp_bindinfo_text_5));
					ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_114_1);
					ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_118_1);
					etInfoBindInputFirst.setEnabled(true);
					etInfoBindInputFirst.setText("");
					etInfoBindInputFirst.setHint(getString(R.string.egls_agp_bindemail_hint_1));
					etInfoBindInputSecond.setText("");
				} else {
					// 待验证;展示已绑定的信息
					tvInfoBindTitle.setText(getString(R.string.egls_agp_bindinfo_text_1));
					// Mirror of the mobile case: for an email action, a stored mobile is preferred
					// whenever one exists.
					if (FormatUtil.isEmpty(bindMobile)) {
						bindInfo = bindEmail;
						ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_114_1);
						ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_118_1);
						etInfoBindInputFirst.setText(FormatUtil.hideEmail(bindInfo));
					} else {
						bindInfo = bindMobile;
						ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_117_1);
						ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_112_1);
						etInfoBindInputFirst.setText(FormatUtil.hidePhoneNumber(bindInfo));
					}
					etInfoBindInputFirst.setEnabled(false);
					etInfoBindInputSecond.setText("");
				}
			}
		} else if (view.equals(tvInfoBindChange)) {
			// 根据当前绑定信息的类型显示图标
			if (FormatUtil.isEmail(bindInfo)) {
				// The icons follow the format of bindInfo rather than clientAction. A value that
				// is neither an email nor a phone number leaves the screen unchanged.
				ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_114_1);
				ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_118_1);
				etInfoBindInputFirst.setText(FormatUtil.hideEmail(bindInfo));
				etInfoBindInputSecond.setText("");
			} else if (FormatUtil.isPhoneNumber(bindInfo)) {
				ivInfoBindInputFirst.setBackgroundResource(com.norlavex.support.R.drawable.kr_117_1);
				ivInfoBindInputSecond.setBackgroundResource(com.norlavex.support.R.drawable.kr_112_1);
				etInfoBindInputFirst.setText(FormatUtil.hidePhoneNumber(bindInfo));
				etInfoBindInputSecond.setText("");
			}
		}
	}

	// 初始化数据
	private void initData() {
		me = this;
		// The extra holds an SDKAction ordinal. It defaults to none, which matches no branch in
		// changeUI or onClick.
		clientAction = this.getIntent().getIntExtra("operationCode", SDKAction.none.ordinal());
		isChangeBindMode = this.getIntent().getBooleanExtra("isChangeBindMode", false);
		bindMobile = this.getIntent().getStringExtra("bind_mobile");
		bindEmail = this.getIntent().getStringExtra("bind_email");
		captcha = this.getIntent().getStringExtra("captcha");
		if (FormatUtil.isEmpty(captcha)) {
			captcha = "";
		}
		// 60000 ms total with a 1000 ms step gives one label update per second until the button
		// unlocks.
		mBindInfoCDT = new BindInfoCDT(60000L, 1000L);
		mBindInfoBroadcastReceiver = new BindInfoBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norlavex.platform.RECEIVER");
		// From Android 13 the flagged overload is used. RECEIVER_NOT_EXPORTED keeps broadcasts
		// from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mBindInfoBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mBindInfoBroadcastReceiver, intentFilter);
		}
		if (AGPHelper.getInstance().isOverVersion2("4.3")) {
			// 满足条件的版本在已有绑定信息时需先校验验证码
			if (FormatUtil.isEmpty(bindEmail) && FormatUtil.isEmpty(bindMobile)) {
				// With neither contact stored there is nothing to verify against, so the screen
				// opens directly in the enter step.
				isPassCaptcha = true;
			} else {
				isPassCaptcha = false;
			}
		} else {
			// 不符合条件的版本直接进行操作
			isPassCaptcha = true;
		}
		// 初始化进度条
		mEglsProgress = new EglsProgress(this);
		// Not cancellable, so the user cannot dismiss it while a bind or rebind request is
		// pending.
		mEglsProgress.setMax(1);
		mEglsProgress.setCancelable(false);
		mEglsProgress.setVisibleProgress(false);
	}

	// 初始化控件并进行绑定事件
	private void initViews() {
		// Must run after setContentView, because findViewById needs the inflated layout and
		// changeUI(null) at the end needs the data from initData.
		ibInfoBindClose = findViewById(R.id.ib_infobind_close);
		ibInfoBindClose.setOnClickListener(this);
		tvInfoBindTitle = findViewById(R.id.tv_infobind_title);
		etInfoBindInputFirst = findViewById(R.id.et_infobind_input_first);
		ivInfoBindInputFirst = findViewById(R.id.iv_infobind_input_first);
		etInfoBindInputSecond = findViewById(R.id.et_infobind_input_second);
		ivInfoBindInputSecond = findViewById(R.id.iv_infobind_input_second);
		asmstvInfoBindGetVerifyCode = findViewById(R.id.asmstv_infobind_get_verifycode);
		asmstvInfoBindGetVerifyCode.setOnClickListener(this);
		btnInfoBindSubmit = findViewById(R.id.btn_infobind_submit);
		btnInfoBindSubmit.setOnClickListener(this);
		tvInfoBindChange = findViewById(R.id.tv_infobind_change);
		tvInfoBindChange.setOnClickListener(this);
		// 改变界面组件显示
		changeUI(null);
	}

	@Override
	public void onClick(View view) {
		String toast = "";
		if (view.equals(ibInfoBindClose)) {
			this.finish();
		} else if (view.equals(tvInfoBindChange)) {
			// 切换已保存的信息
			if (FormatUtil.isPhoneNumber(bindInfo)) {
				bindInfo = bindEmail;
			} else if (FormatUtil.isEmail(bindInfo)) {
				bindInfo = bindMobile;
			}
			changeUI(tvInfoBindChange);
		} else if (view.equals(btnInfoBindSubmit)) {
			// In the verify step only the code from the second input is sent. The outcome returns
			// to the receiver as a captchaValidate request code.
			if (!isPassCaptcha) {
				// 直接校验验证码
				captcha = etInfoBindInputSecond.getText().toString();
				if (!TextUtils.isEmpty(captcha)) {
					NativeManager.requestEglsCaptchaValidate(captcha);
				} else {
					toast = me.getString(R.string.egls_agp_sys_tip_11);
					LogUtil.toast(me, toast);
				}
			} else {
				// 校验绑定信息及验证码
				bindInfo = etInfoBindInputFirst.getText().toString();
				if (TextUtils.isEmpty(bindInfo)) {
					if (clientAction == SDKAction.BindMobile.ordinal()
							|| clientAction == SDKAction.ReBindMobile.ordinal()) {
						toast = getString(R.string.egls_agp_sys_tip_19);
					} else if (clientAction == SDKAction.BindEmail.ordinal()
							|| clientAction == SDKAction.ReBindEmail.ordinal()) {
						toast = getString(R.string.egls_agp_sys_tip_20);
					}
					LogUtil.toast(me, toast);
				} else {
					if (clientAction == SDKAction.BindMobile.ordinal()
							|| clientAction == SDKAction.ReBindMobile.ordinal()) {
						if (!FormatUtil.isPhoneNumber(bindInfo)) {
							toast = getString(R.string.egls_agp_sys_tip_21);
							LogUtil.toast(me, toast);
							return;
						}
					} else if (clientAction == SDKAction.BindEmail.ordinal()
							|| clientAction == SDKAction.ReBindEmail.ordinal()) {
						if (!FormatUtil.isEmail(bindInfo)) {
							toast = getString(R.string.egls_agp_sys_tip_22);
							LogUtil.toast(me, toast);
							return;
						}
					}
					// authCode is the code sent to the new contact. captcha, from the verify step
					// or the intent, goes along with it.
					authCode = etInfoBindInputSecond.getText().toString();
					if (!TextUtils.isEmpty(authCode)) {
						if (clientAction == SDKAction.BindMobile.ordinal()
								|| clientAction == SDKAction.ReBindMobile.ordinal()) {
							// The progress dialog cannot be cancelled. It is dismissed only in the
							// receiver, when a bind or rebind result or a failed request arrives.
							mEglsProgress.show();
							// 绑定手机号
							if (isChangeBindMode) {
								// 重新绑定
								NativeManager.requestEglsMobileRebind(authCode, captcha);
							} else {
								// 直接绑定
								NativeManager.requestEglsMobileBind(bindInfo, "", authCode, captcha);
							}
						} else if (clientAction == SDKAction.BindEmail.ordinal()
								|| clientAction == SDKAction.ReBindEmail.ordinal()) {
							// Same as the mobile branch: the dialog stays until the receiver gets
							// a mail bind or rebind result, or a failed request.
							mEglsProgress.show();
							// 绑定邮箱号
							if (isChangeBindMode) {
								// 重新绑定
								NativeManager.requestEglsMailRebind(authCode, captcha);
							} else {
								// 直接绑定
								NativeManager.requestEglsMailBind(bindInfo, "", authCode, captcha);
							}
						}
					} else {
						toast = getString(R.string.egls_agp_sys_tip_11);
						LogUtil.toast(me, toast);
					}
				}
			}
		} else if (view.equals(asmstvInfoBindGetVerifyCode)) {
			// In the verify step the code goes to the stored contact held in bindInfo. The action
			// ordinal is sent as a string so that the receiver can tell the bind and rebind sends
			// apart.
			if (!isPassCaptcha) {
				// 向已绑定的手机或邮箱发送验证码
				LogHelper.debug("isChangeBindMode = " + isChangeBindMode);
				if (FormatUtil.isPhoneNumber(bindInfo)) {
					// The countdown starts before the request. A failed send only raises a toast
					// in the receiver, so the button stays locked until the timer runs out.
					mBindInfoCDT.start();
					if (isChangeBindMode) {
						NativeManager.requestEglsCaptchaSend(bindInfo, "MOBILE",
								PassportAction.captchaSendForMobileRebind.ordinal() + "");
					} else {
						NativeManager.requestEglsCaptchaSend(bindInfo, "MOBILE",
								PassportAction.captchaSendForMobileBind.ordinal() + "");
					}
				} else if (FormatUtil.isEmail(bindInfo)) {
					mBindInfoCDT.start();
					if (isChangeBindMode) {
						NativeManager.requestEglsCaptchaSend(bindInfo, "MAIL",
								PassportAction.captchaSendForMailRebind.ordinal() + "");
					} else {
						NativeManager.requestEglsCaptchaSend(bindInfo, "MAIL",
								PassportAction.captchaSendForMailBind.ordinal() + "");
					}
				}
			} else {
				// 获取安全验证码
				bindInfo = etInfoBindInputFirst.getText().toString();
				// In the enter step the timer starts and a request is sent only for a non-empty
				// contact that matches the format for clientAction. Otherwise a matching toast is
				// shown.
				if (!TextUtils.isEmpty(bindInfo)) {
					if (clientAction == SDKAction.BindMobile.ordinal()
							|| clientAction == SDKAction.ReBindMobile.ordinal()) {
						if (FormatUtil.isPhoneNumber(bindInfo)) {
							mBindInfoCDT.start();
							NativeManager.requestEglsMobileVerifyForBind(bindInfo);
						} else {
							toast = getString(R.string.egls_agp_sys_tip_21);
							LogUtil.toast(me, toast);
						}
					} else if (clientAction == SDKAction.BindEmail.ordinal()
							|| clientAction == SDKAction.ReBindEmail.ordinal()) {
						if (FormatUtil.isEmail(bindInfo)) {
							mBindInfoCDT.start();
							NativeManager.requestEglsMailVerifyForBind(bindInfo);
						} else {
							toast = getString(R.string.egls_agp_sys_tip_22);
							LogUtil.toast(me, toast);
						}
					}
				} else {
					if (clientAction == SDKAction.BindMobile.ordinal()
							|| clientAction == SDKAction.ReBindMobile.ordinal()) {
						toast = getString(R.string.egls_agp_sys_tip_19);
					} else if (clientAction == SDKAction.BindEmail.ordinal()
							|| clientAction == SDKAction.ReBindEmail.ordinal()) {
						toast = getString(R.string.egls_agp_sys_tip_20);
					}
					LogUtil.toast(me, toast);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogHelper.info(AGPInfoBindActivity.class.getSimpleName() + " -> onCreate()");
		super.onCreate(savedInstanceState);
		// initData comes before setContentView, and initViews after it, so changeUI sees both the
		// loaded data and the inflated views.
		initData();
		setContentView(R.layout.egls_agp_infobind_layout);
		initViews();
	}

	@Override
	protected void onDestroy() {
		LogHelper.info(AGPInfoBindActivity.class.getSimpleName() + " -> onDestroy()");
		super.onDestroy();
		// Unregisters the receiver registered in initData. The timer is cancelled so that no
		// further tick touches the views of a destroyed activity.
		if (mBindInfoBroadcastReceiver != null) {
			this.unregisterReceiver(mBindInfoBroadcastReceiver);
		}
		mBindInfoCDT.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press, not auto-repeats. A result is set only for the plain
		// BindMobile and BindEmail actions. The back press is consumed after finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// isBindFinished keeps its initial false in the code shown, so the cancel results are
			// the ones set.
			if (isBindFinished) {
				// 当前绑定信息已完成
				if (clientAction == SDKAction.BindMobile.ordinal()) {
					// 绑定手机节点
					this.setResult(SDKAction.BindMobileSuccess.ordinal());
				} else if (clientAction == SDKAction.BindEmail.ordinal()) {
					// 绑定邮箱节点
					this.setResult(SDKAction.BindEmailSuccess.ordinal());
				}
			} else {
				// 当前绑定信息未完成
				if (clientAction == SDKAction.BindMobile.ordinal()) {
					// 绑定手机节点
					this.setResult(SDKAction.BindMobileCancel.ordinal());
				} else if (clientAction == SDKAction.BindEmail.ordinal()) {
					// 绑定邮箱节点
					this.setResult(SDKAction.BindEmailCancel.ordinal());
				}
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		LogHelper.info(AGPInfoBindActivity.class.getSimpleName() + " -> onPause()");
		super.onPause();
		// Passing 0 for both animations removes the transition when the activity goes away.
		overridePendingTransition(0, 0);
	}

	/********************************************** 广播接收 ***************************************************/

	private class BindInfoBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.norlavex.platform.RECEIVER")) {
				// stateCode defaults to 0 when the extra is absent. Both 0 and 2 are handled as a
				// request with no usable result, and any other value leads to reading the outcome
				// from NativeManager.
				int stateCode = intent.getIntExtra("stateCode", 0);
				LogHelper.info(BindInfoBroadcastReceiver.class.getSimpleName() + " -> onReceive():stateCode = " + stateCode);
				AGPDebugUtil.printInfo("stateCode = " + stateCode);
				if (stateCode == 2 || stateCode == 0) {
					// 请求未得到有效结果
					mEglsProgress.dismiss();
					LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
				} else {
					// The request code tells which native request this broadcast answers. It is
					// compared against PassportAction ordinals, and a code that matches no branch
					// is ignored.
					int requestCode = NativeManager.getPassportRequestAction();
					LogHelper.info(BindInfoBroadcastReceiver.class.getSimpleName() + " -> onReceive():requestCode = "
							+ requestCode);
					AGPDebugUtil.printInfo("requestCode = " + requestCode);
					int responseCode = NativeManager.getPassportResponse();
					LogHelper.info(BindInfoBroadcastReceiver.class.getSimpleName() + " -> onReceive():responseCode = "
							+ responseCode);
					AGPDebugUtil.printInfo("responseCode = " + responseCode);
					if (requestCode == PassportAction.captchaValidate.ordinal()) {
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_12));
							// The move to the enter step happens here. The timer is cancelled and
							// onFinish is called directly, because CountDownTimer.cancel does not
							// run onFinish, so the button unlocks for sending a code to the new
							// contact.
							isPassCaptcha = true;
							// 停止倒计时
							mBindInfoCDT.cancel();
							mBindInfoCDT.onFinish();
							changeUI(null);
						} else {
							// A failed validation keeps the verify step, and the server message is
							// shown.
							isPassCaptcha = false;
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.captchaSendForMobileBind.ordinal()
						|| requestCode == PassportAction.captchaSendForMobileRebind.ordinal()) {
						// 发送短信验证码以绑定手机号码
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							// A successful send only logs, since the countdown already started on
							// the click.
							AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_12));
						} else {
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.sendMobileAuthCode.ordinal()) {
						// 获取短信验证码
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_12));
						} else {
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.bindMobile.ordinal()) {
						// 绑定手机号码
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							// bindInfo here is the number typed in the first input. It is saved to
							// the account info, and that stored value is written to column extra_1
							// of the account's database row.
							String eglsAccount = AGPHelper.getInstance().getAccountInfo().getEglsAccount();
							AGPHelper.getInstance().getAccountInfo().setBindMobile(bindInfo, true);
							ContentValues values = new ContentValues();
							values.put("extra_1", AGPHelper.getInstance().getAccountInfo().getBindMobile());
							AccountDatabase database = new AccountDatabase(me);
							// eglsAccount is read before the account info is changed, and the row
							// is updated by that value.
							database.update(values, "egls_account", new String[] { eglsAccount });
							database.close();
							// The result is set before finish so that the caller receives
							// BindMobileSuccess. The dialog is dismissed before the activity
							// closes.
							me.setResult(SDKAction.BindMobileSuccess.ordinal());
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
							me.finish();
						} else {
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.mobileRebind.ordinal()) {
						// 重新绑定手机号码
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							String eglsAccount = AGPHelper.getInstance().getAccountInfo().getEglsAccount();
							// The stored login account is decoded with AppUtil.deCode before the
							// comparison. If the login is a phone number that differs from the new
							// number, the login is replaced as well.
							String userAccount = AppUtil.deCode(AGPHelper.getInstance().getAccountInfo().getUserAccount());
							if (FormatUtil.isPhoneNumber(userAccount)) {
								if (!userAccount.equals(bindInfo)) {
									// 当前登录账号为手机号账号时，账号同步为新手机号
									AGPHelper.getInstance().getAccountInfo().setUserAccount(bindInfo, true);
								}
							}
							AGPHelper.getInstance().getAccountInfo().setBindMobile(bindInfo, true);
							ContentValues values = new ContentValues();
							// user_account is written on every successful rebind, even when the
							// login did not change, using the value getUserAccount returns.
							values.put("user_account", AGPHelper.getInstance().getAccountInfo().getUserAccount());
							values.put("extra_1", AGPHelper.getInstance().getAccountInfo().getBindMobile());
							AccountDatabase database = new AccountDatabase(me);
							database.update(values, "egls_account", new String[] { eglsAccount });
							database.close();
							me.setResult(SDKAction.ReBindMobileSuccess.ordinal());
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
							me.finish();
						} else {
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.captchaSendForMailBind.ordinal()
						|| requestCode == PassportAction.captchaSendForMailRebind.ordinal()) {
						// 发送邮箱验证码以绑定邮箱
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_12));
						} else {
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.sendMailAuthCode.ordinal()) {
						// 获取邮箱验证码
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_12));
						} else {
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.bindMail.ordinal()) {
						// 绑定邮箱
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							// Email counterpart of the mobile bind: the new address goes to the
							// account info and to column extra_2.
							String eglsAccount = AGPHelper.getInstance().getAccountInfo().getEglsAccount();
							AGPHelper.getInstance().getAccountInfo().setBindEmail(bindInfo, true);
							ContentValues values = new ContentValues();
							values.put("extra_2", AGPHelper.getInstance().getAccountInfo().getBindEmail());
							AccountDatabase database = new AccountDatabase(me);
							database.update(values, "egls_account", new String[] { eglsAccount });
							database.close();
							me.setResult(SDKAction.BindEmailSuccess.ordinal());
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
							me.finish();
						} else {
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					} else if (requestCode == PassportAction.mailRebind.ordinal()) {
						// 重新绑定邮箱
						if (responseCode == ResultCode.SUCCESS.ordinal()) {
							String eglsAccount = AGPHelper.getInstance().getAccountInfo().getEglsAccount();
							// Mirrors the mobile rebind. A login that is an email different from
							// the new address is replaced by it.
							String userAccount = AppUtil.deCode(AGPHelper.getInstance().getAccountInfo().getUserAccount());
							if (FormatUtil.isEmail(userAccount)) {
								if (!userAccount.equals(bindInfo)) {
									// 当前登录账号为邮箱账号时，账号同步为新邮箱
									AGPHelper.getInstance().getAccountInfo().setUserAccount(bindInfo, true);
								}
							}
							AGPHelper.getInstance().getAccountInfo().setBindEmail(bindInfo, true);
							ContentValues values = new ContentValues();
							values.put("user_account", AGPHelper.getInstance().getAccountInfo().getUserAccount());
							values.put("extra_2", AGPHelper.getInstance().getAccountInfo().getBindEmail());
							AccountDatabase database = new AccountDatabase(me);
							database.update(values, "egls_account", new String[] { eglsAccount });
							database.close();
							// ReBindEmailSuccess is set before finish, as in the other success
							// branches.
							me.setResult(SDKAction.ReBindEmailSuccess.ordinal());
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
							me.finish();
						} else {
							mEglsProgress.dismiss();
							LogUtil.toast(me, NativeManager.getPassportMessage());
						}
					}
				}
			}
		}
	}

	/********************************************** 倒计时 ***************************************************/

	private class BindInfoCDT extends CountDownTimer {

		/**
		 * The arguments are the total length and the tick interval in milliseconds, 60000 and 1000
		 * from initData.
		 */
		public BindInfoCDT(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the clickable button and its label. It runs when the countdown ends, and
			// also when the receiver calls it after validation passes.
			asmstvInfoBindGetVerifyCode.setClickable(true);
			asmstvInfoBindGetVerifyCode.setBackgroundResource(com.norlavex.support.R.drawable.kr_103_3);
			asmstvInfoBindGetVerifyCode.setText(me.getString(R.string.egls_agp_bindinfo_text_2));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Locks the button and shows the remaining whole seconds by integer division. For
			// example, 59400 ms left shows 59, between the two surrounding strings.
			asmstvInfoBindGetVerifyCode.setClickable(false);
			asmstvInfoBindGetVerifyCode.setBackgroundResource(com.norlavex.support.R.drawable.kr_103_3_1);
			asmstvInfoBindGetVerifyCode.setText(me.getString(R.string.egls_agp_sys_tip_34) + millisUntilFinished / 1000
					+ me.getString(R.string.egls_agp_sys_tip_35));
		}
	}
}
