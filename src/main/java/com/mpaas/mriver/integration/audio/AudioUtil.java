/*
 * Static helpers for audio pages. One reads from the media environment service whether audio may
 * mix with other foreground audio; the other tests whether a URL starts with the rtmp prefix.
 */
package com.mpaas.mriver.integration.audio;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.jsapi.beemedia.RVMediaEnvironmentService;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 音频小程序扩展功能公用工具类
 */
public final class AudioUtil {

    private static final String CAT_TAG = "jsapi:AudioUtil";

    /**
     * 判断是混音还是独占前台资源
     */
    public static boolean isAudioSupportMix() {
        // Mixing stays allowed whenever the service, its bundle or the flag is absent, or when any
        // lookup throws.
        boolean supportMix = true;
        try {
            RVMediaEnvironmentService envService = RVProxy.get(RVMediaEnvironmentService.class);
            if (envService != null && envService.getAudioEnvParams() != null) {
                Bundle audioEnvBundle = envService.getAudioEnvParams();
                if (audioEnvBundle != null) {
                    supportMix = audioEnvBundle.getBoolean("audio_foreground_mix", true);
                }
            }
        } catch (Throwable t) {
            RVLogger.e(CAT_TAG, new Throwable("Record isAudioSupportMix exception.", t));
        }
        RVLogger.d(CAT_TAG, "isAudioSupportMix return = " + supportMix);
        return supportMix;
    }

    /**
     * Checks if the input URL is rtmp(rtmps) url<br/>
     * 判断是不是rtmp或rtmps地址.
     *
     * @param theUrl The url to check
     * @return `true` for yes, `false` for no.
     */
    public static boolean isRtmpUrl(final String theUrl) {
        return !TextUtils.isEmpty(theUrl) && (theUrl.length() >= 4) && (theUrl.substring(0, 4).equalsIgnoreCase("rtmp"));
    }

}
