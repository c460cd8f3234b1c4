/*
 * Holds player switches in a single shared instance: decode type, whether to load the native
 * library from the SD card, and whether to use H.265. While isInitData is false, each getter logs
 * an error and returns a fixed fallback; once it is true, the getter returns its field. initData
 * logs whether Profile.mContext holds a context.
 */
package com.alipay.player.util;

import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.nativeplayer.Profile;
import com.alipay.uplayer.LogTag;

/**
 * 播放器component
 * 提供加载so，解码类型，是否使用h265等项
 */
public class PlayerEgg {

	private static final String SHARE_PREFERENCE_EGGDIALOG_NAME = "player_egg";
	private static final String PLAYER_EGG_DECODE_KEY = "player_decode";
	private static final String PLAYER_EGG_LOAD_SO_KEY = "player_load_so";

	private static final String SYSTEM_PROP_LOAD_SO_KEY = "debug.youkuplayer.nativeload";
	
	private static final String PLAYER_EGG_USE_H265_KEY = "player_use_h265";
	/**默认的解码类型**/
	public static final String PLAYER_EGG_DECODEVALUE_DEFAULT = "player_decode_default";
	/**硬解码**/
	public static final String PLAYER_EGG_DECODE_VALUE_HW = "player_decode_hw";
	/**软解码**/
	public static final String PLAYER_EGG_DECODE_VALUE_SW = "player_decode_sw";
	
	private SharedPreferences mSP;
	/**默认解码**/
	private String mPlayerDecode = PLAYER_EGG_DECODEVALUE_DEFAULT;
	/**是否从SD卡load so**/
	private boolean mLoadSoFromSDCard;
	
	private boolean isInitData = false;

	/**是否使用h265**/
	private boolean mUseH265 = false;
	
	private PlayerEgg(){}
	
	/**
	 * lazy and thread safe singleton holder
	 */
    private static final class SingletonHolder {
        private static final PlayerEgg instance = new PlayerEgg();
    }

    public static PlayerEgg getInstance() {
        return SingletonHolder.instance;
    }

	private static boolean hasGingerbread() {
		// API9
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	/**
	 * Before init this returns PLAYER_EGG_DECODEVALUE_DEFAULT, the same value mPlayerDecode starts
	 * with, so the result only differs once that field holds the hardware or software constant.
	 */
	public String getPlayerDecodeType(){
		if (!isInitData){
			Logger.e(LogTag.TAG_PLAYER, "PlayerEgg getPlayerDecodeType --> is not init data.");
			return PLAYER_EGG_DECODEVALUE_DEFAULT;
		}
		
		return mPlayerDecode;
	}
	
	/**
	 * 是否从SD卡加载so文件
	 */
	public boolean isLoadSoFromSD() {
		// The false fallback is returned whatever mLoadSoFromSDCard holds, until isInitData turns
		// true.
		if (!isInitData){
			Logger.e(LogTag.TAG_PLAYER, "PlayerEgg isLoadSoFromSD --> is not init data.");
        	return false;
        }
        
        return mLoadSoFromSDCard;
	}

	/**
	 * 是否使用h265
	 */
	public boolean isUseH265() {
		if (!isInitData){
			Logger.e(LogTag.TAG_PLAYER, "PlayerEgg useH265 --> is not init data.");
			return false;
		}
		return mUseH265;
	}

	public void initData(){
		Logger.d(LogTag.TAG_PLAYER, "PlayerEgg init --> Profile.mContext != null :"+(null != Profile.mContext && Profile.mContext.get() != null)+" / isInitData :"+isInitData);

		// Profile.mContext is checked for null before get() is called on it, since that call would
		// otherwise throw NullPointerException; the returned context is not kept.
		if (null != Profile.mContext) {
			Profile.mContext.get();
		}
	}
    
}
