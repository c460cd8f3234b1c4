package com.alipay.player.util;

/**
 * LocalPathProxy
 * is accessible only by getInstance
 * <p/> usage:
 * <ul>
 * try to get value MUST null checked
 * </ul>
 */

public class LocalPathProxy {

    /**
     * lazy and thread safe singleton holder
     */
    private static final class SingletonHolder {
        /**
         * Built on first call to getInstance, when the holder class loads; class initialization
         * makes this happen once without locking.
         */
        private static final LocalPathProxy instance = new LocalPathProxy();
    }

    public static LocalPathProxy getInstance() {
        return SingletonHolder.instance;
    }
    private LocalPathProxy() {
    }

    public String getLocalStoragePath() {
        return mLocalStoragePath;
    }

    public void setLocalStoragePath(String localStoragePath) {
        mLocalStoragePath = localStoragePath;
    }

    /**
     * Starts null until setLocalStoragePath is called, so callers must null check before use.
     */
    private String mLocalStoragePath;

    public long getLocalStorageSize() {
        return mLocalStorageSize;
    }

    public void setLocalStorageSize(long localStorageSize) {
        mLocalStorageSize = localStorageSize;
    }

    /**
     * Starts at 0 until set; no range is enforced by the setter.
     */
    private long mLocalStorageSize;
}
