/*
 * Declares the mDNS operations over Android's NsdManager: discovering, resolving, registering and
 * unregistering network services, plus onCreate and onDestroy lifecycle hooks. It also holds three
 * wrapper listeners that log each NsdManager callback with RVLogger and then forward the same
 * arguments to a caller-supplied delegate. An implementation can hand a wrapper to NsdManager in
 * place of the caller's listener. In that case the wrapper, not the caller's object, is the
 * instance NsdManager later expects when discovery is stopped or a service is unregistered.
 */
package com.alibaba.ariver.commonability.mdns.impl;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * MDNS的实现逻辑
 */
public interface MultiCastDNS {

    /**
     * 发现服务
     *
     * @param serviceType 服务类型
     * @param listener    服务回调
     */
    void discoverServices(String serviceType, NsdManager.DiscoveryListener listener);

    /**
     * 初始化
     * @param context 上下文
     */
    void onCreate(Context context);

    /**
     * 销毁时候的处理逻辑
     */
    void onDestroy();

    /**
     * 注册服务监听
     *
     * @param serviceInfo  服务信息
     * @param protocolType 协议类型
     * @param listener     回调
     */
    void registerService(NsdServiceInfo serviceInfo, int protocolType, NsdManager.RegistrationListener listener);

    /**
     * 同步对应的服务信息
     */
    void resolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener);

    /**
     * 停止监听服务
     *
     * @param listener 监听
     */
    void stopServiceDiscovery(NsdManager.DiscoveryListener listener);

    /**
     * 注销注册的服务类型
     *
     * @param listener 回调
     */
    void unregisterService(NsdManager.RegistrationListener listener);

    /**
     * Logs each discovery callback, then passes the same arguments to the delegate; logging always
     * comes first, so a log line appears even if the delegate throws.
     */
    final class LoggingDiscoveryListener implements NsdManager.DiscoveryListener {

        /**
         * Set once in the constructor; with a null delegate every callback throws right after
         * logging.
         */
        private NsdManager.DiscoveryListener delegate;

        public LoggingDiscoveryListener(NsdManager.DiscoveryListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onDiscoveryStarted(String serviceType) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onDiscoveryStarted#serviceType: " + serviceType);
            delegate.onDiscoveryStarted(serviceType);
        }

        @Override
        public final void onDiscoveryStopped(String serviceType) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onDiscoveryStopped#serviceType: " + serviceType);
            delegate.onDiscoveryStopped(serviceType);
        }

        @Override
        public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
            // The service info must be non-null, since toString is called on it before the
            // delegate sees it; the same holds in every wrapper below.
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceFound#serviceInfo: " + nsdServiceInfo.toString());
            delegate.onServiceFound(nsdServiceInfo);
        }

        @Override
        public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceLost#serviceInfo: " + nsdServiceInfo.toString());
            delegate.onServiceLost(nsdServiceInfo);
        }

        @Override
        public final void onStartDiscoveryFailed(String serviceType, int errorCode) {
            // The error code from NsdManager is only logged here; how to react is left to the
            // delegate.
            RVLogger.d("CommonAbility#MultiCastDNS", "onStartDiscoveryFailed#serviceType: " + serviceType + "，errorCode" + errorCode);
            delegate.onStartDiscoveryFailed(serviceType, errorCode);
        }

        @Override
        public final void onStopDiscoveryFailed(String serviceType, int errorCode) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onStopDiscoveryFailed#serviceType: " + serviceType + "，errorCode" + errorCode);
            delegate.onStopDiscoveryFailed(serviceType, errorCode);
        }
    }

    /**
     * Logging wrapper for a resolve request, built fresh for each resolveService call.
     */
    final class LoggingResolveListener implements NsdManager.ResolveListener {

        private NsdManager.ResolveListener delegate;

        public LoggingResolveListener(NsdManager.ResolveListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onResolveFailed#serviceInfo: " + nsdServiceInfo.toString() + ",errorCode:" + errorCode);
            delegate.onResolveFailed(nsdServiceInfo, errorCode);
        }

        @Override
        public final void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceResolved#serviceInfo: " + nsdServiceInfo.toString());
            delegate.onServiceResolved(nsdServiceInfo);
        }
    }

    /**
     * Logging wrapper for registration callbacks; NsdManager holds this wrapper as the registered
     * listener, so unregistering must pass the wrapper rather than the delegate it holds.
     */
    final class LoggingRegistrationListener implements NsdManager.RegistrationListener {

        private NsdManager.RegistrationListener delegate;

        public LoggingRegistrationListener(NsdManager.RegistrationListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onRegistrationFailed#serviceInfo: " + nsdServiceInfo.toString() + "，errorCode：" + errorCode);
            delegate.onRegistrationFailed(nsdServiceInfo, errorCode);
        }

        @Override
        public final void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceRegistered#serviceInfo: " + nsdServiceInfo.toString());
            delegate.onServiceRegistered(nsdServiceInfo);
        }

        @Override
        public final void onServiceUnregistered(NsdServiceInfo nsdServiceInfo) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onServiceUnregistered#serviceInfo: " + nsdServiceInfo.toString());
            delegate.onServiceUnregistered(nsdServiceInfo);
        }

        @Override
        public final void onUnregistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
            RVLogger.d("CommonAbility#MultiCastDNS", "onUnregistrationFailed#serviceInfo: " + nsdServiceInfo.toString() + "，errorCode：" + errorCode);
            delegate.onUnregistrationFailed(nsdServiceInfo, errorCode);
        }
    }
}
