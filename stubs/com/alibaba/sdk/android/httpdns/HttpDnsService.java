// Stand-in for the Aliyun HTTPDNS resolving service (com.alibaba.sdk.android.httpdns.HttpDnsService), not served
// here. There is no HTTPDNS server: hosts are resolved on a background thread through the system resolver and the
// answers are cached, so an async lookup answers from the cache and starts a resolve when there is none.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {

    private final String accountId;
    private final String secretKey;
    private final Map<String, String> resolved = new ConcurrentHashMap<>();
    private final Set<String> pending = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "httpdns-resolve");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean cachedIpEnabled;
    private volatile boolean httpsRequestEnabled;
    private volatile boolean preResolveAfterNetworkChanged;
    private final List<String> preResolveHosts = new ArrayList<>();

    HttpDnsService(String accountId, String secretKey) {
        this.accountId = accountId;
        this.secretKey = secretKey;
    }

    public void setCachedIPEnabled(boolean enabled) {
        cachedIpEnabled = enabled;
    }

    public void setHTTPSRequestEnabled(boolean enabled) {
        httpsRequestEnabled = enabled;
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        preResolveAfterNetworkChanged = enabled;
    }

    /** Resolves the hosts in the background so later async lookups find them. */
    public void setPreResolveHosts(ArrayList<String> hosts) {
        synchronized (preResolveHosts) {
            preResolveHosts.clear();
            preResolveHosts.addAll(hosts);
        }
        for (String host : hosts) {
            resolveLater(host);
        }
    }

    /**
     * Answers the cached IP of the host, or null when there is none yet; a resolve is started when the host has
     * no answer.
     */
    public String getIpByHostAsync(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        String ip = resolved.get(host);
        if (ip == null) {
            resolveLater(host);
        }
        return ip;
    }

    private void resolveLater(String host) {
        synchronized (pending) {
            if (!pending.add(host)) {
                return;
            }
        }
        executor.execute(() -> {
            try {
                InetAddress address = InetAddress.getByName(host);
                resolved.put(host, address.getHostAddress());
            } catch (Exception ignored) {
                // unresolved hosts stay without an answer; the caller falls back to its own resolver
            } finally {
                synchronized (pending) {
                    pending.remove(host);
                }
            }
        });
    }
}
