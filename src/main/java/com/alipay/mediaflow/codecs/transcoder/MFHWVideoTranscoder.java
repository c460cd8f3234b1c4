/*
 * Transcodes compressed video into AVC entirely through surfaces. A hardware decoder renders into
 * a GL renderer's input surface, and the renderer draws each frame into a hardware encoder's input
 * surface. The caller calls configure, then start, then loops: dequeueInputBuffer and
 * queueInputBuffer feed packets to the decoder, dequeueOutputBufferAndRelease pushes one decoded
 * frame through the renderer, and readOutputData pulls encoded packets. It finishes with stop and
 * release. The three components live in fields that configure creates lazily and release sets to
 * null, and failures are logged rather than thrown, usually surfacing as -1 or an empty
 * BufferWrapper.
 */
package com.alipay.mediaflow.codecs.transcoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.codecs.encoder.MFVideoHWEncoder;
import com.alipay.mediaflow.codecs.transcoder.renders.GlVideoTranscoderRenderer;
import com.alipay.mediaflow.utils.LogProxy;

import java.nio.ByteBuffer;

public class MFHWVideoTranscoder {
    private static final String TAG = "MFHWVideoTranscoder";

    private MFVideoHWDecoder mDecoder;
    private MFVideoHWEncoder mEncoder;
    private GlVideoTranscoderRenderer mRender;

    /**
     * Packets queued to the decoder and packets read from the encoder. They are used only to
     * throttle logging.
     */
    private long mInputPktCount;
    private long mOutPktCount;

    /**
     * With 30, logs fire on counts 0, 30, 60 and so on.
     */
    private static final int LOG_INTERVAL = 30;

    public MFHWVideoTranscoder() {
        LogProxy.d(TAG, "Constructed, this=" + hashCode());
        mInputPktCount = 0l;
        mOutPktCount = 0l;
    }

    /**
     * Builds the chain decoder -> renderer -> encoder. The encoder is configured first because its
     * input surface becomes the renderer's output, and the renderer's input surface then becomes
     * the decoder's output. Returns 0 on success, the first non-zero config result otherwise, or
     * -1 if an exception occurs. A null decodeCsd throws in the log
     * call, before anything is created. decodeFlags is logged but 0 is always passed to the
     * decoder.
     */
    public int configure(int encodeWidth, int encodeHeight, int encodeBitrate, int encodeFps, int encodeIframeInternalInSeconds, int encodeColorFormat,
                         String decodeMime, byte[] decodeCsd, int decodeWidth, int decodeHeight, int decodeRotationDegrees, float decodeFps, int decodeFlags) {
        LogProxy.d(TAG, String.format("configure, encodePrams={%d, %d, %d, %d, %d, %d}, decodeParams={%s, %d, %d, %d, %d, %f, %d}",
                encodeWidth, encodeHeight, encodeBitrate, encodeFps, encodeIframeInternalInSeconds, encodeColorFormat,
                decodeMime, decodeCsd.length, decodeWidth, decodeHeight, decodeRotationDegrees, decodeFps, decodeFlags));
        int ret = -1;
        try {
            if (null == mEncoder) {
                mEncoder = new MFVideoHWEncoder();
            }
            // The output is always AVC, whatever decodeMime is.
            ret = mEncoder.configureEncode(MediaFormat.MIMETYPE_VIDEO_AVC,
                    encodeWidth, encodeHeight, encodeBitrate, encodeFps, encodeIframeInternalInSeconds, encodeColorFormat, null);
            if (0 != ret) {
                LogProxy.e(TAG, "configure, error in configure encoder, ret=" + ret);
                return ret;
            }
            Surface encoderInputSurface = mEncoder.createInputSurface();
            LogProxy.d(TAG, "configure, surface=" + encoderInputSurface);
            // Components are reused if configure is called again on the same instance.
            if (null == mRender) {
                mRender = new GlVideoTranscoderRenderer(null);
            }
            mRender.setOutputSurfaceAndCreateInputSurface(encoderInputSurface);

            if (null == mDecoder) {
                mDecoder = new MFVideoHWDecoder();
            }
            // The renderer's input surface only exists after setOutputSurfaceAndCreateInputSurface
            // above. It is handed to the decoder before configureDecode.
            mDecoder.setSurface(mRender.getInputSurface());
            ret = mDecoder.configureDecode(decodeMime, decodeCsd, decodeWidth, decodeHeight, decodeRotationDegrees, decodeFps, 0);
            if (0 != ret) {
                LogProxy.e(TAG, "configure, error in configureDecode, ret=" + ret);
                return ret;
            }

            // The renderer is initialised only after both codecs configure successfully, from
            // their two formats. An early return leaves it uninitialised.
            mRender.init(mDecoder.getMediaFormat(), mEncoder.getMediaFormat());
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
            ret = -1;
        }
        return ret;
    }

    /**
     * Returns -1 when there is no decoder, it is not running or the call throws. Otherwise it
     * returns the decoder's index, which queueInputBuffer expects.
     */
    public int dequeueInputBuffer(int timeoutInMicroSeconds) {
        int ret = -1;
        if (null != mDecoder) {
            if (mDecoder.isRunning()) {
                try {
                    ret = mDecoder.dequeueInputBuffer(timeoutInMicroSeconds);
                    LogProxy.d(TAG, "dequeueInputBuffer, ret=" + ret);
                } catch (Throwable e) {
                    LogProxy.e(TAG, e);
                }
            }
        }
        return ret;
    }

