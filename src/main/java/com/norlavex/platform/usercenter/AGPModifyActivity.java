/*
 * Changes the password of one stored account. initData loads the account row named by the
 * "userAccount" intent extra into a PlayerInfo and registers a receiver for
 * "com.norlavex.platform.RECEIVER"; the row must be loaded before a submit compares passwords.
 * Submit validates the three fields locally, checks the old password against the stored one, then
 * asks NativeManager to change it. When the receiver reads a successful changePassword reply it
 * clears the stored password, rewrites the row and returns ModifyPasswordSuccess after a re-login
 * tip. The close button returns ModifyPasswordCancel.
 */
package com.norlavex.platform.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norlavex.agp.R;
import com.norlavex.platform.banner.PlayerInfo;
import com.norlavex.platform.database.AccountDatabase;
import com.norlavex.platform.components.LogHelper;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.base.Constants;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.LogUtil;

/**
 *@file 账号修改界面
 */
public class AGPModifyActivity extends Activity implements  View.OnClickListener  {
	private Activity me;
	private EditText etModifyOldPassword;
	private EditText etModifyNewPassword;
	private EditText etModifyConfirmPassword;
	private Button btnModifySubmit;
	private String newPassword = null;
	
	private ImageButton ibModifyClose;
	private ModifyReceiver mModifyReceiver;
	private PlayerInfo mAGPPlayer = null;
	
	
	
	


	/**
	 * 初始化数据
	 */
	private void initData()
	{
		me = this;
		mModifyReceiver = new ModifyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norlavex.platform.RECEIVER");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(mModifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(mModifyReceiver, intentFilter);
		}
		
		// The whole screen depends on this extra; it is the key for the account lookup.
		Intent startIntent = getIntent();
		String userAccount = startIntent.getStringExtra("userAccount");
		mAGPPlayer = new PlayerInfo();
		setModifyAGPPlayer(userAccount);
		
		
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews()
	{
		ibModifyClose = findViewById(R.id.ib_modify_close);
		ibModifyClose.setOnClickListener(this);
		etModifyOldPassword = findViewById(R.id.et_modify_old_password);
		etModifyNewPassword = findViewById(R.id.et_modify_new_password);
		etModifyConfirmPassword = findViewById(R.id.et_modify_confirm_password);
		btnModifySubmit = findViewById(R.id.btn_modify_submit);
		btnModifySubmit.setOnClickListener(this);
	}
	
	
	/**
	 * 关闭自己
	 */
	private void closeSelf()
	{
		finish();
	}
	
	/**
	 * 设置当前登录账号
	 * @param userAccount
	 */
	private void setModifyAGPPlayer(String userAccount)
	{
		AccountDatabase db = new AccountDatabase(this);
		Cursor cursor = db.query("user_account", userAccount);
		
		// Only the first matching row is read; with no match mAGPPlayer keeps the values of a
		// freshly built PlayerInfo.
		if(cursor.moveToFirst())
		{
			String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
			this.mAGPPlayer.setAccountType(accountType);
			String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
			this.mAGPPlayer.setLoginType(loginType);
			this.mAGPPlayer.setUserAccount(userAccount, false);
			String eglsAccount = cursor.getString(cursor.getColumnIndex("egls_account"));
			this.mAGPPlayer.setEglsAccount(eglsAccount, false);
			String userPassword = cursor.getString(cursor.getColumnIndex("user_password"));
			this.mAGPPlayer.setUserPassword(userPassword, false);
			String eglsUid = cursor.getString(cursor.getColumnIndex("egls_uid"));
			this.mAGPPlayer.setEglsUid(eglsUid);
			String channelUid = cursor.getString(cursor.getColumnIndex("channel_uid"));
			this.mAGPPlayer.setChannelUid(channelUid);
			String eglsToken = cursor.getString(cursor.getColumnIndex("egls_token"));
			this.mAGPPlayer.setEglsToken(eglsToken);
			String channelToken = cursor.getString(cursor.getColumnIndex("channel_token"));
			this.mAGPPlayer.setChannelToken(channelToken);
		}
		if(cursor != null) cursor.close();
		db.close();
	}
	
