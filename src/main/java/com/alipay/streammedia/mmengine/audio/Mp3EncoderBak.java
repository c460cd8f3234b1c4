/*
 * Wraps a native MP3 encoder behind Java methods that turn native failures into MMNativeException.
 * loadLibrariesOnce loads "ijkengine-mp3" once per process under the SoLoadLock class lock. An
 * instance is then used in this order: audioEncoderInitMp3 sets sample rate, channels, bit rate
 * and quality; audioEncoder4Mp3 encodes each PCM frame; audioMp3Flush writes the tail;
 * audioEncoderDestory closes the encoder. The channel count stored at init decides whether frames
 * are split into left and right arrays before encoding.
 */
package com.alipay.streammedia.mmengine.audio;

import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.utils.SoLoadLock;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class Mp3EncoderBak {
    /**
     * Default loader, used when the caller passes null; it calls System.loadLibrary directly.
     */
    private final static IjkLibLoader sLocalLibLoader = new IjkLibLoader() {

        @Override
        public void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }

    };

    private int sampleRate;

    private int audioType;

    private int audioFormat;

    private final Object stateLock = new Object();

    /**
     * The flag is set only after loadLibrary returns, so a failed load leaves it false and a later
     * call tries again.
     */
    private static volatile boolean mIsLibLoaded = false;

    public Mp3EncoderBak() {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) throws MMNativeException {
        synchronized (SoLoadLock.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }

                try {
                    libLoader.loadLibrary("ijkengine-mp3");
                    mIsLibLoaded = true;
                } catch (Error e) {
                    // System.loadLibrary reports failure as an Error such as UnsatisfiedLinkError,
                    // which is wrapped as RUNTIME_ERROR so that callers handle only
                    // MMNativeException.
                    throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
                }
            }
        }
    }

    public int audioEncoder4Mp3(short[] frame, int size, byte[] mp3buf) throws MMNativeException {
        try {
            int mp3bytes;
            // audioType holds the channel count from init, and 2 means the frame is interleaved
            // stereo.
            if (audioType == 2) {

                // size counts interleaved samples across both channels, so each channel gets
                // size/2; size 1152 gives 576 per side, and an odd size drops the last sample.
                int leftByteCount = size / 2;
                short[] leftData = new short[leftByteCount];
                short[] rightData = new short[leftByteCount];
                // 音源数据分成左右声道
                int j = 0;
                int k = 0;
                // The loop walks only the first size samples, so frame may be longer than size
                // without overflowing the channel arrays.
                for (int i = 0; i < leftByteCount * 2; i++) {
                    // Even indexes go left and odd ones go right: [L0,R0,L1,R1] becomes left
                    // [L0,L1] and right [R0,R1].
                    if (i % 2 == 0) {
                        leftData[j] = frame[i];
                        j++;
                    } else {
                        rightData[k] = frame[i];
                        k++;
                    }
                }
                mp3bytes = this.lameEncode(leftData, rightData, leftByteCount, mp3buf);
            } else {
                // Mono input passes the same buffer as both channels, with the full size.
                mp3bytes = this.lameEncode(frame, frame, size, mp3buf);
            }

            // The native encoder signals errors with negative values, which are passed into
            // MMNativeException; any other value is returned unchanged as the encoded count.
            if(mp3bytes < 0){
                throw new MMNativeException(mp3bytes);
            }

            return mp3bytes;
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public void audioEncoderDestory() throws MMNativeException {
        try {

                this.lameClose();

        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    public int audioEncoderInitMp3(AudioRecoderParams params) throws MMNativeException {
        try {
            this.sampleRate = params.getSampleRate();
            audioFormat = params.getFormat();
            audioType = params.getNumberOfChannels();
            this.lameInit(params.getSampleRate(), params.getNumberOfChannels(), params.getEncodeBitRate(), params.getQuality4Mp3());
            // Returns 0 on every success; failures surface only as the exception.
            return 0;
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    /**
     * Flushes the remaining encoded bytes into mp3buf. Call this after the
     * last encode, otherwise the last bytes are lost.
     */
    public int audioMp3Flush(byte[] mp3buf) throws MMNativeException {
        try {
            // Uses the same sign rule as encoding: negative values become an exception, and other
            // values are returned.
            int flushResult = this.lameFlush(mp3buf);
            if (flushResult < 0) {
                throw new MMNativeException(flushResult);
            }
            return flushResult;
        } catch (Error e) {
            throw new MMNativeException(MMNativeException.NativeExceptionCode.RUNTIME_ERROR, e);
        }
    }

    private native void lameClose();

    private native int lameFlush(byte[] mp3buf);

    private native int lameEncode(short[] buffer_l, short[] buffer_r, int size, byte[] mp3buf);

    private native void lameInit(int inSampleRate, int numChannels, int bitRate, int quality);

}
