/*
 * Wraps a platform video encoder that takes raw frames copied into its input buffers, or a Surface
 * when configured for surface input. realConfigureEncode creates and configures the codec with the
 * same two-pass fallback as the surface encoder, but never in live mode. After the inherited
 * start, sendNV12AndEncode queues one frame and polls once for one encoded packet. The other
 * public methods expose the dequeue, buffer, format and release steps separately. Each of them
 * first checks the inherited codecState, so they act only in the state the platform allows.
 */
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.utils.LogProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 硬编码器
 */
public class MFVideoHWEncoder extends MFBaseHWDec {
    private static final String TAG = "[MFBaseHWDec]MFVideoHWEncoder";

    private MediaCodec.BufferInfo encoderOutputBufferInfo;

    public MFVideoHWEncoder() {
        encoderOutputBufferInfo = new MediaCodec.BufferInfo();
        LogProxy.d(TAG, "Constructed, this=" + hashCode());
    }

    /**
     * Same mapping as the surface encoder: 0 gives planar, 1 and 2 give semi-planar, 3 gives
     * surface, and anything else gives -1 so configure fails.
     */
    private int getColorFormat(int option) {
        switch (option) {
            case 0:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar; // for hw_codec
            case 1:
                //case1、2不精确，先用YUV420SemiPlanar得了
            case 2:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;   // for sw_codec
            case 3:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;    // for surface mode
            default:
                return -1;
        }
    }

    // for surface mode only
    public Surface createInputSurface() {
        if (codecState == CodecState.Configured && codec != null) {
            return codec.createInputSurface();
        }
        return null;
    }