	/**
	 * 提示重新登录，返回修改成功并关闭页面
	 * @param accountType 账号类型
	 */
	private void callbackReLogin(int accountType)
	{
		// Each listed account type maps to the same tip string; any other value leaves msg empty
		// and the toast shows no text.
		String msg = "";
		if(accountType == LoginConstants.AccountType.Quick.ordinal())
		{
			msg = this.getString(R.string.egls_agp_sys_tip_53);
		}
		else if(accountType == LoginConstants.AccountType.EGLS.ordinal())
		{
			msg = this.getString(R.string.egls_agp_sys_tip_53);
		}
		else if(accountType == LoginConstants.AccountType.GooglePlus.ordinal())
		{
			msg = this.getString(R.string.egls_agp_sys_tip_53);
		}
		else if(accountType == LoginConstants.AccountType.Facebook.ordinal())
		{
			msg = this.getString(R.string.egls_agp_sys_tip_53);
		}
		LogUtil.toast(me, msg);
		// The result is set before finish so the caller receives ModifyPasswordSuccess.
		this.setResult(Constants.SDKAction.ModifyPasswordSuccess.ordinal());
		closeSelf();
	}
	

	@Override
	public void onClick(View v) {
		if(v.equals(ibModifyClose))
		{
			this.setResult(Constants.SDKAction.ModifyPasswordCancel.ordinal());
			closeSelf();
		}
		else if(v.equals(btnModifySubmit))
		{
			String oldPassword = etModifyOldPassword.getText().toString();
			newPassword = etModifyNewPassword.getText().toString();
			String confirmPassword = etModifyConfirmPassword.getText().toString();
			
			// Checks run in order and the first failure toasts and stops; for example old "a", new
			// "b", confirm "c" passes the empty checks and stops at the mismatch with tip 56.
			if(oldPassword == null || oldPassword.equals(""))
			{
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_49));
			}
			else if( newPassword == null || newPassword.equals("")) 
			{
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_50));
			}
			else if( confirmPassword == null || confirmPassword.equals(""))
			{
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_52));
			}
			else if(!confirmPassword.equals(newPassword))
			{
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_56));
			}
			else if(AppUtil.deCode(mAGPPlayer.getUserPassword()).equals(oldPassword))
			{
				NativeManager.requestEglsPasswordModify(oldPassword, newPassword);
			}
			else
			{
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_55));
			}
		}
	}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogHelper.log("AGPModifyActivity -> onCreate");
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.egls_agp_modify_layout);
		initViews();
	}
	
	
	

	@Override
	protected void onDestroy() {
		LogHelper.log("AGPModifyActivity -> onDestroy");
		super.onDestroy();
		// The receiver is created in initData before any view, so it is non-null here whenever
		// onCreate ran.
		if(mModifyReceiver != null)
		{
			this.unregisterReceiver(mModifyReceiver);
		}
		
	}

	
	@Override
	protected void onPause() {
		LogHelper.log("AGPModifyActivity -> onPause");
		super.onPause();
		overridePendingTransition(0, 0); // 取消切换动画
	}


	/**
	 *  广播接收器，接收修改密码结果
	 *
	 */
	private class ModifyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int stateCode = intent.getIntExtra("stateCode", 0);
			LogHelper.log("ModifyReceiver -> onReceive:stateCode = " + stateCode);
			AGPDebugUtil.printInfo("stateCode = " + stateCode);
			// State codes 0 (also the default for a missing extra) or 2 only toast; the screen
			// stays open so the user can retry.
			if(stateCode == 2 || stateCode == 0)
			{
				LogUtil.toast(me, me.getString(R.string.egls_agp_sys_tip_5));
			}
			else
			{
				int requestCode = NativeManager.getPassportRequestAction();
				LogHelper.log("ModifyReceiver -> onReceive:requestCode = " + requestCode);
				AGPDebugUtil.printInfo("requestCode = " + requestCode);
				int resultCode = NativeManager.getPassportResponse();
				LogHelper.log("ModifyReceiver -> onReceive:resultCode = " + resultCode);
				AGPDebugUtil.printInfo("resultCode = " + resultCode);
				// Replies for any other passport action are ignored, as are non-success results
				// beyond the toast below.
				if(requestCode == LoginConstants.PassportAction.changePassword.ordinal())
				{
					if(resultCode == LoginConstants.ResultCode.SUCCESS.ordinal())
					{
						AGPDebugUtil.printInfo(me.getString(R.string.egls_agp_sys_tip_57));
						// The password is blanked before the row is rewritten, so the saved
						// account holds an empty password.
						mAGPPlayer.setUserPassword("", false);
						AccountDatabase db = new AccountDatabase(me);
						
						// 数据库修改
						db.open();
						// Delete then insert replaces the row stored under the user account with
						// the updated PlayerInfo.
						db.deleteAccount(mAGPPlayer.getUserAccount());
						db.insertAccount(mAGPPlayer);
						db.close();
						
						// account_type is held as a string and parsed to an int to compare with
						// the AccountType ordinals in callbackReLogin.
						callbackReLogin(Integer.parseInt(mAGPPlayer.getAccountType()));
					}
					else
					{
						LogUtil.toast(me, NativeManager.getPassportMessage());
					}
				}
			}
		}
	}
	
}
