/*
 * Chooses the player that the UC WebView uses for H5 media. Video always gets MediaPlayerImpl.
 * Audio gets ExoPlayerImpl only when the config flag is "yes". Every other case yields null,
 * including calls before init, forceSystem requests, asset or resource URLs, and construction
 * failures.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulauc.util.H5ConfigUtil;
import com.uc.webview.export.media.MediaController;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerFactory;
import com.uc.webview.export.media.Settings;

import java.util.Locale;

/**
 * H5媒体播放代替系统实现
 * h5_custom_audioplayer 为 yes 时音频使用自定义播放器
 */
public class NebulaMediaPlayerFactory implements MediaPlayerFactory {

    private static final String TAG = "NebulaPlayerFactory";
    private Settings mSettings;
    /**
     * Set only by init. Until then create returns null and valid reports false.
     */
    private boolean mValid;

    @Override
    public MediaPlayer create(int kernel, Context context, String type, boolean audio, boolean forceSystem, String url) {
        if (!mValid || forceSystem) {
            return null;
        }
        //asset和resource地址不使用自定义播放器
        if (url != null) {
            url = url.toLowerCase(Locale.getDefault());
            if (url.startsWith("file:///android_asset/") || url.startsWith("android.resource://")) {
                return null;
            }
        }
        try {
            H5Log.d(TAG, "create MediaPlayer: " + audio + " " + url);
            if (audio) {
                if ("yes".equalsIgnoreCase(H5ConfigUtil.getConfig("h5_custom_audioplayer"))) {
                    return new ExoPlayerImpl(context);
                }
            } else {
                return new MediaPlayerImpl(context);
            }

        } catch (Throwable thr) {
            // Any Throwable from a player constructor is logged, and the method falls through to
            // null.
            H5Log.e(TAG, "create MediaPlayer failed", thr);
        }
        return null;
    }

    @Override
    public MediaController createMediaController(int kernel, Context context) {
        return null;
    }

    @Override
    public void init(Context context, Settings settings, String storageDirectory) {
        mSettings = settings;
        mValid = true;
    }

    @Override
    public boolean isTypeSupported(String type) {
        // Every type is reported as supported, so only create filters requests.
        return true;
    }

    @Override
    public boolean isMediaSupported(String type) {
        return true;
    }

    @Override
    public boolean mediaControllerOnlyForSelfPlayer() {
        return true;
    }

    @Override
    public String playerName() {
        return "NebulaMediaPlayer";
    }

    @Override
    public String[] typeSupports() {
        return null;
    }

    @Override
    public boolean valid() {
        return mValid;
    }

    @Override
    public String toString() {
        return TAG;
    }
}
