/*
 * Carries the player's configuration: app and OS versions, IDs, decoding switches, service host
 * and IP, user agent, a callback for dynamic properties, and an extras bundle. Setters mostly
 * return this for chaining, but setUseAlipayUpsDTN returns void. isUseH265 resolves its answer
 * from three sources in order: the PlayerEgg flag, then mDecode, then mIsUseH265. getVerName and
 * setVerName share the same field as getAppVersion and setAppVersion.
 */
package com.youku.playerservice;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.player.util.PlayerEgg;
import com.youku.playerservice.util.Callable;

public class PlayerConfig {
	/**
	 * Created once and never replaced; getExtras returns this same Bundle.
	 */
	private Bundle mExtras = new Bundle();

	private String mDecode;
	public String getDecode() {
		return mDecode;
	}

	public PlayerConfig setDecode(String decode) {
		mDecode = decode;
		return this;
	}

	private String mAppVersion;
	/** 应用程序版本 **/
	public String getAppVersion() {
		return mAppVersion;
	}

	public PlayerConfig setAppVersion(String appVersion) {
		mAppVersion = appVersion;
		return this;
	}

	// ====

	private String pid;
	public String getPid() {
		return pid;
	}

	public PlayerConfig setPid(String pid) {
		this.pid = pid;
		return this;
	}

	// ====

	private boolean mIsUseH265;

	/**
	 * 是否尝试使用h265进行解码
	 *
	 */
	public boolean isUseH265() {
        // 判断egg里面有没有设置解码，egg的解码优先。
		if(PlayerEgg.getInstance().isUseH265())
            return true;
		// 如果上述都没有则判断是否设置mDecode
		if(!TextUtils.isEmpty(mDecode) && !mDecode.equals("0"))
			return mDecode.equals("H265");
		// 都没设置则返回是否设置是否使用h265.
		else
			return mIsUseH265;
	}

	/**
	 * (默认不使用)
	 */
	public PlayerConfig setUseH265(boolean useH265) {
		// This flag only counts when PlayerEgg does not force H265 and mDecode is empty or "0".
		// With mDecode "H265" the result is true and with "H264" it is false, whatever is set
		// here.
		mIsUseH265 = useH265;
		return this;
	}

	// ====

	private String mOsVersion;
	/** 系统版本 **/
	public String getOsVersion() {
		return mOsVersion;
	}

	/** 系统版本 **/
	public PlayerConfig setOsVersion(String osVersion) {
		mOsVersion = osVersion;
		return this;
	}

	// ====

	private int[] mH265Switch = new int[]{0, 0, 0, 0};
	/**
	 * H265开关数组（总共4个数）
	 */
	public int[] getH265Switch() {
		// Returns the stored array itself, so writing its elements changes this config.
		return mH265Switch;
	}

	/**
	 * H265开关数组（总共4个数）
	 */
	public PlayerConfig setH265Switch(int[] h265Switch) {
		// Keeps the caller's array, replacing the default of four zeros.
		mH265Switch = h265Switch;
		return this;
	}

	// ====

	private int platformId;
	public int getPlatformId() {
		return platformId;
	}

	public PlayerConfig setPlatformId(int platformId) {
		this.platformId = platformId;
		return this;
	}

	// ====

	private String mMacAddress;
	public String getMacAddress(){
		return mMacAddress;
	}

	public PlayerConfig setMacAddress(String macAddress){
		mMacAddress = macAddress;
		return this;
	}

	// ====

	private String mCCode;
	public String getCCode() {
		return mCCode;
	}

	public PlayerConfig setCCode(String cCode) {
		mCCode = cCode;
		return this;
	}

	private boolean mUseHardwareDecode;
	/**
	 * 是否用硬解的开关传到播放那里去
	 *
	 */
	public boolean isUseHardwareDecode() {
		return mUseHardwareDecode;
	}

	/**
	 * 是否用硬解的开关传到播放那里去
	 */
	public PlayerConfig setUseHardwareDecode(boolean useHardwareDecode) {
		mUseHardwareDecode = useHardwareDecode;
		return this;
	}

	// ====

	private boolean mIsUseAlipayNetwork;

	/**
	 * 使用支付宝网络 （默认是不使用）
	 */
	public boolean isUseAlipayNetwork() {
		return mIsUseAlipayNetwork;
	}

	/**
	 * 设置 是否使用 UpsDTN（默认是不使用）
	 */
	public void setUseAlipayUpsDTN(boolean useDTN) {
		// Returns void, so it cannot be chained. The value is what isUseAlipayNetwork reports, and
		// it is false until set.
		mIsUseAlipayNetwork = useDTN;
	}

	// ====

	private String mUpsDomainHost = "https://ups.example";
	/**
	 * Returns the default host until setUpsDomainHost replaces it.
	 */
	public String getUpsDomainHost() {
		return mUpsDomainHost;
	}

	public PlayerConfig setUpsDomainHost(String upsDomainHost) {
		mUpsDomainHost = upsDomainHost;
		return this;
	}

	// ====

	private int mUpsType;
	public int getUpsType() {
		return mUpsType;
	}

	public PlayerConfig setUpsType(int upsType) {
		mUpsType = upsType;
		return this;
	}

	// ====

	private String mUpsReqHost = "ups.example";
	/**
	 * Returns the default host name until setUpsReqHost replaces it.
	 */
	public String getUpsReqHost() {
		return mUpsReqHost;
	}

	public PlayerConfig setUpsReqHost(String upsReqHost) {
		mUpsReqHost = upsReqHost;
		return this;
	}

	// ====

	private String mUpsReqIP;
	public String getUpsReqIP() {
		return mUpsReqIP;
	}

	public PlayerConfig setUpsReqIP(String upsReqIP) {
		mUpsReqIP = upsReqIP;
		return this;
	}

	// ====

	private int mPlayerMode;
	public int getPlayerMode() {
		return mPlayerMode;
	}

	public PlayerConfig setPlayerMode(int playerMode) {
		mPlayerMode = playerMode;
		return this;
	}

	// ====

	private String userAgent;
	public String getUserAgent() {
		return userAgent;
	}

	public PlayerConfig setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}

	// ====

	private Callable<String> mDynamicProperties = new Callable<String>()  {
		// The default callback answers "" for any key, so callers get a usable callable until
		// setDynamicProperties replaces it.
		@Override
		public String call(String key) {
			return "";
		}
	};

	public  Callable<String> getDynamicProperties() {
		return mDynamicProperties;
	}

	public PlayerConfig setDynamicProperties(Callable<String> dynamicProperties) {
		mDynamicProperties = dynamicProperties;
		return this;
	}

	public Bundle getExtras() {
		return mExtras;
	}

	// ====

	public String getVerName() {
		// Reads the same field as getAppVersion, so a call to setVerName also changes what
		// getAppVersion returns.
		return mAppVersion;
	}

	public PlayerConfig setVerName(String appVersion) {
		mAppVersion = appVersion;
		return this;
	}

}
