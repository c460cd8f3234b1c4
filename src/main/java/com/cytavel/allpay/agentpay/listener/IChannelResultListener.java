package com.cytavel.allpay.agentpay.listener;

/**
 * Hears the raw result a pay channel hands back (a result code or the channel's own result text).
 */
public interface IChannelResultListener {
    void onChannelResult(String resultCode);
}
