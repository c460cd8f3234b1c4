/*
 * Implements MultiCastDNS on the system NsdManager, always using DNS-SD for discovery. Each
 * request wraps the caller's listener in a logging wrapper, records caller listener → wrapper in a
 * map, and hands the wrapper to NsdManager. Stop and unregister look the wrapper back up and
 * remove it, because NsdManager only recognizes the exact instance it was given. onCreate must run
 * first, since it fetches NsdManager and creates the map; onDestroy releases every listener still
 * recorded.
 */
package com.alibaba.ariver.commonability.mdns.impl;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MultiCastDNSManager implements MultiCastDNS {

    private final String tag = "CommonAbility#MultiCastDNSManager";
    /**
     * Null until onCreate, and every other method dereferences it.
     */
    private NsdManager nsdManager;
    // caller's listener -> logging wrapper handed to NsdManager
    private Map<Object , Object> listenerMap;

    /**
     * Takes the key's wrapper out of the map and ends it by type: registration wrappers are
     * unregistered and discovery wrappers stopped. Resolve wrappers match neither type and are
     * only removed from the map.
     */
    private void releaseListener(Object key) {
        Object listener = takeListener(key);
        if (listener instanceof NsdManager.RegistrationListener) {
            nsdManager.unregisterService((NsdManager.RegistrationListener) listener);
        } else if (listener instanceof NsdManager.DiscoveryListener) {
            try {
                nsdManager.stopServiceDiscovery((NsdManager.DiscoveryListener) listener);
            } catch (IllegalArgumentException e) {
                // a discovery that failed to start is no longer registered with NsdManager
                RVLogger.w(tag, "stopServiceDiscovery#unregistered listener:" + listener);
            }
        }
    }

    private void putListener(Object key, Object listener) {
        listenerMap.put(key, listener);
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; returns null when the key
     * is not in the map.
     */
    private <T> T takeListener(Object key) {
        return (T) listenerMap.remove(key);
    }

    @Override
    public final void discoverServices(String serviceType, NsdManager.DiscoveryListener listener) {
        RVLogger.d(tag, "discoverServices#serviceType" + serviceType + ",listener:" + listener);
        Object loggingDiscoveryListener = new LoggingDiscoveryListener(listener);
        // Keyed by the caller's listener, so starting again with the same listener replaces the
        // earlier wrapper and leaves only the newest one reachable for stopping.
        putListener(listener, loggingDiscoveryListener);
        nsdManager.discoverServices(
                serviceType, NsdManager.PROTOCOL_DNS_SD, (NsdManager.DiscoveryListener) loggingDiscoveryListener);
    }

    @Override
    public final void onCreate(Context context) {
        // Both fields are created here, so calling any other method before onCreate dereferences
        // null.
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        this.listenerMap = new HashMap<>();
    }

    /**
     * 销毁监听相关的内容信息
     */
    @Override
    public final void onDestroy() {
        // Iterates a copy of the keys because releaseListener removes each entry as it goes;
        // removing while walking the live key set would throw ConcurrentModificationException.
        for (Object s : new ArrayList<>(listenerMap.keySet())) {
            releaseListener(s);
        }
        listenerMap.clear();
    }

    /**
     * 注册services
     *
     * @param serviceInfo  服务信息
     * @param protocolType 协议类型
     * @param listener     回调
     */
    @Override
    public final void registerService(NsdServiceInfo serviceInfo, int protocolType, NsdManager.RegistrationListener listener) {
        RVLogger.d(tag, "registerService#serviceInfo" + serviceInfo.toString() + ",protocolType：" + protocolType + ",listener:" + listener);
        Object registrationListener = new LoggingRegistrationListener(listener);
        // Same mapping as discovery: a later unregisterService(listener) finds this wrapper and
        // passes it to NsdManager.
        putListener(listener, registrationListener);
        nsdManager.registerService(serviceInfo, protocolType, (NsdManager.RegistrationListener) registrationListener);
    }

    @Override
    public final void resolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener) {
        RVLogger.d(tag, "resolveService#serviceInfo" + serviceInfo + ",listener:" + listener);
        Object loggingResolveListener = new LoggingResolveListener(listener);
        // Stop and unregister never take out this resolve entry; only onDestroy removes such
        // entries.
        putListener(listener, loggingResolveListener);
        nsdManager.resolveService(serviceInfo, (NsdManager.ResolveListener) loggingResolveListener);
    }

    @Override
    public final void stopServiceDiscovery(NsdManager.DiscoveryListener listener) {
        RVLogger.d(tag, "stopServiceDiscovery#listener" + listener);
        // Swaps the caller's listener for its wrapper: after discoverServices(type, L) the map
        // holds L → W, so this removes L and stops W, the instance NsdManager knows.
        listener = takeListener(listener);
        nsdManager.stopServiceDiscovery(listener);
    }

    @Override
    public final void unregisterService(NsdManager.RegistrationListener listener) {
        RVLogger.d(tag, "resolveService#listener" + listener);
        // Same swap as stopServiceDiscovery; removing the entry also keeps onDestroy from
        // unregistering it a second time.
        listener = takeListener(listener);
        nsdManager.unregisterService(listener);
    }


}
