/*
 * Creates decoder wrappers and, when the reuse config flag is on, keeps started codecs in a map
 * keyed by a DecoderReuseHash built from mime type, size and profile. createByCodecName takes a
 * matching codec out of the map or makes a new one with its key. The reuse decoder's stop and
 * release call back into stopDecoder and releaseDecoder, which put it into the map instead of
 * stopping or releasing it. releaseAll empties the map and frees every pooled codec. The flag is
 * read once, when the single instance is built.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.media.MediaCodec;

import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MediaCodecReuseFactory {
    private static final String TAG = "MediaCodecReuseFactory";

    /**
     * Holds at most one parked decoder per key: putIfAbsent keeps whichever was stored first, and
     * remove hands a decoder to one caller only.
     */
    private ConcurrentMap<DecoderReuseHash, MCodecReuseDecoder> sHashMap = new ConcurrentHashMap<>();

    private static MediaCodecReuseFactory sInstance;

    /**
     * Static but set only in the private constructor, so it stays false until getInstance first
     * runs.
     */
    private static boolean sReuseSupport = false;

    private MediaCodecReuseFactory() {
        sReuseSupport = ConfigUtils.getConfigBoolean("beevideo_reuse_media_codec_enabled", false);
    }

    public static MediaCodecReuseFactory getInstance() {
        if (sInstance == null) {
            synchronized (MediaCodecReuseFactory.class) {
                if (sInstance == null) {
                    sInstance = new MediaCodecReuseFactory();
                }
            }
        }
        return sInstance;
    }

    public MCodecDecoderProxy createByCodecName(String codecName, boolean isAdaptivePlaybackSupport,
          String mimeType, int width, int height, int profile) throws IOException {
        LogUtils.info(TAG, "createByCodecName, name=" + codecName +
                    ", isAdaptivePlaybackSupport=" + isAdaptivePlaybackSupport);

        if (sReuseSupport) {
            MCodecReuseDecoder decoderProxy;
            DecoderReuseHash decoderHash = new DecoderReuseHash(mimeType,
                    width, height, profile);

            // remove rather than get, so a pooled codec serves one stream and leaves the map while
            // in use. On a hit codecName is not consulted, and the codec still carries the earlier
            // stream's configuration and state.
            decoderProxy = sHashMap.remove(decoderHash);
            if (decoderProxy != null) {
                LogUtils.info(TAG, "found a decoder, hash="  + decoderHash);

                decoderProxy.setAdaptivePlaybackSupport(isAdaptivePlaybackSupport);
            } else {
                decoderProxy =  new MCodecReuseDecoder(MediaCodec.createByCodecName(codecName));
                // Decoders from createDecoderByType get no key, so within this factory only
                // decoders made here can enter the pool.
                decoderProxy.setReuseHash(decoderHash);
                decoderProxy.setAdaptivePlaybackSupport(isAdaptivePlaybackSupport);
            }

            return decoderProxy;
        }

        return new MCodecCommonDecoder(MediaCodec.createByCodecName(codecName));
    }

    public MCodecDecoderProxy createDecoderByType(String mimeType,
                  boolean isAdaptivePlaybackSupport, int width, int height, int profile) throws IOException {
        // Reads the config flag on every call rather than sReuseSupport; the reuse decoder made
        // here has no key, so its stop and release still act on the codec.
        if (ConfigUtils.getConfigBoolean("beevideo_reuse_media_codec_enabled", false)) {
            return new MCodecReuseDecoder(MediaCodec.createDecoderByType(mimeType));
        } else {
            return new MCodecCommonDecoder(MediaCodec.createDecoderByType(mimeType));
        }
    }

    public void releaseAll() {
        LogUtils.debug(TAG, "releaseAll, sHashMap.size=" + sHashMap.size());

        // Removing entries while iterating a ConcurrentHashMap key set is allowed; if remove
        // returns null, another thread already took that entry.
        for (DecoderReuseHash decoderReuseHash : sHashMap.keySet()) {
            MCodecReuseDecoder decoderProxy = sHashMap.remove(decoderReuseHash);
            if (decoderProxy != null) {
                try {
                    // Calls the raw codec, not the wrapper's stop and release, which would put the
                    // decoder back into the map; errors are caught per codec, so the loop carries
                    // on.
                    decoderProxy.getDecoder().stop();
                    decoderProxy.getDecoder().release();
                } catch (Throwable e) {
                    LogUtils.error(TAG, e);
                }
            }
        }
    }

    public void releaseDecoder(MCodecReuseDecoder decoder) {
        if (decoder == null) {
            return;
        }

        // With reuse on, the codec is kept under its hash instead of being released, unless
        // another decoder already holds that hash; then this codec is released.
        if (pool(decoder)) {
            LogUtils.info(TAG, "releaseDecoder, decoder=" + decoder +
                    ", reuse it, sHashMap.size=" + sHashMap.size());
        } else {
            LogUtils.debug(TAG, "releaseDecoder, decoder=" + decoder + ", release it");
            if (decoder.getDecoder() != null) {
                decoder.getDecoder().release();
            }
        }
    }

    public void stopDecoder(MCodecReuseDecoder decoder) {
        if (decoder == null) {
            return;
        }

        // With reuse on, stop is skipped and the codec stays started, in the pool unless another
        // decoder already holds that hash.
        if (sReuseSupport && decoder.getReuseHash() != null) {
            sHashMap.putIfAbsent(decoder.getReuseHash(), decoder);
            LogUtils.info(TAG, "stopDecoder, decoder=" + decoder +
                    ", reuse it, sHashMap.size=" + sHashMap.size());
        } else {
            LogUtils.debug(TAG, "stopDecoder, decoder=" + decoder + ", stop it");
            if (decoder.getDecoder() != null) {
                decoder.getDecoder().stop();
            }
        }
    }

    /**
     * Keeps the decoder under its hash; false when reuse is off, it has no hash, or another
     * decoder already holds that hash.
     */
    private boolean pool(MCodecReuseDecoder decoder) {
        if (!sReuseSupport || decoder.getReuseHash() == null) {
            return false;
        }
        MCodecReuseDecoder pooled = sHashMap.putIfAbsent(decoder.getReuseHash(), decoder);
        // The pooled == decoder case covers stop having pooled it before release: stop puts D
        // under key K, then release finds D under K and keeps it instead of releasing it.
        return pooled == null || pooled == decoder;
    }
}
