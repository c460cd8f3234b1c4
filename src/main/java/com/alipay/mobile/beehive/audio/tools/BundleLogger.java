/*
 * Tags messages with a fixed prefix and sends them to LoggerFactoryAdapter at four levels,
 * silently dropping null messages.
 */
package com.alipay.mobile.beehive.audio.tools;

import com.alipay.mobile.beehive.ykplayer.adapter.LoggerFactoryAdapter;

public class BundleLogger {

    private String BUNDLE_PREFIX = "BeeAudio-%s";

    private String TAG;

   public BundleLogger(String tag){
        // For example, getLogger("BeeAudioPlayer") gives the tag "BeeAudio-BeeAudioPlayer".
        TAG = String.format(BUNDLE_PREFIX,tag);
    }

    public static BundleLogger getLogger(String tag)
    {
        return new BundleLogger(tag);
    }

    public void d(String str){
        if(str != null){
            LoggerFactoryAdapter.debug(TAG,str);
        }
    }

    public void i(String str){
        if(str != null){
            LoggerFactoryAdapter.info(TAG,str);
        }
    }

    public void w(String str){
        if(str != null){
            LoggerFactoryAdapter.warn(TAG,str);
        }
    }

    public void e(String str){
        if(str != null){
            LoggerFactoryAdapter.error(TAG,str);
        }
    }

    /**
     * A null throwable logs an empty string. A throwable with a null message logs nothing, because
     * e(String) drops null.
     */
    public void e(Throwable throwable){
        String content = "";
        if(throwable != null) content = throwable.getMessage();
        this.e(content);
    }



}
