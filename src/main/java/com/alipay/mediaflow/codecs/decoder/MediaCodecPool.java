/*
 * Process-wide pool holding at most one parked codec object per MFCodecReuseHash key, with every
 * method synchronized on the class lock. getMediaCodec takes a cached entry for the key or creates
 * a new codec. stopMediaCodec and releaseMediaCodec park the returning object when the slot is
 * free and the object has no error, and otherwise tear it down. releaseAll empties the pool.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;

import com.alipay.mediaflow.utils.LogProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class MediaCodecPool {

    private static final String TAG = "[MFBaseHWDec]MFMediaCodecPool";

    static final class CreateMode {
        public static final int BY_TYPE = 1;
        public static final int BY_CODEC_NAME = 2;
        private static final int[] values = new int[]{BY_TYPE, BY_CODEC_NAME};

        protected CreateMode() {
        }
    }

    /**
     * Holds only parked objects; getMediaCodec removes an entry when it hands it out.
     */
    private static Map<MFCodecReuseHash, MediaCodecCacheObject> cache = new HashMap<>();

    static synchronized int stopMediaCodec(MFCodecReuseHash hash, final MediaCodecCacheObject cacheObject) {
        LogProxy.i(TAG, "stopMediaCodec, cacheObject=" + cacheObject + ", codecReuseHash=" + hash);

        // Either argument is null when the decoder never created a codec; nothing happens then.
        if (cacheObject == null) {
            return 0;
        }

        if (hash == null) {
            return 0;
        }

        final MediaCodecCacheObject toCacheObject = cacheObject;
        final MediaCodecCacheObject cachedObject = cache.get(hash);
        // With an empty slot, an error-free codec is parked and flushed; an errored one is left as
        // it is, neither cached nor stopped.
        if (cachedObject == null) {
            final boolean hasError = toCacheObject.hasError();
            LogProxy.i(TAG, "stopMediaCodec, mCodecPoolCache.put, toCacheObject=" + toCacheObject + ", hasError=" + hasError);
            if (!hasError) {
                cache.put(hash, toCacheObject);
                toCacheObject.stop();
            }
            return 0;
        } else {
            LogProxy.i(TAG, "stopMediaCodec, toCacheObject.realStop(), toCacheObject=" + toCacheObject + ", cachedObject=" + cachedObject);
            // With the slot taken, this codec really stops and stays with its decoder, whose later
            // release finds a different cached object and really releases it.
            return toCacheObject.realStop();
        }
    }

    static synchronized int releaseMediaCodec(MFCodecReuseHash hash, final MediaCodecCacheObject cacheObject, MFVideoHWReuseDecoder decoder) {
        LogProxy.i(TAG, "releaseMediaCodec, cacheObject=" + cacheObject + ", codecReuseHash=" + hash);

        if (cacheObject == null) {
            return 0;
        }

        if (hash == null) {
            return 0;
        }

        final MediaCodecCacheObject toCacheObject = cacheObject;
        final MediaCodecCacheObject cachedObject = cache.get(hash);
        if (cachedObject == null) {
            final boolean hasError = toCacheObject.hasError();
            final boolean bindDecoderNotChanged = toCacheObject.isBoundTo(decoder);
            LogProxy.i(TAG, "stopMediaCodec, mCodecPoolCache.put, toCacheObject=" + toCacheObject + ", bindDecoderNotChanged=" + bindDecoderNotChanged + ", hasError=" + hasError);
            // An errored codec is never cached and falls through to realRelease.
            if (hasError) {
                // a codec in an error state is not cached; it is really released below
            } else if (bindDecoderNotChanged) {
                cache.put(hash, toCacheObject);
                toCacheObject.release();
                return 0;
            } else {
                return 0;
            }
        } else {
            // The slot holds this very object, parked by stop; it is soft-released only if the
            // caller still owns it, and no second flush happens since its state is STOP.
            if (cachedObject == cacheObject && cachedObject.isBoundTo(decoder)) {
                LogProxy.i(TAG, "releaseMediaCodec, toCacheObject.release(), toCacheObject=" + toCacheObject + ", cachedObject=" + cachedObject);
                toCacheObject.release();
                return 0;
            } else if (cachedObject == cacheObject) {
                return 0;
            } else {
                LogProxy.i(TAG, "releaseMediaCodec, toCacheObject.realRelease(), toCacheObject=" + toCacheObject + ", cachedObject=" + cachedObject);
            }
        }

        return toCacheObject.realRelease();
    }

    static synchronized MediaCodecCacheObject getMediaCodec(int createState, String name, MFCodecReuseHash hash) throws IOException {
        MediaCodecCacheObject cacheObject = cache.get(hash);
        boolean fromCache = false;

        if (cacheObject != null) {
            fromCache = true;
            // Removing the entry means two decoders with an equal key never get the same object at
            // once.
            cache.remove(hash);
        } else {
            MediaCodec mediaCodec;
            // Any mode other than BY_CODEC_NAME creates by type.
            if (createState == CreateMode.BY_CODEC_NAME) {
                mediaCodec = MediaCodec.createByCodecName(name);
            } else {
                mediaCodec = MediaCodec.createDecoderByType(name);
            }
            cacheObject = new MediaCodecCacheObject(mediaCodec);
        }

        LogProxy.i(TAG, "getMediaCodec, fromCache=" + fromCache + " cacheObject=" + cacheObject + ", codecReuseHash=" + hash);
        return cacheObject;
    }

    public static synchronized void releaseAll() {
        LogProxy.d(TAG, "releaseAll, sHashMap.size=" + cache.size());
        for (MediaCodecCacheObject cacheObject: cache.values()) {
            // Each parked codec is really stopped and then really released before the map is
            // cleared.
            cacheObject.realStop();
            cacheObject.realRelease();
        }

        cache.clear();
    }
}
