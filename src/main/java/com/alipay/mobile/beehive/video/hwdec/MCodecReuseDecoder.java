/*
 * Wraps a MediaCodec that can be parked in MediaCodecReuseFactory's pool and handed to a later
 * stream of the same kind instead of being destroyed. A small Init/Configured/Started state lets
 * repeat calls skip work: configure on API 23+ only swaps the output surface, and start is skipped
 * once the codec has started. stop and release don't touch the codec here but go to the factory,
 * which may keep it running. Trace: new decoder, configure, start, stop (pooled, still running),
 * release (kept); the next stream with the same key gets it back, configure sets mIsReused and
 * start is skipped.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;

import java.nio.ByteBuffer;

public class MCodecReuseDecoder implements MCodecDecoderProxy {
    private String TAG = "MCodecReuseDecoder[" + hashCode() + "]";

    private final MediaCodec mCodec;

    /**
     * Pool key set by the factory when it creates the codec; while it is null, stop and release
     * act on the codec directly.
     */
    private DecoderReuseHash mReuseHash;

    private boolean isAdaptivePlaybackSupport;

    /**
     * Declared in lifecycle order so that ordinal comparisons mean "at least"; configure and start
     * rely on Init < Configured < Started.
     */
    private enum DecoderState {
        Init,
        Configured,
        Started
    }

    private DecoderState mState;

    /**
     * Set by configure: true when the running codec was kept and only its surface changed, false
     * after a real configure.
     */
    private boolean mIsReused;

    public MCodecReuseDecoder(MediaCodec mediaCodec) {
        this.mCodec = mediaCodec;
        mState = DecoderState.Init;
        LogUtils.debug(TAG, "construct, codec=" + mCodec);
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        LogUtils.debug(TAG, "configure, mState=" + mState + ", format=" + format +
                ", surface=" + surface + ", crypto=" + crypto + ", flags=" + flags);

        if (mCodec != null) {
            // On API 23+ an already configured codec is kept and only pointed at the new surface
            // via setOutputSurface; format, crypto and flags are ignored on that path. Below API
            // 23 it is stopped first if it was configured, then configured again.
            if (mState.ordinal() >= DecoderState.Configured.ordinal() &&
                 Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.warn(TAG, "configure, already configured, mState=" + mState);
                mCodec.setOutputSurface(surface);
                mIsReused = true;
            } else {
                if (mState.ordinal() >= DecoderState.Configured.ordinal()) {
                    mCodec.stop();
                }
                mCodec.configure(format, surface, crypto, flags);
                // Only configure lowers mState again, so a codec stopped elsewhere still counts
                // as configured and started.
                mState = DecoderState.Configured;
                mIsReused = false;
            }
        }
    }

    /**
     * Takes the same steps as the four-argument configure, so the surface swap and state rules
     * above hold here too.
     */
    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto,
                           int flags, String mimeType, int width, int height, int profile) {
        LogUtils.debug(TAG, "configure, mState=" + mState + ", format=" + format +
                ", surface=" + surface + ", crypto=" + crypto + ", flags=" + flags);

        if (mCodec != null) {
            if (mState.ordinal() >= DecoderState.Configured.ordinal() &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtils.warn(TAG, "configure, already configured, mState=" + mState);
                mCodec.setOutputSurface(surface);
                mIsReused = true;
            } else {
                if (mState.ordinal() >= DecoderState.Configured.ordinal()) {
                    mCodec.stop();
                }
                mCodec.configure(format, surface, crypto, flags);
                mState = DecoderState.Configured;
                mIsReused = false;
            }
        }
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        if (mCodec != null) {
            return mCodec.dequeueInputBuffer(timeoutUs);
        } else {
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
        LogUtils.debug(TAG, "flush, codec=" + mCodec + ", mState=" + mState);

        if (mCodec != null) {
            // flush works in the started state without leaving it, so mState needs no change.
            mCodec.flush();
        }
    }

    /**
     * Exposes the raw codec so the factory can stop or release it directly; the wrapper's own stop
     * and release would route back into the factory.
     */
    public MediaCodec getDecoder() {
        return mCodec;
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

    public DecoderReuseHash getReuseHash() {
        return mReuseHash;
    }

    @Override
    public boolean isReusedDecoder() {
        return mIsReused;
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        if (mCodec != null) {
            mCodec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }
    }

    /**
     * The factory either pools the decoder or releases its codec; mState is left as it is, so a
     * pooled codec reused later still counts as started.
     */
    @Override
    public void release() {
        LogUtils.debug(TAG, "release, codec=" + mCodec + ", mState=" + mState);
        MediaCodecReuseFactory.getInstance().releaseDecoder(this);
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        if (mCodec != null) {
            mCodec.releaseOutputBuffer(index, render);
        }
    }

    public void setAdaptivePlaybackSupport(boolean support) {
        isAdaptivePlaybackSupport = support;
    }

    public void setReuseHash(DecoderReuseHash reuseHash) {
        mReuseHash = reuseHash;
    }

    @Override
    public void start() {
        LogUtils.debug(TAG, "start, codec=" + mCodec + ", mState=" + mState);
        if (mCodec != null) {
            // A pooled codec was never really stopped, so starting it again is skipped;
            // MediaCodec.start on a running codec throws IllegalStateException.
            if (mState.ordinal() >= DecoderState.Started.ordinal() ) {
                LogUtils.warn(TAG, "start, already started, mState=" + mState);
            } else {
                mCodec.start();
                mState = DecoderState.Started;
            }
        }
    }

    /**
     * With reuse on and a key set, the factory leaves the codec running and pools it; otherwise it
     * really stops it. mState stays unchanged either way.
     */
    @Override
    public void stop() {
        LogUtils.debug(TAG, "stop, codec=" + mCodec + ", mState=" + mState);
        MediaCodecReuseFactory.getInstance().stopDecoder(this);
    }
}