    /**
     * Returns -1 outside Started, the same value as MediaCodec.INFO_TRY_AGAIN_LATER, so callers
     * see it as no output yet. Otherwise the codec's index or info code passes through.
     */
    public int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo, int timeout) {
        if (codecState != CodecState.Started) {
            LogProxy.e(TAG, "dequeueOutputBuffer, invalid state, codecState=" + codecState);
            return -1;
        }
        return codec.dequeueOutputBuffer(bufferInfo, timeout);
    }

    /**
     * Only available in Configured; it returns the codec's input format, not its output format.
     */
    public MediaFormat getMediaFormat() {
        if (codecState == CodecState.Configured && codec != null) {
            return codec.getInputFormat();
        }
        return null;
    }

    /**
     * From API 21 the per-index getter is used; older releases index into the whole output buffer
     * array.
     */
    public ByteBuffer getOutputBuffer(int index) {
        if (codecState != CodecState.Started) {
            LogProxy.e(TAG, "getOutputBuffer, invalid state, codecState=" + codecState);
            return null;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return codec.getOutputBuffer(index);
        } else {
            return codec.getOutputBuffers()[index];
        }
    }

    /**
     * Gives the format of one dequeued output buffer, so the index must come from a dequeue made
     * in the Started state.
     */
    public MediaFormat getOutputFormat(int index) {
        if (codecState != CodecState.Started) {
            LogProxy.e(TAG, "getOutputBuffer, invalid state, codecState=" + codecState);
            return null;
        }
        return codec.getOutputFormat(index);
    }

    /**
     * Same creation and two-pass configure as the surface encoder, returning 0 or -1 with listener
     * codes 17002 and 17001. Here the advanced settings always get the non-live flag, and no input
     * surface is created.
     */
    @Override
    public int realConfigureEncode(String mime, int width, int height, int fps, int bps,
                                   int colorFormat, int iFrameInterval, Object enPrivate) {
        //创造编码器
        EncoderUtils.EncoderParams params = EncoderUtils.findEncoder(mime);
        if (params != null && !TextUtils.isEmpty(params.name)) {
            try {
                codec = MediaCodec.createByCodecName(params.name);
            } catch (Exception e) {
                LogProxy.e(TAG, "MediaCodec.createByCodecName failed, e=" + e);
                codec = null;
                if (statusListener != null) {
                    statusListener.onInitFailed(17002, "Encoder Create Failed");
                }
                return -1;
            }
        } else {
            try {
                codec = MediaCodec.createEncoderByType(mime);
            } catch (Exception e) {
                LogProxy.e(TAG, "MediaCodec.createEncoderByType failed, e=" + e);
                codec = null;
                if (statusListener != null) {
                    statusListener.onInitFailed(17002, "Encoder Create Failed");
                }
                return -1;
            }
        }
        codecState = CodecState.Uninitialized;
        // 尝试配置
        boolean useAdvancedProps = true;
        while(true) {
            LogProxy.d(TAG, "realConfigureEncode, call configure, useAdvancedProps=" + useAdvancedProps);
            // 创建Format
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            int colorFormatVal = getColorFormat(colorFormat);
            if (colorFormatVal < 0) {
                LogProxy.e(TAG, "configure, invalid colorFormat");
                return -1;
            }
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormatVal);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bps);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            if (useAdvancedProps) {
                MediaFormatUtils.setMediaFormat(mime, format, false, params);
            }
            LogProxy.d(TAG, "realConfigureEncode, format=" + format);
            try {
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                break;
            } catch (IllegalArgumentException iae) {
                LogProxy.e(TAG, iae);
                LogProxy.e(TAG, "MediaCodec.configure failed, IllegalArgumentException");
                if (!useAdvancedProps) {
                    if (statusListener != null) {
                        statusListener.onInitFailed(17001, "Encoder Create Failed 1");
                    }
                    return -1;
                }
            } catch (IllegalStateException ise) {
                LogProxy.e(TAG, ise);
                LogProxy.e(TAG, "MediaCodec.configure failed, IllegalStateException");
                if (!useAdvancedProps) {
                    if (statusListener != null) {
                        statusListener.onInitFailed(17001, "Encoder Create Failed 2");
                    }
                    return -1;
                }
            } catch (MediaCodec.CryptoException ce) {
                LogProxy.e(TAG, ce);
                LogProxy.e(TAG, "MediaCodec.configure failed, CryptoException");
                if (!useAdvancedProps) {
                    if (statusListener != null) {
                        statusListener.onInitFailed(17001, "Encoder Create Failed 3");
                    }
                    return -1;
                }
            } catch (Throwable t) {
                LogProxy.e(TAG, t);
                return -1;
            }
            useAdvancedProps = false;
        } // end while
        codecState = CodecState.Configured;
        if (statusListener != null) {
            statusListener.onCodecConfigure(mime);
        }
        return 0;
    }

    /**
     * Hands a dequeued output buffer back to the codec without rendering it; returns -1 outside
     * Started.
     */
    public int releaseOutputBuffer(int index) {
        if (codecState != CodecState.Started) {
            LogProxy.e(TAG, "dequeueOutputBuffer, invalid state, codecState=" + codecState);
            return -1;
        }
        codec.releaseOutputBuffer(index, false);
        return 0;
    }

    /**
     * Returns a wrapper on every call, but its index and data are only filled when a packet came
     * out within 10 ms; consumed reports whether the frame was queued. With configColorFmt equal
     * to 3 no bytes are queued and the call only drains output. The pts is passed through in
     * microseconds with no unit conversion.
     */
    public BufferWrapper sendNV12AndEncode(byte[] data, int len, long timeStamp) {
        BufferWrapper wrapper = new BufferWrapper();

        if (configColorFmt != 3) {
            wrapper.consumed = fillNV12Data(data, len, timeStamp);
        }
        //输出
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // At most one packet is drained per call, and any others wait for later calls.
        int t_outputIndex = codec.dequeueOutputBuffer(bufferInfo, 10000); // 10ms
        if (t_outputIndex >= 0) { //查询到输出数据
            wrapper.index = t_outputIndex;
            wrapper.pts = bufferInfo.presentationTimeUs;
            wrapper.flags = bufferInfo.flags;
            wrapper.size  = bufferInfo.size;
            wrapper.offset = bufferInfo.offset;
            wrapper.data = new byte[bufferInfo.size];

            ByteBuffer outputBuffer = getOutputBuffer(t_outputIndex);
            outputBuffer.get(wrapper.data, 0, bufferInfo.size);

            outputFrameCount++;
            codec.releaseOutputBuffer(t_outputIndex, false);
        } else {// invalid
            if (t_outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                LogProxy.e(TAG, "sendNV12AndEncode, INFO_OUTPUT_FORMAT_CHANGED Received");
            } else if (t_outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                LogProxy.e(TAG, "sendNV12AndEncode, INFO_TRY_AGAIN_LATER Receiver");
            } else {
                LogProxy.e(TAG, "sendNV12AndEncode, invalid index, outputIndex=" + t_outputIndex);
            }
        }
        // Logs when inputPktCount is 1, 101, 201 and so on.
        if (inputPktCount % 100 == 1) {
            LogProxy.i(TAG, "sendNV12AndEncode, inputPktCount="+inputPktCount+", outputFrameCount="+outputFrameCount);
        }
        return wrapper;
    }

    /**
     * Needs Started, non-null data and a positive len. It returns false when no input buffer frees
     * up within 10 ms, leaving the frame unqueued. The len bytes must fit the input buffer, or put
     * throws. time goes to the codec as the presentation timestamp in microseconds.
     */
    private boolean fillNV12Data(byte[] data, int len, long time) {
        if (codecState != CodecState.Started || data == null || len <= 0) {
            LogProxy.e(TAG, "fillNV12Data, invalid state or data, codecState=" + codecState);
            return false;
        }
        boolean ret = true;
        // dqueue buffer
        int inputBufferId = codec.dequeueInputBuffer(10 * 1000); //10ms
        // inputPktCount grows only here, so it counts frames actually queued, not calls.
        if (inputBufferId >= 0) {
            // clear resets position to 0 and limit to capacity, so the put starts at the start of
            // the buffer. The cast binds the call to Buffer.clear rather than a ByteBuffer
            // override.
            ByteBuffer byteBuffer = codec.getInputBuffers()[inputBufferId];
            ((Buffer) byteBuffer).clear();
            //放到输入buffer中
            byteBuffer.put(data, 0, len);
            //将buffer放到编码队列中
            codec.queueInputBuffer(inputBufferId, 0, len, time, 0);
            // stat (important)
            ++inputPktCount;
        } else {
            LogProxy.e(TAG, "fillNV12Data, dequeueInputBuffer error");
            ret = false;
        }
        return ret;
    }

}
