package com.talrelia.cknetworking.tcp.channel;

/**
 * 通道状态："channel_start"、"channel_running"、"channel_suspended"、"channel_close"、
 * "channel_manager_close"
 */
public interface ChannelStateListener {

    void onChannelStateChange(String state);
}
