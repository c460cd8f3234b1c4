/*
 * Keeps one process-wide registry of player wrappers keyed by view id, so embed views asking with
 * the same key share a wrapper. createView and destroyView add and remove entries under the
 * instance lock, and a removed player is destroyed. handleBackPressed walks the registry to take
 * players out of full screen.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;

import com.alipay.mobile.beehive.utils.LogUtils;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class H5BeePlayerFactory {
    private static final String TAG = "H5BeePlayerFactory";
    /**
     * volatile lets the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile H5BeePlayerFactory instance;

    private ConcurrentHashMap<String, BeeVideoPlayerViewWrapper> mPlayerList = new ConcurrentHashMap<>();

    private H5BeePlayerFactory() {

    }

    public static H5BeePlayerFactory getInstance() {
        if(instance == null) {
            synchronized (H5BeePlayerFactory.class) {
                if (instance== null) {
                    instance = new H5BeePlayerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * An existing key returns the stored wrapper unchanged, keeping its original context, element
     * id and listener; only a new key builds a wrapper.
     */
    public synchronized BeeVideoPlayerViewWrapper createView(Context context, String key, String elementid, BeeVideoPlayerViewWrapper.IEventListener eventListener) {
        LogUtils.debug4(TAG, "createView start, viewId=" + key + ", size=" + mPlayerList.size());
        BeeVideoPlayerViewWrapper player;
        if (mPlayerList.containsKey(key)) {
            player = mPlayerList.get(key);
            LogUtils.debug4(TAG, "createView finished, already exist, viewId="  + key);
            return player;
        }
        player = new BeeVideoPlayerViewWrapper(context, elementid);
        player.setEventListener(eventListener);
        mPlayerList.put(key, player);
        LogUtils.debug4(TAG, "createView finished, viewId=" + key + ", size=" + mPlayerList.size());
        return player;
    }

    /**
     * Unknown keys do nothing. A found wrapper is removed before destroyPlay, so a later
     * createView with the same key builds a fresh one.
     */
    public synchronized void destroyView(String key) {
        LogUtils.debug4("H5BeePlayerFactory-ReleaseCall", "destroyView start, key=" + key + ", size=" + mPlayerList.size());
        if (mPlayerList.containsKey(key)) {
            BeeVideoPlayerViewWrapper player = mPlayerList.get(key);
            mPlayerList.remove(key);
            if (player != null) {
                player.destroyPlay();
            }
        }
        LogUtils.debug4("H5BeePlayerFactory-ReleaseCall", "destroyView finished, key=" + key + ", size=" + mPlayerList.size());
    }

    /**
     * Not synchronized; ConcurrentHashMap iteration tolerates concurrent puts and removes without
     * throwing. Every full-screen player is exited, not just the first, and true is returned if
     * any was.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        // The cast makes keySet bind to AbstractMap's signature, which returns a plain Set.
        Set<String> keys = ((AbstractMap<String, BeeVideoPlayerViewWrapper>) mPlayerList).keySet();
        for (String key : keys) {
            BeeVideoPlayerViewWrapper playerViewWrapper = mPlayerList.get(key);
            if (playerViewWrapper.isFullScreen()) {
                LogUtils.debug4(TAG, "player, key=" + key + " is fullscreen");
                playerViewWrapper.exitFullScreen();
                handled = true;
            }
        }
        return handled;
    }
}
