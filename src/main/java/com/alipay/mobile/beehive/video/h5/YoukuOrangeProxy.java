/*
 * Answers the player library's configuration lookups from the host's ConfigService and falls back
 * to the caller's default. group is ignored, and only key is looked up.
 */
package com.alipay.mobile.beehive.video.h5;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.player.util.OrangeConfigProxy;

public class YoukuOrangeProxy implements OrangeConfigProxy.OrangeConfigProxyGetter{
	private static final String TAG = "[Youku]OrangeProxy";

	@Override
	public String getConfig(String group, String key, String defaultValue) {
		String ret = defaultValue;
        ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
        		.findServiceByInterface(ConfigService.class.getName());
        // If the service is not registered, the default is returned without error.
        if(configService != null){
        	String content =  configService.getConfig(key);
        	// A null or empty value counts as missing, so for an unknown key the caller gets
        	// defaultValue back.
        	if(!TextUtils.isEmpty(content)){
        		ret = content;
        	}
        }
        LogUtils.debug4(TAG, "getConfig, key=" + key + ", ret=" + ret);
        return ret;
	}

}
