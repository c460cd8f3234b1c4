/*
 * Drives a platform video encoder that is fed through an input Surface and drained by polling, and
 * records encode timing per frame. realConfigureEncode creates the codec, by the name EncoderUtils
 * found or else by MIME type, and configures it with a retry that drops the extra format settings.
 * By default it also creates the input surface right away, which createInputSurface then hands
 * back. After start, readOutputData is called repeatedly: it copies each encoded packet into a
 * BufferWrapper, converts its timestamp to the chosen unit, stamps the matching CameraParams and
 * releases the buffer. The codec, its state and the status listener are inherited fields shared
 * with the base class.
 */
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.codecs.transcoder.renders.VideoRenderOutputSurface;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;

import java.nio.ByteBuffer;

/**
 * 硬编码器（带Surface外送功能）
 */
public class MFTextureHWEncoder extends MFBaseHWDec {
    private static final String TAG = "[MFBaseHWDec]MFTextureHWEncoder";

    private static final int LOG_INTERVAL = 10;

    /**
     * Only Live changes behavior here: it is passed to MediaFormatUtils as the live flag when the
     * advanced format settings are applied.
     */
    public enum EncodeMode {
        Live,           // 直播（推流）
        LocalRecord,    // 本地录制（Vod）
    }

    /**
     * Selects how readOutputData scales the codec's microsecond timestamp; see the division there.
     */
    public enum PtsTimeUnit {
        NanoSecond,     // pts = time us / 1000
        MicroSecond,    // pts = time us
    }

    //输出视频包个数
    private int mOutPktCount = 0;
    /**
     * Surface created during configure when the config switch allows it; createInputSurface
     * returns it whenever it is set.
     */
    private Surface mEncodeSurface;
    // 默认录制模式
    private EncodeMode mMode = EncodeMode.LocalRecord;
    private PtsTimeUnit mPtsTimeUnit = PtsTimeUnit.NanoSecond;
    private VideoRenderOutputSurface outputSurface;

    public MFTextureHWEncoder() {
        LogProxy.d(TAG, "Constructed, this=" + hashCode() + ", mMode=" + mMode);
    }

    public MFTextureHWEncoder(EncodeMode mode) {
        mMode = mode;
        LogProxy.d(TAG, "Constructed, this=" + hashCode() + ", mMode=" + mMode);
    }

