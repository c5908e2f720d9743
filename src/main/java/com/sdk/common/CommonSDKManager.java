/*
 * Defines a base bridge between a Unity game and a platform SDK. Public methods take calls from
 * the game, copy payment and player data into the shared _payInfo and _gameEventInfo holders, then
 * call the protected PayImpl or SendPlayerInfoImpl hooks, which are empty here and are overridden
 * by subclasses such as SDKManager. Results go back to the game through
 * UnityPlayer.UnitySendMessage aimed at the object named by UNITY_OBJECT. Lifecycle methods keep
 * the current Activity in _activity: Init or OnActivityCreate sets it, and OnActivityDestroy
 * clears it. A pair of flags lets SkipVideo refuse the first skip request while a video plays.
 */
package com.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class CommonSDKManager 
{
	public final String CURRENCY = "星钻";
	protected final String TAG = "Unity";
	/**
	 * Name of the Unity GameObject that every UnitySendMessage call in these classes targets;
	 * Unity delivers a message only to an object with exactly this name.
	 */
	protected final String UNITY_OBJECT = "SDK_Object";
	protected final int GAME_RATE = 10;
	
	/**
	 * Returned by GetChannelLabel in this class and set by subclass constructors; it stays empty
	 * until one does.
	 */
	protected String _platformType = "";
	protected String _notifyUrl = "";
	
	/**
	 * Reused request holders: each Pay or SendPlayerInfo call overwrites the fields it sets before
	 * calling its hook, so a hook must read them before the next call arrives.
	 */
	protected PayInfo _payInfo = new PayInfo();
	protected GameEventInfo _gameEventInfo = new GameEventInfo();
	
	protected Activity _activity;
	
	/**
	 * _isPlayingVideo is set by SetIsPlayingVideo; _isSkipVideo records whether a skip has already
	 * been refused for the current video.
	 */
	boolean _isPlayingVideo = false;
	boolean _isSkipVideo = false;
	
	/**
	 * Maps the int codes that ShowCenter takes. valueOf(int) is an overload beside the built-in
	 * valueOf(String), and it returns null for any code other than 0 or 1.
	 */
	public enum UserCenterType
	{			
		BBS(0),
		VPlayer(1);		
		
		public static UserCenterType valueOf(int type)
		{
			UserCenterType centerType = null;
			switch (type)
			{
			case 0:
				centerType = BBS;
				break;			
			case 1:
				centerType = VPlayer;
				break;
			}
			return centerType;
		}
		
		private int value = 0;
		private UserCenterType(int value) 
		{			
			this.value = value; 
		}
		public int value() { return this.value; }
	}
	
    /**
     * Int codes passed from the game to TrackEvent and stored in GameEventInfo.eventType.
     * valueOf(int) maps 0 through 8 onto the constants in order and returns null outside that
     * range, so callers that compare with == match nothing for an unknown code.
     */
    enum TrackEventType
    {
        None(0),
        GameUpdateStart(1),
        GameUpdateFinished(2),
        Login(3),
        CreatePlayer(4),
        LevelUp(5),
        VipLevelUp(6),
        QuitGame(7),
        OpenRechargeShop(8),
    	;
        
        public static TrackEventType valueOf(int type)
        {
        	TrackEventType trackEventType = null;
			switch (type)
			{
			case 0:
				trackEventType = None;
				break;				
			case 1:
				trackEventType = GameUpdateStart;
				break;
			case 2:
				trackEventType = GameUpdateFinished;
				break;
			case 3:
				trackEventType = Login;
				break;
			case 4:
				trackEventType = CreatePlayer;
				break;
			case 5:
				trackEventType = LevelUp;
				break;
			case 6:
				trackEventType = VipLevelUp;
				break;
			case 7:
				trackEventType = QuitGame;
				break;
			case 8:
				trackEventType = OpenRechargeShop;
				break;
			}
			return trackEventType;
        }
        
        private int value = 0;
        
        private TrackEventType(int value)
        {
        	this.value = value;
        }
        
        public int value() { return this.value; }
        /**
         * ToString with a capital T is a separate method, not an override of toString; it returns
         * the numeric code as text, so LevelUp gives "5".
         */
        public String ToString() { return String.valueOf(this.value); }
    }

    /**
     * valueOf(int) maps 0 through 8 to Standard through THB and returns null otherwise; each
     * constant's value() is its own name as text, so 3 gives HKD with value "HKD".
     */
    enum CurrencyType
    {
    	Standard		("Standard"),
    	CNY			("CNY"),  //人民币
        USD			("USD"),
        HKD			("HKD"),
        TWD			("TWD"),
        MYR			("MYR"),
        SGD			("SGD"),
        IDR			("IDR"),    //印尼盾
        THB			("THB")     //泰铢
        ;
        
        public static CurrencyType valueOf(int type)
        {
            if(0 == type)
            {
                return Standard;
            }
            else if(1 == type)
            {
            	return CNY;
            }
            else if(2 == type)
            {
            	return USD;
            }
            else if(3 == type)
            {
            	return HKD;
            }
            else if(4 == type)
            {
            	return TWD;
            }
            else if(5 == type)
            {
            	return MYR;
            }
            else if(6 == type)
            {
            	return SGD;
            }
            else if(7 == type)
            {
            	return IDR;
            }
            else if(8 == type)
            {
            	return THB;
            }
            
            return null;
        }
        
        private String value = "Standard";    
        private CurrencyType(String value)
        {
        	this.value = value;
        }
        public String value() { return this.value; }
        public String ToString() { return String.valueOf(this.value); }
    }   

    public GameEventInfo GetGameEventInfo()
    {
        return _gameEventInfo;
    }
    
	/**
	 * Takes the Activity that Unity is running now; OnActivityCreate later replaces it with the
	 * Activity it is given.
	 */
	public void Init()
	{
		_activity = UnityPlayer.currentActivity;
	}

	/**
	 * Does nothing here; SDKManager supplies the platform login and reports back through
	 * OnLoginSuccess or OnLoginFailed.
	 */
	public void Login(String callbackUrl)
	{		
	}
	
    /**
     * Short form of Pay. It sets soulCount to 0 and platformId to "" so that no value from an
     * earlier, longer call survives, then hands off to PayImpl.
     */
    public void Pay(int price
    		, int currencyType
    		, int commodityId
    		, String commodityName
    		, String sdkCommodityId
    		, int count    		
    		, String customStr
    		, String callbackUrl)
    {
        _payInfo.price = price;
        _payInfo.currencyType = currencyType;
        _payInfo.commodityId = commodityId;
        _payInfo.sdkCommodityId = sdkCommodityId;
		_payInfo.commodityName = commodityName;
        _payInfo.count = count;
        _payInfo.soulCount = 0;
        _payInfo.customStr = customStr;
        _payInfo.callbackUrl = callbackUrl;
        _payInfo.platformId = "";
        
        PayImpl();
    }

    /**
     * Full form of Pay: all ten fields set here are overwritten before PayImpl runs, so PayImpl
     * sees only this request's values for them.
     */
    public void Pay(int price
    		, int currencyType
    		, int commodityId
    		, String commodityName
    		, String sdkCommodityId
    		, int count    		
    		, int soulCount
    		, String customStr
    		, String callbackUrl
    		, String platformId)
    {
        _payInfo.price = price;
        _payInfo.currencyType = currencyType;
        _payInfo.commodityId = commodityId;
        _payInfo.sdkCommodityId = sdkCommodityId;
		_payInfo.commodityName = commodityName;
        _payInfo.count = count;
        _payInfo.soulCount = soulCount;
        _payInfo.customStr = customStr;
        _payInfo.callbackUrl = callbackUrl;
        _payInfo.platformId = platformId;
        
        PayImpl();
    }
    
    /**
     * Hook for the actual purchase; it is empty here, so Pay on this base class only records the
     * request.
     */
    protected void PayImpl() {
    }

    public void Logout()
    {
    }
    
    public void OnLogout()
    {
    	UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLogout", "");
    }
    
    public void ShowCenter(int centerType)
    {
    }
    
    /**
     * Reports success without any login step. In this class OnLoginSuccess is empty, so nothing
     * reaches Unity unless a subclass overrides it.
     */
    public void LoginRapidly()
    {
    	OnLoginSuccess();
    }
    
    /**
     * Copies every argument into the shared _gameEventInfo, then calls SendPlayerInfoImpl, which
     * reads the event from there rather than from parameters.
     */
    public void SendPlayerInfo(int eventType
    		, int serverId
    		, String serverName
    		, long accountId
    		, long playerId
    		, int playerLevel
    		, String playerName
    		, long playerCreateTime
    		, int vipLevel
    		, int soul
    		, int gold
    		, int charge	
    		, String gangName)
	{
		_gameEventInfo.eventType 	= eventType;
		_gameEventInfo.serverId 	= serverId;
		_gameEventInfo.serverName 	= serverName;
		_gameEventInfo.accountId 	= accountId;
		_gameEventInfo.playerId 	= playerId;
		_gameEventInfo.playerLevel 	= playerLevel;
		_gameEventInfo.playerName 	= playerName;
		_gameEventInfo.playerCreateTime 	= playerCreateTime;
		_gameEventInfo.vipLevel 	= vipLevel;
		_gameEventInfo.soul 	    = soul;
		_gameEventInfo.gold 	    = gold;
		_gameEventInfo.charge 	    = charge;
		_gameEventInfo.gangName 	= gangName;
		
		SendPlayerInfoImpl();
	}

    /**
     * Short form: fills accountId, gold and charge with 0 and forwards to the full overload.
     */
    public void SendPlayerInfo(int eventType
    		, int serverId
    		, String serverName
    		, long playerId
    		, int playerLevel
    		, String playerName
    		, long playerCreateTime
    		, int vipLevel
    		, int soul	
    		, String gangName)
    {
        SendPlayerInfo(eventType
        		, serverId
        		, serverName
        		, 0
        		, playerId
        		, playerLevel
        		, playerName
        		, playerCreateTime
        		, vipLevel
        		, soul
        		, 0
        		, 0
        		, gangName);
    }    
    
	protected void SendPlayerInfoImpl()
	{
	}
    
    public void TrackEvent(int trackEventType)
	{
	}
    
    public void OnGameLoginSuccess(String uid)
    {
    }
    
	public void OnLoginSuccess()
	{
	}
	
	public void OnLoginFailed()
	{
    	UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnLoginFailed", "");
	}

	/**
	 * The transaction id becomes the message argument; SDKManager passes "" here.
	 */
	public void OnPaySuccess(String transactionId)
	{
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPaySuccess", transactionId);
	}
	public void OnPayFailed(String transactionId)
	{
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnPayFailed", transactionId);
	}

	public void OnApplicationPause(boolean ispaused)
	{
	}
	
	/**
	 * Sends OnNo3rdExiterProvide with an empty argument; unlike OnQuitGame it does not call
	 * ReleaseResource.
	 */
	public void QuitGame()
	{
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnNo3rdExiterProvide", "");
	}
	
	public void OnQuitGame()
	{
		// Resources are released before Unity is told, so the game reacts to OnQuitGame only after
		// cleanup has run.
		ReleaseResource();
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnQuitGame", "");
	}

	public String GetChannelLabel()
	{
		return _platformType;
	}
	public void ReleaseResource()
	{
	}
	public void ShowFloatWindow(boolean isShow)
	{
	}
	
	public void OnApplicationCreate(Application application)
	{
	}
	
	public void OnActivityCreate(Activity activity)
	{
		_activity = activity;
	}
	public void OnActivityStart()
	{
	}
	public void OnActivityRestart()
	{
	}
	public void OnActivityResume()
	{
	}
	public void OnActivityPause()
	{
	}
	public void OnActivityStop()
	{
	}
	/**
	 * Clears the stored Activity; Init or OnActivityCreate has to run again before any code that
	 * uses _activity.
	 */
	public void OnActivityDestroy()
	{
		_activity = null;
	}
	public void OnActivityNewIntent(Intent intent)
	{   
	}
	public void OnActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	public void onSaveInstanceState(Bundle outState)
	{
	}
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
	}
	public void onBackPressed()
	{
	}
	
	public void SetIsPlayingVideo(boolean isPlayingVideo)
	{
		_isPlayingVideo = isPlayingVideo;
		// Each change of play state re-arms the guard, so SkipVideo refuses the first skip of
		// every new video.
		_isSkipVideo = false;
	}
	public boolean GetIsPlayingVideo()
	{
		return _isPlayingVideo;
	}
	
	/**
	 * Returns true when a skip is allowed. While a video plays, the first call sets _isSkipVideo
	 * and returns false, and the second returns true. When no video plays it returns true at once.
	 */
	public boolean SkipVideo()
	{
		if(_isPlayingVideo)
		{
			if(!_isSkipVideo)
			{
				_isSkipVideo = true;	// 首次调用不跳过视频
				return false;
			}			
		}
		return true;
	}
	
	public void ExitGameProcess()
	{
	}
	//充值成功
	public void RechargeSuccess(int count)
	{
	}
}
