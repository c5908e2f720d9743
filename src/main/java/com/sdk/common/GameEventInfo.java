package com.sdk.common;

/**
 * The latest player event that the game reported through the bridge.
 */
public class GameEventInfo
{
	public int eventType;
	public int serverId;
	public String serverName;
	public long accountId;
	public long playerId;
	public int playerLevel;
	public String playerName;
	public long playerCreateTime;
	public int vipLevel;
	public int soul;
	public int gold;
	public int charge;
	public String gangName;
}