    /**
     * Returns -1 when there is no decoder, it is not running or the index is negative. Otherwise
     * it returns 0, including when the render step throws.
     */
    public int dequeueOutputBufferAndRelease(int timeoutInMicroSeconds) {
        int ret = -1;
        if (null != mDecoder) {
            if (mDecoder.isRunning()) {
                try {
                    BufferWrapper bufferWrapper = mDecoder.dequeueOutputBuffer(timeoutInMicroSeconds);
                    // Every negative index returns -1, so the caller cannot tell a timeout from a
                    // format-change notice.
                    if (bufferWrapper.index < 0) {
                        LogProxy.e(TAG, "dequeueOutputBufferAndRelease error, index=" + bufferWrapper.index);
                        return -1;
                    }
                    LogProxy.w(TAG, "dequeueOutputBufferAndRelease, wrapper=" + bufferWrapper);

                    // The buffer is rendered to the surface only when it holds data. An empty
                    // buffer is released without drawing, but renderFrame still runs.
                    mDecoder.renderAndReleaseBuffer(bufferWrapper.index, bufferWrapper.size > 0);

                    // The decoder's pts is multiplied by 1000 for the renderer, so 40 becomes
                    // 40000.
                    mRender.renderFrame(bufferWrapper.pts * 1000);
                } catch (Throwable e) {
                    LogProxy.e(TAG, e);
                }
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * The index must come from dequeueInputBuffer. The counter is read for logging before it is
     * incremented, so the first packet logs with count 0.
     */
    public int queueInputBuffer(int index, byte[] data, int dataLen, long pts, int flag) {
        int ret = -1;
        if (null != mDecoder) {
            if (mDecoder.isRunning()) {
                if (mInputPktCount % LOG_INTERVAL == 0) {
                    LogProxy.d(TAG, "queueInputBuffer, index=" + index + ", data.length=" + data.length + ", size=" + dataLen +
                            ", pts=" + pts + ", flags=" + flag + ", mInputPktCount=" + mInputPktCount);
                }
                try {
                    ++mInputPktCount;
                    ret = mDecoder.queueInputBuffer(index, data, dataLen, pts, flag);
                } catch (Throwable e) {
                    LogProxy.e(TAG, e);
                }
            }
        }
        return ret;
    }

    /**
     * A fresh wrapper comes back untouched when the encoder is absent or not running. For the
     * three MediaCodec status codes only index is set, and only a non-negative index carries data.
     */
    public BufferWrapper readOutputData(int timeoutInMicroSeconds) {
        BufferWrapper ret = new BufferWrapper();
        if (null == mEncoder) {
            return ret;
        }
        if (!mEncoder.isRunning()) {
            return ret;
        }
        try {
            LogProxy.d(TAG, "readOutputData called, timeout=" + timeoutInMicroSeconds);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index = mEncoder.dequeueOutputBuffer(info, timeoutInMicroSeconds);
            if (MediaCodec.INFO_TRY_AGAIN_LATER == index) {
                ret.index = index;
            } else if (MediaCodec.INFO_OUTPUT_FORMAT_CHANGED == index) {
                ret.index = index;
                LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_FORMAT_CHANGED");
            } else if (MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED == index) {
                ret.index = index;
                LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_BUFFERS_CHANGED");
            } else if (index >= 0) {
                ByteBuffer outputBuffer = mEncoder.getOutputBuffer(index);
                mEncoder.getOutputFormat(index);
                ret.index = index;
                ret.pts = info.presentationTimeUs;
                ret.flags = info.flags;
                ret.size = info.size;
                ret.offset = info.offset;
                // The array is exactly info.size long, so a zero-size buffer yields an empty
                // array.
                byte[] temp = new byte[info.size];
                ret.data = temp;
                // the buffer is already positioned at the valid data; copy it to the start of the array
                outputBuffer.get(temp, 0, info.size);
                if (mOutPktCount % LOG_INTERVAL == 0) {
                    LogProxy.d(TAG, "readOutputData, pts=" + info.presentationTimeUs + ", wrapper=" + ret + ", mOutPktCount=" + mOutPktCount);
                }
                ++mOutPktCount;
                // The buffer goes back to the codec only after its bytes are copied into ret.data,
                // so the returned wrapper does not refer to codec memory.
                mEncoder.releaseOutputBuffer(ret.index);
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return ret;
    }

    /**
     * The decoder is released first, then the encoder, then the renderer. When an encoder exists
     * its result overwrites the decoder's. An exception partway leaves the later fields non-null.
     */
    public int release() {
        LogProxy.e(TAG, "release()");
        int ret = 0;
        try {
            if (null != mDecoder) {
                ret = mDecoder.release();
                mDecoder = null;
            }
            if (null != mEncoder) {
                ret = mEncoder.release();
                mEncoder = null;
            }
            if (null != mRender) {
                mRender.release();
                mRender = null;
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return ret;
    }

    /**
     * The decoder starts before the encoder. A decoder failure is returned in preference to the
     * encoder's result.
     */
    public int start() {
        LogProxy.e(TAG, "start()");
        int ret = 0;
        try {
            if (null != mDecoder) {
                ret = mDecoder.start();
            }
            LogProxy.e(TAG, "start decoder done, ret=" + ret);
            if (null != mEncoder) {
                // The encoder is started even when the decoder's start failed.
                int encoderRet = mEncoder.start();
                if (0 == ret) {
                    ret = encoderRet;
                }
            }
            LogProxy.e(TAG, "start encoder done, ret=" + ret);
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return ret;
    }

    /**
     * The encoder's result overwrites the decoder's.
     */
    public int stop() {
        LogProxy.e(TAG, "stop()");
        int ret = 0;
        try {
            if (null != mDecoder) {
                // An exception here skips the encoder's stop, and 0 is returned.
                ret = mDecoder.stop();
            }
            if (null != mEncoder) {
                ret = mEncoder.stop();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return ret;
    }

}
