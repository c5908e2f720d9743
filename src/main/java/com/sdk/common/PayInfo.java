package com.sdk.common;

/**
 * The latest pay request that the game made through the bridge.
 */
public class PayInfo
{
	public int price;
	public int currencyType;
	public int commodityId;
	public String commodityName;
	public String sdkCommodityId;
	public int count;
	public int soulCount;
	public String customStr;
	public String callbackUrl;
	public String platformId;
}
