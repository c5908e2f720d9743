/*
 * Specializes the base bridge for the platform SDK reached through AGPManager. The SDK is
 * initialized when the Activity is created, and Activity lifecycle, permission and result
 * callbacks are forwarded to it. Login and payment are started on the UI thread through
 * _activity.runOnUiThread, and their listeners turn SDK results into the inherited On... messages
 * to Unity. A successful login stores the token and uid, which OnLoginSuccess packs into JSON for
 * the game. getInstance lazily creates a single shared instance.
 */
package com.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.components.LoginConstants;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.socialization.interfaces.OnAGSShareCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager extends CommonSDKManager
{
	private static SDKManager _instance = null;
	
	final int SHOW_CONVERSATION_VIP_LEVEL = 8;
	
	String _subChannelLabel = "";
	String _token = "";
	String _uid = "";
	HashMap<String,String> payMap = new HashMap<String, String>();
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SDKManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new SDKManager();
		}
		return _instance;
	}
	
	/**
	 * _platformType is sent as both channel and channelLabel in the login JSON; _subChannelLabel
	 * is sent as subChannelLabel and is also what GetChannelLabel returns.
	 */
	public SDKManager()
	{
		_platformType = "pf_egls";
		_subChannelLabel = "pf_egls_google";
		_notifyUrl = "";
	}
	
	@Override
	public void OnActivityCreate(Activity activity)
	{
		// Must come first, because the next lines read _activity, which the base method sets.
		super.OnActivityCreate(activity);
		
		// Stays "1" if the package lookup fails, so initSDK still runs; a versionCode of 37
		// becomes "37".
		String version="1";
		try
		{
			PackageInfo packageInfo=_activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			version=packageInfo.versionCode+"";
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		AGPManager.initSDK(_activity, version, new  AGPInitProcessListener() {		
			
			@Override
			public void onInitSDK(int code, String msg)
			{
				// Only code 0 counts as success; only then is channel sharing enabled, with a
				// callback that ignores share results.
				if(code == 0)
				{
					AGPManager.setOpenChannelShare(true, new OnAGSShareCallback()
					{
						
						@Override
						public void onShare(int requestCode, int resultCode, String message)
						{
						}
					});
				}
				else
				{
					Log.w(TAG, "Elgs Init failed!");
				}
			}
		});
		
	}
	
	@Override
	public void OnActivityResume()
	{
		super.OnActivityResume();
		
		AGPManager.onResume();
	}
	@Override
	public void OnActivityPause()
	{
		super.OnActivityPause();
		
		AGPManager.onPause();
	}
	@Override
	public void OnActivityNewIntent(Intent intent)
	{   
		super.OnActivityNewIntent(intent);
	     
		AGPManager.onNewIntent(intent);
	}
	
	/**
	 * This is not an override; the host Activity has to call it directly, and it passes the stored
	 * _activity to the SDK.
	 */
	public void OnActivityRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
	{
		 AGPManager.onRequestPermissionsResult(_activity, requestCode, permissions, grantResults);
	}
	
	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.OnActivityResult(requestCode, resultCode, data);
		AGPManager.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void OnActivityDestroy()
	{
		// Shuts the SDK down before the base class clears _activity, the reverse of the order in
		// OnActivityCreate.
		AGPManager.onDestroy();
		super.OnActivityDestroy();
	}
	
	@Override
	public void Init()
	{
		super.Init();
	}
	
	@Override
	public void Login(String callbackUrl)
	{
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passing true asks the SDK for automatic login.
				boolean isOpenAutoLogin = true;
				AGPManager.eglsLogin(isOpenAutoLogin, new AGPLoginProcessListener()
				{
					@Override
					public void onTokenFailure()
					{
						// A token failure logs the player out, which sends OnLogout to Unity.
						Logout();
						Log.d(TAG, "Elgs onTokenFailure!");
					}
					
					@Override
					public void onLoginProcess(final int code, String token, String uid, String msg)
					{
						// The int code is compared with the position of SUCCESS in
						// LoginConstants.ResultCode. Token and uid are stored before
						// OnLoginSuccess reads them.
						if( code == LoginConstants.ResultCode.SUCCESS.ordinal() )
						{
							_token = token;
							_uid = uid;
							OnLoginSuccess();
						}
						else
						{
							OnLoginFailed();
						}
						
					}
					
					@Override
					public void onLoginCancel()
					{
						// A cancelled login is reported to Unity the same way as a failed one.
						OnLoginFailed();
						Log.d(TAG, "Elgs onLoginCancel!");
					}
				});
			}
		});		
	}
	
	/**
     * 调用平台内购
     */
	@Override
    protected void PayImpl()
    {
		// The request is read now, as the next Pay call overwrites _payInfo before run() may start.
		final int price = _payInfo.price;
		final String sdkCommodityId = _payInfo.sdkCommodityId, commodityName = _payInfo.commodityName, customStr = _payInfo.customStr;
		_activity.runOnUiThread(new Runnable() { 
			@Override 
			public void run() {				
				String currentTime = System.currentTimeMillis() +"";
				// The current time in milliseconds is appended to customStr, so "order7" at 12345
				// gives "order712345" and each payment sends different extras.
				String extras = customStr+currentTime;
				// price is divided by 100 with integer division before it becomes text, so 650
				// gives "6".
				AGPManager.eglsPay(String.valueOf(price/100), sdkCommodityId, commodityName, extras, new AGPClientPayProcessListener()
				{
					
					@Override
					public void onClientPayFinish(String message)
					{
						// A finished payment reports success with an empty transaction id; errors
						// and cancels both report failure.
						OnPaySuccess("");						
					}
					
					@Override
					public void onClientPayError()
					{
						OnPayFailed("");
						
					}
					
					@Override
					public void onClientPayCancel()
					{
						OnPayFailed("");
					}
				});
			} 
		});
    }
	
    @Override
    public void Logout()
    {
    	// Sends OnLogout to Unity straight away; no SDK call is made.
    	OnLogout();
    }
    
    @Override
    protected void SendPlayerInfoImpl()
	{
    	// An unknown code gives null and matches no branch, so nothing is sent. Login and
    	// CreatePlayer both call onEnterGame and eventIgawCharacterSelect; CreatePlayer also calls
    	// eventIgawCharacterName, and the level events pass the stored levels.
    	TrackEventType trackEventType = TrackEventType.valueOf(_gameEventInfo.eventType);
    	if (trackEventType == TrackEventType.Login)
    	{
    		AGPManager.onEnterGame();
    		AGPManager.getIgawHelper().eventIgawCharacterSelect();
    	}
    	else if(trackEventType == TrackEventType.CreatePlayer)
    	{
    		AGPManager.onEnterGame();
    		AGPManager.getIgawHelper().eventIgawCharacterSelect();
    		AGPManager.getIgawHelper().eventIgawCharacterName();
    	}
    	else if(trackEventType == TrackEventType.VipLevelUp)
    	{
    		AGPManager.getIgawHelper().eventIgawVIPLevelUp(_gameEventInfo.vipLevel);
    	}
    	else if(trackEventType == TrackEventType.LevelUp)
    	{
    		AGPManager.getIgawHelper().eventIgawRoleLevelUp(_gameEventInfo.playerLevel);	
    	}
    	
	}
    
    @Override
    public void TrackEvent(int trackEventType)
	{	    	
		// Every code is logged under the "TTT" tag, but only OpenRechargeShop, code 8, reaches the
		// SDK.
		Log.d("TTT", "trackEventType "+trackEventType);
		TrackEventType eventType = TrackEventType.valueOf(trackEventType);
		if(eventType == TrackEventType.OpenRechargeShop)
		{
			AGPManager.getIgawHelper().eventIgawVisitShop();
		}
	}
    
    @Override
	public void OnLoginSuccess()
	{
		// userId and token come from the last successful login and are empty before one. If put
		// throws JSONException, nothing is sent to Unity.
		JSONObject jsonobj = new JSONObject();

		try
		{
			jsonobj.put("userId", _uid);
			jsonobj.put("token", _token);
			jsonobj.put("productCode", "");
			jsonobj.put("channel", _platformType);
			jsonobj.put("channelLabel", _platformType);
			jsonobj.put("subChannelLabel", _subChannelLabel);
			jsonobj.put("customParam", "");

			UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginSuccess", jsonobj.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
    
	@Override
	public String GetChannelLabel()
	{		
		// Returns the sub-channel label instead of the base class's _platformType.
		return _subChannelLabel;
	}
}
