/*
 * Process-wide registries keyed by player id: one maps ids to bound covers, the other to live
 * player views. Both hold weak references, so an entry never keeps its cover or view from being
 * collected. Callers bind or save under an id and look it up later. Lookups return null when the
 * id is unknown or the referent is gone. capturePlayerFrame only finds a view after
 * saveCacheLiveView has run for that id.
 */
package com.alipay.mobile.beehive.video.h5.live;

import android.graphics.Bitmap;

import com.alipay.mobile.beehive.video.h5.MRBeeLivePlayerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MRLivePlayerHelper {

    private static Map<String, WeakReference<MRLivePlayerCover>> sCachedBindView = new ConcurrentHashMap<>(1);

    private static Map<String, WeakReference<MRBeeLivePlayerView>> sCacheLiveView = new ConcurrentHashMap<>(1);

    public static void bind(String playerId, MRLivePlayerCover cover) {
        sCachedBindView.put(playerId, new WeakReference<>(cover));
    }

    /**
     * Returns null when no view was saved for the id, the view was collected, or capture itself
     * returns null.
     */
    public static Bitmap capturePlayerFrame(String playerId) {
        WeakReference<MRBeeLivePlayerView> weakReference = sCacheLiveView.get(playerId);
        MRBeeLivePlayerView playerView = weakReference != null ? weakReference.get() : null;
        return playerView != null ? playerView.capture(): null;
    }

    public static MRLivePlayerCover getView(String playerId) {
        WeakReference<MRLivePlayerCover> weakReference = sCachedBindView.get(playerId);
        return weakReference == null ? null : weakReference.get();
    }

    public static void saveCacheLiveView(String playerId, MRBeeLivePlayerView playerView) {
        sCacheLiveView.put(playerId, new WeakReference<>(playerView));
    }

    /**
     * Drops only the cover entry; a live view saved under the same id stays in its map.
     */
    public static void unbind(String playerId) {
        sCachedBindView.remove(playerId);
    }
}
