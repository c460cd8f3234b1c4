/*
 * Passes every decoder call straight to one MediaCodec with no pooling or state tracking, so stop
 * and release act on the codec at once. Each method first checks the held codec for null: void
 * calls then do nothing, the two dequeue calls return -1 and the buffer, name and format getters
 * return null. The factory hands this class out whenever the codec reuse config flag is off.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;

import java.nio.ByteBuffer;

public class MCodecCommonDecoder implements MCodecDecoderProxy {
    /**
     * The tag carries the identity hash, so log lines from several decoders alive at the same time
     * can be told apart.
     */
    private String TAG = "MCodecCommonDecoder[" + hashCode() + "]";
    private final MediaCodec mCodec;

    public MCodecCommonDecoder(MediaCodec mediaCodec) {
        this.mCodec = mediaCodec;
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        if (mCodec != null) {
            mCodec.configure(format, surface, crypto, flags);
        }
    }

    @Override
    public void configure(MediaFormat format,  Surface surface, MediaCrypto crypto,
                          int flags, String mimeType, int width, int height, int profile) {
        if (mCodec != null) {
            mCodec.configure(format, surface, crypto, flags);
        }
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        if (mCodec != null) {
            return mCodec.dequeueInputBuffer(timeoutUs);
        } else {
            // -1 equals MediaCodec.INFO_TRY_AGAIN_LATER, so a missing codec looks to the caller
            // like no input buffer being ready yet.
            return -1;
        }
    }

    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (mCodec != null) {
            return mCodec.dequeueOutputBuffer(info, timeoutUs);
        } else {
            return -1;
        }
    }

    @Override
    public void flush() {
        if (mCodec != null) {
            mCodec.flush();
        }
    }

    @Override
    public ByteBuffer[] getInputBuffers() {
        if (mCodec != null) {
            return mCodec.getInputBuffers();
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        LogUtils.warn(TAG, "getName()");
        if (mCodec == null) {
            return null;
        } else {
            return mCodec.getName();
        }
    }

    @Override
    public ByteBuffer[] getOutputBuffers() {
        if (mCodec != null) {
            return mCodec.getOutputBuffers();
        } else {
            return null;
        }
    }

    @Override
    public MediaFormat getOutputFormat() {
        if (mCodec != null) {
            return mCodec.getOutputFormat();
        } else {
            return null;
        }
    }

    /**
     * Always false: a codec wrapped here is created fresh by the factory and never comes out of
     * its pool.
     */
    @Override
    public boolean isReusedDecoder() {
        return false;
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs,
                                 int flags) {
        if (mCodec != null) {
            mCodec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }
    }

    /**
     * Releases the codec at once and for good; unlike the reuse decoder this never hands it back
     * to the factory, and MediaCodec throws IllegalStateException on calls after release.
     */
    @Override
    public void release() {
        if (mCodec != null) {
            mCodec.release();
        }
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        if (mCodec != null) {
            mCodec.releaseOutputBuffer(index, render);
        }
    }

    @Override
    public void start() {
        if (mCodec != null) {
            mCodec.start();
        }
    }

    @Override
    public void stop() {
        if (mCodec != null) {
            mCodec.stop();
        }
    }
}
