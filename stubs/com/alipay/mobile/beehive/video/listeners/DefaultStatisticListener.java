// Stand-in for the mPaaS beehive video SDK (not served): the empty adapter of the player's statistics
// callbacks, so a listener overrides only the ones it wants.
package com.alipay.mobile.beehive.video.listeners;

import android.media.MediaPlayer;

import com.youku.playerservice.PlayStatisticListener;

public class DefaultStatisticListener implements PlayStatisticListener {
    @Override public void onCdnSwitch() {}
    @Override public void onAdConnectDelay(int duration) {}
    @Override public void onVideoConnectDelay(int duration) {}
    @Override public void onCpuUsage(int ratio) {}
    @Override public void onDropVideoFrames(int count) {}
    @Override public void onAd302Delay(int duration) {}
    @Override public void onVideo302Delay(int duration) {}
    @Override public void onInfo(int what, int arg1, int arg2, Object obj, long nativeThread) {}
    @Override public void onStartLoading(Object extra) {}
    @Override public void onError(int what, int extra) {}
    @Override public void onIsInitial(int buffered) {}
    @Override public void onError(MediaPlayer mp, int what, int extra, int msg, Object obj) {}
    @Override public void onReceivePlayByPreload(String info) {}
    @Override public void onVideoCurrentIndexUpdate(int index) {}
    @Override public void onVideoIndexUpdate(int index, int extra) {}
    @Override public void onVideoRealIpUpdate(int index, int ip) {}
}
