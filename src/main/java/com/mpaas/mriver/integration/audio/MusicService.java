/*
 * Receives notification control commands as started-service intents carrying an "action" extra and
 * maps each to a call on the AudioPlayerController singleton; binding returns null.
 */
package com.mpaas.mriver.integration.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 后台播放服务
 */
public class MusicService extends Service {
    private static final String TAG = "audio:MusicService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("action"))) {
            String action = intent.getStringExtra("action");
            RVLogger.d(TAG, "action = " + action + "|startId = " + startId);
            handleAction(action);
        } else {
            RVLogger.d(TAG, "onStartCommand### Intent null, Service is restart by system.");
        }
        // With the default return, the system may restart the service with a null intent, which
        // the branch above only logs.
        return super.onStartCommand(intent, flags, startId);
    }

    private static void handleAction(String action) {
        // Actions match case-insensitively; play/pause toggles based on the controller's current
        // playing state.
        if ("music_play_pause".equalsIgnoreCase(action)) {
            if (true == AudioPlayerController.getInstance().isPlaying()) {
                // 处于播放状态 暂停播放
                AudioPlayerController.getInstance().pause();
            } else {
                AudioPlayerController.getInstance().play();
            }
        } else if ("music_intro".equalsIgnoreCase(action)) {
            // 不做处理
        } else if ("music_preview".equalsIgnoreCase(action)) {
            // 上一曲
            AudioPlayerController.getInstance().playPrevious();
        } else if ("music_next".equalsIgnoreCase(action)) {
            // 下一曲
            AudioPlayerController.getInstance().playNext();
        } else if ("music_close".equalsIgnoreCase(action)) {
            // 停止播放
            AudioPlayerController.getInstance().stop();
        } else {
            // Unknown actions are only logged and change nothing.
            RVLogger.e(TAG, "unexpect action from notification = " + action);
        }
    }
}
