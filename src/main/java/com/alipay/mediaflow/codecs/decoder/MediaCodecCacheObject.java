/*
 * Wraps one MediaCodec with a lifecycle state, so the pool can tell a parked codec from one that
 * is really stopped or released. Soft stop and release only flush and keep the codec configured,
 * while realStop and realRelease call MediaCodec.stop and release. Configure reuses an already
 * configured codec by swapping its output surface on API 23 and later. If that fails, it resets
 * the codec and configures it fully. The two error states sort last in CacheState, so one ordinal
 * comparison detects both.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;

import java.lang.ref.WeakReference;

final class MediaCodecCacheObject {
    private static final String TAG = "[MFBaseHWDec]MFMediaCodecCacheObject";
    private MediaCodec mediaCodec;
    private CacheState state = CacheState.INIT;
    /**
     * Weak, so a parked object does not keep its last decoder alive; once that decoder is
     * collected, isBoundTo returns false.
     */
    private WeakReference<MFVideoHWReuseDecoder> decoderRef = null;
    private boolean reused = false;

    MediaCodecCacheObject(MediaCodec mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    /**
     * Binds this cached codec to the given decoder and returns the codec.
     */
    final MediaCodec bindToDecoder(MFVideoHWReuseDecoder decoder) {
        this.decoderRef = new WeakReference<MFVideoHWReuseDecoder>(decoder);
        return mediaCodec;
    }

    final void start() {
        // Both error states pass this check, and start then returns without throwing.
        if (this.state.ordinal() >= CacheState.CONFIG_ERROR.ordinal()) {
            LogProxy.e(TAG, "start, codec error, codecState=" + this.state);
            return;
        }
        // Every state from START on counts as running, so a codec that stop or release only
        // flushed is not started a second time.
        if (this.state.ordinal() >= CacheState.START.ordinal()) {
            LogProxy.i(TAG, "start, already started, codecState=" + this.state);
        } else {
            mediaCodec.start();
        }
        this.state = CacheState.START;
    }

    final void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        LogProxy.d(TAG, "configure, codecState=" + this.state + ", format=" + format
                + ", surface=" + surface + ", crypto=" + crypto + ", flags=" + flags);
        // Past INIT on API 23 and later, only the output surface changes; format, crypto and flags
        // are ignored on this path.
        if (this.state.ordinal() > CacheState.INIT.ordinal() && Build.VERSION.SDK_INT >= 23) {
            LogProxy.d(TAG, "configure, already configured, codecState=" + this.state);
            try {
                mediaCodec.setOutputSurface(surface);
                this.reused = true;
                return;
            } catch (Throwable e) {
                LogProxy.e(TAG, "setOutputSurface 异常, 不支持夸Activity:", e);
                // Reset brings the codec back to the uninitialized state so the full configure
                // below can run; a failed reset is only logged and configure is still tried.
                try {
                    mediaCodec.reset();
                } catch (Throwable e1) {
                    LogProxy.e(TAG, "mediaCodec.reset() 异常", e1);
                }
            }
        }

        LogProxy.d(TAG, "configure, codecState=" + this.state);
        mediaCodec.configure(format, surface, crypto, flags);
        this.reused = false;
        this.state = CacheState.CONFIGURED;
    }

    final int stop() {
        LogProxy.i(TAG, "stop, currentState=" + this.state);
        // Flush drops pending buffers but leaves the codec configured, which is what lets the pool
        // hand it out again.
        this.state = CacheState.STOP;
        mediaCodec.flush();
        return 0;
    }

    final boolean isBoundTo(MFVideoHWReuseDecoder decoder) {
        if (decoderRef!=null){
            return decoder == decoderRef.get();
        }else{
            return false;
        }
    }

    final int release() {
        LogProxy.i(TAG, "release, currentState=" + this.state);
        // Skips the flush when stop already did it.
        if (this.state != CacheState.STOP) {
            mediaCodec.flush();
        }
        this.state = CacheState.RELEASE;
        return 0;
    }

    final int realStop() {
        LogProxy.i(TAG, "realStop, currentState=" + this.state);
        this.state = CacheState.REAL_STOP;
        // Errors from MediaCodec.stop are logged and swallowed so the caller carries on;
        // realRelease does not catch.
        try {
            mediaCodec.stop();
        } catch (Throwable th) {
            LogProxy.e(TAG, "realStop, 发生异常：", th);
        }
        return 0;
    }

    final int realRelease() {
        LogProxy.i(TAG, "realRelease, currentState=" + this.state);
        this.state = CacheState.REAL_RELEASE;
        mediaCodec.release();
        return 0;
    }

    final void markConfigError() {
        LogProxy.e(TAG, "configureError!!!");
        this.state = CacheState.CONFIG_ERROR;
    }

    final void markStartError() {
        LogProxy.e(TAG, "startError!!!");
        this.state = CacheState.START_ERROR;
    }

    /**
     * True for CONFIG_ERROR and START_ERROR only, the last two constants.
     */
    public final boolean hasError() {
        return this.state.ordinal() >= CacheState.CONFIG_ERROR.ordinal();
    }

    @Override
    public final String toString() {
        return "MFMediaCodecCacheObject{mediaCodec=" + this.mediaCodec
                + ", codecState=" + this.state
                + ", bindDecoder=" + this.decoderRef
                + ", isReused=" + this.reused + "}";
    }

    enum CacheState {
        INIT,
        CONFIGURED,
        START,
        STOP,
        RELEASE,
        REAL_STOP,
        REAL_RELEASE,
        CONFIG_ERROR,
        START_ERROR
    }
}
