package com.alipay.mobile.beehive.video.hwdec;

import android.media.MediaCodec;

import com.alipay.mobile.beehive.utils.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that pools MCodecReuseDecoder instances by DecoderReuseHash when config
 * "beevideo_reuse_media_codec_enabled" is on.
 */
public class MediaCodecReuseFactory {
    private static final String TAG = "MediaCodecReuseFactory";

    private Map<DecoderReuseHash, MCodecReuseDecoder> sHashMap = new ConcurrentHashMap<>();

    private static MediaCodecReuseFactory sInstance;

    /**
     * Set only in the constructor, so a later config change has no effect on pooling for the life
     * of the process.
     */
    private static boolean sReuseSupport = false;

    private MediaCodecReuseFactory() {
        sReuseSupport = ConfigUtils.getConfigBoolean("beevideo_reuse_media_codec_enabled", false);
    }

    /**
     * Created lazily; the lock keeps two threads from each building an instance.
     */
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

            // On a hit the pooled instance is returned as is, keeping its configured and started
            // state. Only the adaptive-playback flag is updated, and codecName is not used.
            if (sHashMap.containsKey(decoderHash)) {
                LogUtils.info(TAG, "found a decoder, hash="  + decoderHash);

                decoderProxy = sHashMap.get(decoderHash);
                decoderProxy.setAdaptivePlaybackSupport(isAdaptivePlaybackSupport);
            } else {
                // On a miss a new codec is built; it joins the pool only when stop or release
                // hands it back.
                decoderProxy =  new MCodecReuseDecoder(MediaCodec.createByCodecName(codecName));
                decoderProxy.setReuseHash(decoderHash);
                decoderProxy.setAdaptivePlaybackSupport(isAdaptivePlaybackSupport);
            }

            return decoderProxy;
        }

        return new MCodecCommonDecoder(MediaCodec.createByCodecName(codecName));
    }

    public MCodecDecoderProxy createDecoderByType(String mimeType,
                  boolean isAdaptivePlaybackSupport, int width, int height, int profile) throws IOException {
        // Reads the config on every call rather than the cached flag, and the decoders built here
        // get no reuse hash.
        if (ConfigUtils.getConfigBoolean("beevideo_reuse_media_codec_enabled", false)) {
            return new MCodecReuseDecoder(MediaCodec.createDecoderByType(mimeType));
        } else {
            return new MCodecCommonDecoder(MediaCodec.createDecoderByType(mimeType));
        }
    }

    public void releaseAll() {
        LogUtils.debug(TAG, "releaseAll, sHashMap.size=" + sHashMap.size());

        // A ConcurrentHashMap key set allows removal while iterating. A failure on one decoder is
        // logged and the loop goes on.
        for (DecoderReuseHash decoderReuseHash : sHashMap.keySet()) {
            MCodecReuseDecoder decoderProxy = sHashMap.remove(decoderReuseHash);
            if (decoderProxy != null) {
                try {
                    decoderProxy.stop();
                    decoderProxy.release();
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

        // With reuse on, the codec is kept under its hash instead of being released. An existing
        // entry with the same hash is replaced.
        if (sReuseSupport) {
            sHashMap.put(decoder.getReuseHash(), decoder);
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

        // With reuse on, stop is skipped and the codec stays started in the pool.
        if (sReuseSupport) {
            sHashMap.put(decoder.getReuseHash(), decoder);
            LogUtils.info(TAG, "stopDecoder, decoder=" + decoder +
                    ", reuse it, sHashMap.size=" + sHashMap.size());
        } else {
            LogUtils.debug(TAG, "stopDecoder, decoder=" + decoder + ", stop it");
            if (decoder.getDecoder() != null) {
                decoder.getDecoder().stop();
            }
        }
    }
}
