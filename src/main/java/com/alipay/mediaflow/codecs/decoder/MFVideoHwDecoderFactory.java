/*
 * Singleton factory that chooses between the plain and the pooling hardware decoder from a config
 * flag, and empties the codec pool.
 */
package com.alipay.mediaflow.codecs.decoder;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MFVideoHwDecoderFactory {
    private static final String TAG = "MFVideoHwDecoderFactory";
    private static MFVideoHwDecoderFactory sInstance = null;

    /**
     * The instance is created lazily under the class lock, with a second check inside the lock.
     */
    public static MFVideoHwDecoderFactory getInstance() {
        if (sInstance == null) {
            synchronized (MFVideoHwDecoderFactory.class) {
                if (sInstance == null) {
                    sInstance = new MFVideoHwDecoderFactory();
                }
            }
        }

        return sInstance;
    }

    public MFVideoHWDecoder createHWDecoder() {
        // The flag is read on every call and defaults to false, so a change affects only decoders
        // created afterwards.
        final boolean reuseEnabled = ConfigUtils.getBooleanValue("mf_reuse_media_codec_enabled", false);
        LogProxy.i(TAG, "createHWDecoder, reuseEnabled="+reuseEnabled);
        if (reuseEnabled) {
            return new MFVideoHWReuseDecoder();
        } else {
            return new MFVideoHWDecoder();
        }
    }

    /**
     * Only codecs parked in the pool are torn down; codecs taken out by decoders are not in the
     * map.
     */
    public void releaseAll() {
        MediaCodecPool.releaseAll();
    }
}
