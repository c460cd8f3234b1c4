/*
 * Holds deferred download requests in FIFO order, together with an index by url, so a url waits at
 * most once and can be withdrawn by url. Every method locks on the queue object, which keeps the
 * queue and the index in step.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.util.Pair;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The wait list of non-urgent download requests, held while too many downloads are running.
 * A url is queued at most once.
 */
final class DownloadQueue {

    private final Queue<Pair<PackageDownloadRequest, PackageDownloadCallback>> queue = new ConcurrentLinkedQueue<>();
    /**
     * A plain HashMap that is only touched inside synchronized (queue).
     */
    private final Map<String, Pair<PackageDownloadRequest, PackageDownloadCallback>> pendingByUrl = new HashMap<>();

    final void enqueue (final PackageDownloadRequest request, final PackageDownloadCallback callback) {
        synchronized (queue) {
            // A second request for a url that is already waiting is dropped along with its
            // callback, and that callback is never called.
            if (pendingByUrl.containsKey(request.getDownloadUrl())) {
                return;
            }
            Pair<PackageDownloadRequest, PackageDownloadCallback> pair = new Pair<>(request, callback);
            pendingByUrl.put(request.getDownloadUrl(), pair);
            queue.add(pair);
        }
    }

    final Pair<PackageDownloadRequest, PackageDownloadCallback> poll () {
        synchronized (queue) {
            Pair<PackageDownloadRequest, PackageDownloadCallback> pair = queue.poll();
            if (pair != null) {
                // Frees the url so a later request for it can wait again.
                pendingByUrl.remove(pair.first.getDownloadUrl());
            }
            return pair;
        }
    }

    final void removeByUrl(String url) {
        synchronized (queue) {
            Pair<PackageDownloadRequest, PackageDownloadCallback> pair = pendingByUrl.remove(url);
            if (pair != null) {
                queue.remove(pair);
            }
        }
    }
}