    /**
     * 颜色格式
     */
    private int getColorFormat(int option) {
        // Maps the caller's option to a MediaCodecInfo color constant: 0 gives planar, 1 and 2
        // give semi-planar through the fall-through, and 3 gives surface input. Any other option
        // gives -1, which makes configuration fail.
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

    /**
     * Synchronized like start, so the two do not interleave on one instance. A surface made during
     * configure is returned before any state check. Otherwise the codec must be Configured, since
     * the platform only allows a new input surface between configure and start, and any throwable
     * yields null.
     */
    public synchronized Surface createInputSurface() {
        LogProxy.d(TAG, "createInputSurface called, mEncodeSurface=" + mEncodeSurface);
        if (mEncodeSurface != null) {
            return mEncodeSurface;
        }
        Surface ret = null;
        if (codecState != CodecState.Configured || codec == null) {
            LogProxy.e(TAG, "createInputSurface called, internal error, return null! codecState=" + codecState + ", codec=" + codec);
            return null;
        }
        LogProxy.d(TAG, "createInputSurface called, call codec.createInputSurface");
        try {
            ret = codec.createInputSurface();
        } catch (Throwable t) {
            LogProxy.e(TAG, "createInputSurface", t);
        }
        LogProxy.d(TAG, "createInputSurface called, call codec.createInputSurface finished");
        return ret;
    }

    /**
     * Returns null when the codec is missing or not running. Otherwise it returns a wrapper whose
     * index is the dequeue result, so callers tell a real packet (index >= 0) from the negative
     * info codes. A wrapper still comes back when an exception interrupts the read, with its index
     * as far as it got.
     */
    public BufferWrapper readOutputData(int timeout) {
        BufferWrapper ret = null;
        if (codec != null && isRunning()) {
            try {
                ret = new BufferWrapper(); //构造BufferWrapper时未设置index的值，后续根据dequeueOutputBuffer返回值做处理
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // 该方法：Block until an output buffer is available, an input format change occurred or timeoutUs microseconds expired.
                int idx = codec.dequeueOutputBuffer(bufferInfo, timeout);
                if (idx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    ret.index = idx;
                } else if (idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    ret.index = idx;
                    LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_FORMAT_CHANGED");
                } else if (idx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    ret.index = idx;
                    LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_BUFFERS_CHANGED");
                } else if (idx >= 0) {
                    // 留意下一个方法的版本
                    ByteBuffer buffer = codec.getOutputBuffer(idx);
                    MediaFormat mediaFormat = codec.getOutputFormat(idx);
                    ret.index = idx;

                    // NanoSecond divides the microsecond timestamp by 1000, so 33366 us becomes
                    // 33; MicroSecond keeps it unchanged.
                    if(mPtsTimeUnit == PtsTimeUnit.NanoSecond){
                        ret.pts = (bufferInfo.presentationTimeUs) / 1000;  // us / 1000
                    }else if(mPtsTimeUnit == PtsTimeUnit.MicroSecond){
                        ret.pts = (bufferInfo.presentationTimeUs);  // us 级别
                    }

                    ret.flags = bufferInfo.flags;
                    ret.size = bufferInfo.size;
                    ret.offset = bufferInfo.offset;
                    // The payload is copied out of the codec-owned buffer because that buffer is
                    // handed back to the codec at the end of this branch, after which its contents
                    // may be overwritten.
                    ret.data = new byte[bufferInfo.size];
                    buffer.get(ret.data, 0, bufferInfo.size);

                    LogProxy.d(TAG, "readOutputData called, timeout=" + timeout + " java  pts = " + ret.pts);
                    // Only every tenth packet (counts 0, 10, 20, ...) gets the detailed log line.
                    if (mOutPktCount % LOG_INTERVAL == 0) {
                        LogProxy.d(TAG, "readOutputData, wrapper=" + ret + ", mOutPktCount=" + mOutPktCount + ", pts=" + ret.pts);
                    }
                    mOutPktCount++;
                    long now = System.currentTimeMillis();
                    // The converted pts is the lookup key, so a match depends on
                    // CameraParamStatistics holding the frame under the same unit. The encode cost
                    // runs from the frame's render start to now.
                    CameraParams cameraParmsme = CameraParamStatistics.find(ret.pts);
                    if (cameraParmsme != null) {
                        cameraParmsme.encodeEndTime = now;
                        cameraParmsme.encodeCost = cameraParmsme.encodeEndTime - cameraParmsme.renderStartTime;
                        cameraParmsme.encoded = true;

                    } else {
                        LogProxy.d(TAG, "cameraParmsme  = null  get  camera_frame_encoder_end_time ");
                    }
                    //读取数据后需要释放
                    codec.releaseOutputBuffer(ret.index, false);
                }

            } catch (Throwable t) {
                // Any failure in the read, including a buffer copy error, is reported to the
                // listener as runtime error 17004 with the exception class name, and it does not
                // propagate.
                if (statusListener != null) {
                    statusListener.onRuntimeFailed(17004, "Encoder readOutputData  Failed" + t.getClass().getName());
                }
                LogProxy.e(TAG, "Exception in readOutputData", t);
                LogProxy.e(TAG, t);
            }
        }
        return ret;
    }

    /**
     * Returns 0 on success and -1 on failure. A codec creation failure reports 17002, and a
     * configure that fails even with basic settings reports 17001. An invalid color option or an
     * unexpected throwable returns -1 without notifying the listener.
     */
    @Override
    public int realConfigureEncode(String mime, int width, int height, int fps, int bps,
                                   int colorFormat, int iFrameInterval, Object enPrivate) {
        LogProxy.e(TAG, "realConfigureEncode, mime=" + mime + ", width=" + width + ", height=" + height +
                ", fps=" + fps + ", bps=" + bps + ", colorFormat=" + colorFormat + ", iFrameInterval=" + iFrameInterval);
        // 创建编码器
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
            // 使用API匹配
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
        // The new codec starts Uninitialized and only becomes Configured after configure succeeds,
        // which createInputSurface checks.
        codecState = CodecState.Uninitialized;
        LogProxy.d(TAG, "realConfigureEncode, call createCodec done, codecState=" + codecState);
        // 尝试配置，先使用高级参数配置，如果失败，则降级，使用基本参数配置
        boolean useAdvancedProps = true;
        // Runs at most twice. The first pass adds the MediaFormatUtils settings; if configure
        // throws one of the three expected exceptions, the flag is cleared. The second pass then
        // uses only size, color, bitrate, frame rate and key-frame interval, and its failure ends
        // the method.
        while (true) {
            LogProxy.d(TAG, "realConfigureEncode, call configure, useAdvancedProps=" + useAdvancedProps);
            // 创建Format
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            int c_m_format = getColorFormat(colorFormat);
            if (c_m_format < 0) {
                LogProxy.e(TAG, "configure, invalid colorFormat");
                return -1;
            }
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, c_m_format);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bps);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            if (useAdvancedProps) {
                MediaFormatUtils.setMediaFormat(mime, format, mMode == EncodeMode.Live, params);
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
        }
        codecState = CodecState.Configured;
        // 此处创造inputSurface
        boolean createInputSurfaceWhenConfigure = ConfigUtils.getBooleanValue("mf_texture_encoder_create_inputsurface_when_configure", true);
        LogProxy.d(TAG, "realConfigureEncode, call configure done, codecState=" + codecState + ", needCreateInputSurface=" + createInputSurfaceWhenConfigure);
        if (createInputSurfaceWhenConfigure) {
            try {
                mEncodeSurface = codec.createInputSurface();
            } catch (Throwable t) {
                LogProxy.e(TAG, "realConfigureEncode, call createInputSurface Exception!!!");
                LogProxy.e(TAG, t);
            }
        }
        LogProxy.d(TAG, "realConfigureEncode, call createInputSurface done, mEncodeSurface=" + mEncodeSurface);
        if (statusListener != null) {
            statusListener.onCodecConfigure(mime);
        }
        LogProxy.d(TAG, "realConfigureEncode done, codecState=" + codecState);
        return 0;
    }

    /**
     * Read on every packet, so a change applies from the next readOutputData call.
     */
    public void setPtsTimeUnit(PtsTimeUnit value){
        mPtsTimeUnit = value;
    }

    @Override
    public synchronized int start() {
        return super.start();
    }

    /**
     * Only logs the requested value; the codec keeps the bitrate it was configured with.
     */
    public void updateBitrate(int bps){
        LogProxy.d(TAG, "updateBitrate, bps=" + bps);
    }
}
