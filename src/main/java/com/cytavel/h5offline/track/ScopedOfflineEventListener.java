/*
 * Counts, for one WebView page load, how many resources were served offline or from the HTTP cache
 * and how many missed or failed, then reports those counts three seconds after the page finishes.
 * Page start resets both counters and cancels any pending report. Page finish replaces the pending
 * report with a new one, which runs on a private single-thread scheduler and reads the counters
 * when it fires.
 */
package com.cytavel.h5offline.track;

import android.net.Uri;
import android.webkit.WebView;

import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.event.BaseOfflineEventListener;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RouterResponse;
import com.cytavel.h5offline.utils.OfflineLog;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 页面级事件监听
 */
public class ScopedOfflineEventListener extends BaseOfflineEventListener {

    /**
     * 当前页面的WebView
     */
    private final WebView webView;

    /**
     * 资源离线命中次数
     */
    private volatile AtomicInteger hitCount = new AtomicInteger();

    /**
     * 资源离线未命中次数
     */
    private volatile AtomicInteger notHitCount = new AtomicInteger();

    /**
     * One scheduler thread per listener, so two reports from the same listener never run at the
     * same time.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Start and finish both cancel this task before it is dropped or replaced, so only the latest
     * scheduled report is kept.
     */
    private ScheduledFuture<?> pendingTask;

    private String pageUrl;

    @Override
    public void onResourceHit(Uri uri, RouterResponse response) {
        // Hits and misses accumulate for the current page and are reset when a new page starts.
        hitCount.incrementAndGet();
    }

    @Override
    public void onCacheMiss(Uri uri) {
        notHitCount.incrementAndGet();
    }

    @Override
    public void onPageError(String url, OfflinePkg pkg, int errorCode) {
    }

    /**
     * A resource that failed to load counts as a miss, the same as a cache miss.
     */
    @Override
    public void onResourceError(String url, Throwable throwable) {
        notHitCount.incrementAndGet();
    }

    public ScopedOfflineEventListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, OfflinePkg offlinePkg) {
        // 设定当前页面地址
        pageUrl = url;
        hitCount.set(0);
        notHitCount.set(0);
        // 清理资源离线处理定时器
        if (pendingTask != null) {
            // A report that has not fired yet is dropped, so a load restarted within three seconds
            // of finishing is never reported.
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, OfflinePkg offlinePkg) {
        // 清理资源离线处理定时器
        if (pendingTask != null) {
            pendingTask.cancel(true);
            pendingTask = null;
        }
        // 设定资源离线处理任务，默认延时三秒
        pendingTask = executor.schedule(new ResourceOfflineTask(url, offlinePkg), 3, TimeUnit.SECONDS);
    }

    @Override
    public void onResourceRequest(Uri uri) {

    }

    @Override
    public void onCacheHit(Uri uri) {
        hitCount.incrementAndGet();
    }

    /**
     * 资源离线任务，上报本次页面请求离线资源命中情况
     */
    private class ResourceOfflineTask implements Runnable {
        private final OfflinePkg pkg;
        private final String url;

        ResourceOfflineTask(String url, OfflinePkg pkg) {
            this.pkg = pkg;
            this.url = url;
        }

        @Override
        public void run() {
            // Without a package nothing is reported. Counts include resources loaded during the
            // delay: 5 hits at finish plus 2 more during the three seconds are reported as
            // hit_count 7.
            if (pkg != null) {
                HashMap<String, String> map = TrackHelper.fromPkg(url, pkg);
                map.put("hit_count", String.valueOf(hitCount.get()));
                map.put("not_hit_count", String.valueOf(notHitCount.get()));
                HBOffline.getConfig().getEventTracker().trackEvent("offline_resource_offline", "", map);
                OfflineLog.logError("offline-event", "offline_resource_offline", map.toString());
            }
        }
    }
}
