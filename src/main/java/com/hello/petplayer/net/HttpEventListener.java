package com.hello.petplayer.net;

import com.hello.petplayer.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * 视频请求的网络耗时日志：每个请求记下 DNS、建连、首包与总耗时。
 */
public class HttpEventListener extends EventListener {

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener(call.request().url().toString());
        }
    };

    private final String url;
    private long callStart;
    private long dnsStart;
    private long connectStart;
    private long requestStart;

    public HttpEventListener(String url) {
        this.url = url;
    }

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        LogUtils.debug("视频请求 dns 耗时:" + (System.currentTimeMillis() - dnsStart) + "--" + domainName);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, okhttp3.Protocol protocol) {
        LogUtils.debug("视频请求建连耗时:" + (System.currentTimeMillis() - connectStart) + "--" + url);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, okhttp3.Protocol protocol,
                              IOException ioe) {
        LogUtils.warn("视频请求建连失败--" + url + "--" + ioe.getMessage());
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        LogUtils.debug("视频请求首包耗时:" + (System.currentTimeMillis() - requestStart) + "--code:" + response.code()
                + "--" + url);
    }

    @Override
    public void callEnd(Call call) {
        LogUtils.debug("视频请求总耗时:" + (System.currentTimeMillis() - callStart) + "--" + url);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.warn("视频请求失败--" + url + "--" + ioe.getMessage());
    }
}
