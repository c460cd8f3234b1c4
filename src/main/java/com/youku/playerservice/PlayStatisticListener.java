/*
 * Combines the uplayer statistics-related listeners into one type with no members of its own.
 * These cover CDN switches, connect and 302 delays, CPU usage, dropped frames, and index and IP
 * updates. Like PlayEventListener it extends OnNetworkErrorListener, so a class that implements
 * both interfaces writes those methods once.
 */
package com.youku.playerservice;

import com.alipay.uplayer.OnCdnSwitchListener;
import com.alipay.uplayer.OnConnectDelayListener;
import com.alipay.uplayer.OnCpuUsageListener;
import com.alipay.uplayer.OnDropVideoFramesListener;
import com.alipay.uplayer.OnHttp302DelayListener;
import com.alipay.uplayer.OnInfoListener;
import com.alipay.uplayer.OnIsInitialListener;
import com.alipay.uplayer.OnNetworkErrorListener;
import com.alipay.uplayer.OnPreLoadPlayListener;
import com.alipay.uplayer.OnVideoCurrentIndexUpdateListener;
import com.alipay.uplayer.OnVideoIndexUpdateListener;
import com.alipay.uplayer.OnVideoRealIpUpdateListener;

public interface PlayStatisticListener extends OnCdnSwitchListener, OnConnectDelayListener, OnCpuUsageListener,
        OnDropVideoFramesListener, OnHttp302DelayListener, OnInfoListener, OnIsInitialListener, OnNetworkErrorListener,
        OnPreLoadPlayListener, OnVideoCurrentIndexUpdateListener, OnVideoIndexUpdateListener,
        OnVideoRealIpUpdateListener {

}
