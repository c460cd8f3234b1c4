/*
 * Hardware video decoder that gets its MediaCodec from MediaCodecPool instead of creating it
 * directly. The pool key is built from mime type, width, height and default bit rate. Either
 * create method builds that key, takes a cached object from the pool (or a new one), binds this
 * decoder to it and hands the raw codec to the base class. Configure and start go through the
 * cache object, so a pooled codec can be retargeted instead of reconfigured. Stop and release give
 * the object back to the pool instead of tearing the codec down, and a create method must run
 * before configure.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.utils.LogProxy;

import java.io.IOException;

public class MFVideoHWReuseDecoder extends MFVideoHWDecoder {

    private static final String TAG = "[MFBaseHWDec]MFVideoHWReuseDecoder";
    /**
     * Pool key rebuilt by each create call; while it is still null, the pool's stop and release
     * calls return without doing anything.
     */
    private MFCodecReuseHash codecReuseHash = null;

    private MediaCodecCacheObject mediaCodecObject;

    public MFVideoHWReuseDecoder() {
        LogProxy.d(TAG, "Constructed, this=" + hashCode());
    }

    /**
     * Any failure, including a null cache object before a create call, is rethrown; an existing
     * object is first marked as a configure error so the pool will not cache it.
     */
    @Override
    protected void configureMediaCodec(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        try {
            mediaCodecObject.configure(format, surface, crypto, flags);
        } catch (Throwable e) {
            if (mediaCodecObject != null) {
                mediaCodecObject.markConfigError();
            }
            throw e;
        }
    }

    @Override
    protected MediaCodec createByCodecName(String codecName, String mimeType, int width, int height, int defaultBitRate) throws IOException {
        codecReuseHash = new MFCodecReuseHash(mimeType, width, height, defaultBitRate);
        mediaCodecObject = MediaCodecPool.getMediaCodec(MediaCodecPool.CreateMode.BY_CODEC_NAME, codecName, codecReuseHash);
        // The weak binding lets releaseMediaCodec tell later whether the codec still belongs to
        // this decoder or has been handed to another one.
        return mediaCodecObject.bindToDecoder(MFVideoHWReuseDecoder.this);
    }

    @Override
    protected MediaCodec createDecoderByType(String mimeType, int width, int height, int defaultBitRate) throws IOException {
        codecReuseHash = new MFCodecReuseHash(mimeType, width, height, defaultBitRate);
        mediaCodecObject = MediaCodecPool.getMediaCodec(MediaCodecPool.CreateMode.BY_TYPE, mimeType, codecReuseHash);
        return mediaCodecObject.bindToDecoder(MFVideoHWReuseDecoder.this);
    }

    @Override
    public int release() {
        LogProxy.e(TAG, "release()");

        // The state changes before the codec goes back to the pool, so a later start() on this
        // decoder is refused.
        codecState = MFBaseHWDec.CodecState.Released;
        surfaceLockNotify();

        // Release does not need a prior stop: the pool flushes the codec unless stop already did.
        MediaCodecPool.releaseMediaCodec(codecReuseHash, mediaCodecObject, MFVideoHWReuseDecoder.this);
        return 0;
    }

    @Override
    public int start() {
        // A Stopped decoder may start again, because only Uninitialized and Released are refused.
        if (null != mediaCodecObject && null != codec
            && codecState != MFBaseHWDec.CodecState.Uninitialized
            && codecState != MFBaseHWDec.CodecState.Released) {
            try {
                mediaCodecObject.start();
            } catch (Exception e) {
                LogProxy.e(TAG, "codec start exception:" + e);
                // Marking the start error keeps this codec out of the pool on stop or release.
                mediaCodecObject.markStartError();
                if (null != statusListener) {
                    statusListener.onRuntimeFailed(17004, "codec.start failed, e=" + e.getClass().getName());
                }
                return -1;
            }
            codecState = MFBaseHWDec.CodecState.Started;
        } else {
            LogProxy.e(TAG, "start, codec is null or not Configured! start failed!");
            return -1;
        }
        return 0;
    }

    @Override
    public int stop() {
        LogProxy.e(TAG, "stop()");

        // Because && binds tighter than ||, this fails when both references are null, or whenever
        // the state is not Started.
        if (mediaCodecObject == null && codec == null
            || codecState != MFBaseHWDec.CodecState.Started) {
            LogProxy.e(TAG, "stop, codec is null or not Started! stop failed!");
            return -1;
        }

        codecState = MFBaseHWDec.CodecState.Stopped;
        surfaceLockNotify();

        // The pool either parks the codec flushed or, when its slot is taken, really stops it.
        MediaCodecPool.stopMediaCodec(codecReuseHash, mediaCodecObject);

        return 0;
    }
}
