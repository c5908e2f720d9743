/*
 * Collects a real name and identity number, sends them to the native passport layer, and waits for
 * the outcome on a receiver registered for "com.norlavex.platform.RECEIVER" while the activity
 * lives. Result fields are not carried in the broadcast; the receiver reads the last request
 * action, response and message from NativeManager. A successful verification sets isComplete and
 * chains an account query with the current token, and that query's reply sets a success result and
 * closes. Failed verification and state codes 0 or 2 dismiss the progress dialog and toast. The
 * back key returns cancel or success depending on isComplete.
 */
package com.norlavex.platform.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPHelper;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsProgress;
import com.norlavex.support.utils.LogUtil;

/**
 * @file 实名制认证
 */
public class AGPAuthenticationActivity extends Activity implements View.OnClickListener{

	private ImageButton ibAuthenticationClose;
	private EditText etAuthenticationRealName; 
	private EditText etAuthenticationNumber;
	private Button btnAuthenticationSubmit;
	private AuthenticationReceiver mAuthenticationReceiver;
	/**
	 * Set only by the receiver after a successful verification; it blocks repeat submissions and
	 * selects the back-key result.
	 */
	private boolean isComplete;
	/**
	 * Tracks whether unregistering is still due, so onDestroy does not unregister twice.
	 */
	private boolean isRegisterReceiver;
	private EglsProgress mEglsProgress;
	
	private Activity me = null;
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		me = this;
		
		isComplete = false;
		isRegisterReceiver = false;
		mAuthenticationReceiver = new AuthenticationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norlavex.platform.RECEIVER");
		// From Android 13 an exported flag is required; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mAuthenticationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mAuthenticationReceiver, intentFilter);
		}
		isRegisterReceiver = true;
		
		// Built before any view exists because both onClick and the receiver call show or dismiss
		// on it without a null check.
		mEglsProgress = new EglsProgress(this);
		mEglsProgress.setMax(1);
		mEglsProgress.setCancelable(false);
		mEglsProgress.setVisibleProgress(false);
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews()
	{
		ibAuthenticationClose = findViewById(R.id.ib_authentication_close);
		ibAuthenticationClose.setOnClickListener(this);
		etAuthenticationRealName = findViewById(R.id.et_authentication_realname);
		etAuthenticationNumber = findViewById(R.id.et_authentication_number);
		btnAuthenticationSubmit = findViewById(R.id.btn_authentication_submit);
		btnAuthenticationSubmit.setOnClickListener(this);
	}
	
	/**
	 * 关闭自己
	 */
	private void closeSelf()
	{
		finish();
	}
	
	@Override
	public void onClick(View v) {
		String realName = "";
		String identityNumber = "";
		if(v.equals(ibAuthenticationClose))
		{
			closeSelf();
		}
		else if(v.equals(btnAuthenticationSubmit))
		{
			realName = etAuthenticationRealName.getText().toString();
			identityNumber = etAuthenticationNumber.getText().toString();
			mEglsProgress.setCancelable(false);
			mEglsProgress.show();
			
			// TextUtils.isEmpty treats null and "" alike, so both become ""; empty fields are
			// still submitted.
			if(TextUtils.isEmpty(realName))
			{
				realName = "";
			}
			if(TextUtils.isEmpty(identityNumber))
			{
				identityNumber = "";
			}
			// After success a further tap still shows the progress dialog but sends no new
			// request.
			if(!isComplete)
			{
				NativeManager.requestEglsIdentityCardVerify(realName, identityNumber);
			}
			
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogHelper.log("AGPAuthenticationActivity -> onCreate()");
		
		super.onCreate(savedInstanceState);
		
		initData();
		setContentView(R.layout.egls_agp_authentication_layout);
		initViews();
		
	}

	
	@Override
	protected void onDestroy() {
		LogHelper.log("AGPAuthenticationActivity -> onDestroy()");
		super.onDestroy();
		
		if(mAuthenticationReceiver != null && isRegisterReceiver)
		{
			// Unregister failures are swallowed; the flag and field are cleared only when
			// unregistering succeeds.
			try {
				this.unregisterReceiver(mAuthenticationReceiver);
				isRegisterReceiver = false;
				mAuthenticationReceiver = null;
			} catch (Exception e) {
				
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back press is handled here; auto-repeat events fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(!isComplete)
			{
				this.setResult(Constants.SDKAction.realNameAuthenticationCancel.ordinal());
				closeSelf();
			}
			else
			{
				// The event is consumed without finishing, so the screen stays open with a success
				// result set.
				this.setResult(Constants.SDKAction.realNameAuthenticationSuccess.ordinal());
			}
			handled = true;
		}
		else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	
	@Override
	protected void onPause() {
		LogHelper.log("AGPAuthenticationActivity -> onPause()");
		super.onPause();
		overridePendingTransition(0, 0); // 取消切换动画
	}




	/*
	 接收器
	 */
	private class AuthenticationReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 0 and is handled the same as state code 0.
			int stateCode = intent.getIntExtra("stateCode",0);
			LogHelper.log("AuthenticationReceiver -> onReceive():stateCode = " + stateCode);
			
			AGPDebugUtil.printInfo("stateCode = " + stateCode);
			if(stateCode == 2 || stateCode == 0)
			{
				mEglsProgress.dismiss();
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
				closeSelf();
			}
			else
			{
				// Both values come from the shared native state, not the intent, so they describe
				// whichever passport request finished last.
				int requestCode = NativeManager.getPassportRequestAction();
				LogHelper.log("AuthenticationReceiver -> onReceive():requestCode = " + requestCode);
				
				AGPDebugUtil.printInfo("requestCode = " + requestCode);
				int resultCode = NativeManager.getPassportResponse();
				LogHelper.log("AuthenticationReceiver -> onReceive():resultCode = " + resultCode);
				
				AGPDebugUtil.printInfo("resultCode = " + resultCode);
				if(requestCode == LoginConstants.PassportAction.realNameAuthentication.ordinal())
				{
					if(resultCode == LoginConstants.ResultCode.SUCCESS.ordinal()) 
					{
						isComplete = true;
						// The progress dialog stays up; the queryAccount reply handled below
						// dismisses it.
						NativeManager.requestEglsAccountQuery(AGPHelper.getInstance().getAccountInfo().getEglsToken());
						
					}
					else
					{
						isComplete = false;
						mEglsProgress.dismiss();
						me.setResult(Constants.SDKAction.realNameAuthenticationFailed.ordinal());
						LogUtil.toast(me, NativeManager.getPassportMessage());
					}
				}
				else if(requestCode == LoginConstants.PassportAction.queryAccount.ordinal())
				{
					// Either query outcome sets realNameAuthenticationSuccess and closes; only the
					// toast text comes from the native message.
					if(NativeManager.getPassportResponse() == LoginConstants.ResultCode.SUCCESS.ordinal())
					{
						mEglsProgress.dismiss();
						me.setResult(Constants.SDKAction.realNameAuthenticationSuccess.ordinal());
						LogUtil.toast(me, NativeManager.getPassportMessage());
						closeSelf();
						
					}
					else
					{
						mEglsProgress.dismiss();
						me.setResult(Constants.SDKAction.realNameAuthenticationSuccess.ordinal());
						LogUtil.toast(me, NativeManager.getPassportMessage());
						closeSelf();
					}
				}
			
			}
			
		}
	};

}
