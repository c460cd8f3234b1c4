/*
 * Decodes video through Android MediaCodec, choosing a vendor hardware decoder when one matches
 * the MIME type. realConfigureDecode builds the MediaFormat, calls findDecoder, creates the codec
 * by name or else by type, configures it, and moves codecState from Uninitialized to Configured.
 * The buffer methods then work only while codecState is Started. Each of them resets a shared
 * count of consecutive errors on success. On failure they pass the exception to
 * hardwareErrorCheck, which returns a negative code, or throws once the count goes past the limit.
 * Failures are sent both to HWDecReportEvent and to statusListener, using the codes 16001-16003.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MFVideoHWDecoder extends MFBaseHWDec {
    private final static String TAG = "[MFBaseHWDec]MFVideoHWDecoder";

    /**
     * Set by findDecoder; hwDecoderName holds the chosen codec name only when foundHwDecoder is
     * true.
     */
    private boolean foundHwDecoder = false;
    private String hwDecoderName = null;

    /**
     * Counts failed codec calls in a row; any successful dequeue or queue call sets it back to
     * zero.
     */
    private int hardwareErrorCount = 0;

    /**
     * Limit on hardwareErrorCount before hardwareErrorCheck throws; realConfigureDecode reloads it
     * from config, default 30.
     */
    private int hardwareErrorReThrowCount = 30;

    /**
     * When false, hardwareErrorCheck returns -1 for every error below the limit instead of sorting
     * it into codes; realConfigureDecode also reloads this value from config.
     */
    private boolean openErrorHandler = true;

    public MFVideoHWDecoder() {
        LogProxy.d(TAG,"Constructed, this="+hashCode());
    }

    /**
     * Scans the device codec list for a non-encoder that supports mime (case-insensitive). Only
     * names starting with "OMX." but not "OMX.GOOGLE." qualify, and the first such codec wins.
     * Matching codecs that fail the name test are gathered into allSupportedDec for the not-found
     * report. The method returns false when nothing qualifies, and the caller then falls back to
     * creating a codec by type.
     */
    private boolean findDecoder(String mime) {
        foundHwDecoder = false;
        hwDecoderName = null;
        int numCodecs = MediaCodecList.getCodecCount();
        LogProxy.d(TAG,"foundHwDecoder, mime="+mime+", numCodecs="+numCodecs);
        // With an empty codec list there is nothing to scan, so this reports "NULL" and tells the
        // listener at once.
        if(numCodecs<=0){
            HWDecReportEvent.reportDecoderNotFound(mime, "NULL");
            if(statusListener!=null){
                statusListener.onInitFailed(16003, "Decoder Not Found");
            }
            return false;
        }

        String allSupportedDec = "";
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }

            LogProxy.d(TAG,"\tfoundHwDecoder, find one decoder, name: "+codecInfo.getName());
            String[] supportedTypes = codecInfo.getSupportedTypes();
            for (int j = 0; j < supportedTypes.length; j++) {
                LogProxy.d(TAG,"\t\tfoundHwDecoder, decoder support type:" + supportedTypes[j]);
                if (supportedTypes[j].equalsIgnoreCase(mime)) {
                    if (codecInfo.getName().toUpperCase().startsWith("OMX.") && !codecInfo.getName().toUpperCase().startsWith("OMX.GOOGLE.")) {
                        foundHwDecoder = true;
                        hwDecoderName = codecInfo.getName();
                        LogProxy.e(TAG,"\t\tfound available hwDecoder: "+hwDecoderName);
                        break;
                    } else {
                        allSupportedDec += codecInfo.getName().toUpperCase()+";";
                    }
                }
            }

            // Stops the outer scan too, once the inner loop has picked a decoder.
            if (foundHwDecoder) {
                break;
            }
        }
        LogProxy.d(TAG,"foundHwDecoder, foundHwDecoder="+ foundHwDecoder +", hwDecoderName="+hwDecoderName);
        if(!foundHwDecoder){
            HWDecReportEvent.reportDecoderNotFound(mime, allSupportedDec);
        }

        // hwDecoderName is set only on a match and is cleared at the start of each call, so only a
        // name found in this call lets this check pass.
        if(TextUtils.isEmpty(hwDecoderName)){//如果hw decoder名称有问题，直接返回
            return false;
        }

        if(!foundHwDecoder && statusListener!=null){
            statusListener.onInitFailed(16003, "Decoder Not Found");
        }

        return foundHwDecoder;
    }

    /**
     * 检测硬解过程中出现的Exception，错误次数超过阈值时，重置计数并抛出异常给上层处理
     * @param e
     */
    private int hardwareErrorCheck(Throwable e){
        hardwareErrorCount++;
        if(hardwareErrorCount > hardwareErrorReThrowCount){
            //重置计数，并抛出异常给上层
            resetHardwareErrorCount();
            throw new RuntimeException("hardwareErrorCheck", e);
        } else if(openErrorHandler) {
            int ret = -10000;
            //针对codecException，根据API level区分处理，不可恢复时直接返回
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (e instanceof MediaCodec.CodecException)) {
                // From API 23, error codes 1100 and 1101 also count as non-fatal, next to
                // isRecoverable; API 21-22 can only check isRecoverable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean recoverable = ((MediaCodec.CodecException) e).isRecoverable();
                    boolean transient_ = ((MediaCodec.CodecException)e).getErrorCode() == 1100;
                    boolean resource_reclaimed_ = ((MediaCodec.CodecException)e).getErrorCode() == 1101;
                    if (!(recoverable || transient_ || resource_reclaimed_)) {
                        return -10001;
                    }
                } else {
                    boolean recoverable = ((MediaCodec.CodecException) e).isRecoverable();
                    if(!recoverable){
                        return -10001;
                    }
                }
            }
            // MediaCodec.CodecException extends IllegalStateException, so a CodecException treated
            // as recoverable above ends up here as -10002.
            if(e instanceof IllegalStateException){
                ret = -10002;
            }
            return ret;
        }
        return -1;
    }


    private void resetHardwareErrorCount(){
        hardwareErrorCount = 0;
    }

    /**
     * Overridable hook for creating the codec; this version ignores mime, size and angle, and
     * subclasses receive them for their own use.
     */
    protected MediaCodec createByCodecName(String codecName, String mime, int width, int height, int angle) throws IOException{
        return MediaCodec.createByCodecName(codecName);
    }

    /**
     * Hook for configuring the codec; it needs codec to already hold a created instance.
     */
    protected void configureMediaCodec(MediaFormat format, Surface videoSurface, MediaCrypto crypto, int flags) {
        codec.configure(format, videoSurface, crypto, flags);
    }

    protected MediaCodec createDecoderByType(String mime, int width, int height, int angle) throws IOException{
        return MediaCodec.createDecoderByType(mime);
    }

    /**
     * Returns 0 when the codec is created and configured, or -1 after reporting the failure to
     * HWDecReportEvent and statusListener.
     */
    @Override
    public int realConfigureDecode(String mime, byte[] csd0, int adaptive, int width, int height, float fps, int angle) {
        LogProxy.w(TAG, "realConfigureDecode, mime="+mime+", adapative="+adaptive+", width="+width+", height="+height+", fps="+fps+", angle="+angle);
        // The bits above the low four hold the maximum input size. For example, adaptive 1048577
        // gives 1048577>>4 = 65536. Values below 16, or negative ones, give 0 or less, so the key
        // is left unset.
        int maxInputSize = adaptive>>4;	//adaptive的高位为最大输入大小
        MediaFormat format = new MediaFormat();
        ByteBuffer csd = ByteBuffer.wrap(csd0);
        format.setString(MediaFormat.KEY_MIME, mime);
        format.setByteBuffer("csd-0", csd);
        format.setInteger("Adaptive", adaptive);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);

        String containerInfo = "";
        format.setString("containerInfo", containerInfo);
        if(maxInputSize>0){
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        }

        // KEY_ROTATION is set only on API 23 and up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            format.setInteger(MediaFormat.KEY_ROTATION, angle);
        }

        //低延迟解码配置
        if(ConfigUtils.getBooleanValue("mf_hwdec_lowdelay_mode", false)) {
            format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            format.setInteger("vdec-lowlatency", 1);
            format.setInteger("video-lowdelay-mode", 1);
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
        }

        // 540x960的片源开启硬件超分
        if(width == 540 && height == 960) {
            if (ConfigUtils.getBooleanValue("mf_hwdec_enable_hwsr", true)) {

                LogProxy.i(TAG, "realConfigureDecode, open hardware sr!");

                format.setInteger("vendor.oplus-sr-enable.value", 1);
            }
        }

        foundHwDecoder = findDecoder(mime);
        if(foundHwDecoder){
            try{
                codec = createByCodecName(hwDecoderName, mime, width, height, angle);
            }catch (Exception e){
                LogProxy.e(TAG,"MediaCodec.createByCodecName failed, e="+e);
                codec = null;
                HWDecReportEvent.reportDecoderCreateFailed(hwDecoderName, mimeType);
                if(statusListener!=null){
                    statusListener.onInitFailed(16002, "Decoder Create Failed");
                }
                return -1;
            }
        }else{
            //找不到硬解decoder时，尝试按类型创建
            LogProxy.w(TAG,"not find hw decoder,will call createDecoderByType(), mime:"+mime);
            try{
                codec = createDecoderByType(mime, width, height, angle);
            }catch (Exception e){
                codec = null;
                LogProxy.e(TAG,"MediaCodec.createDecoderByType failed, e="+e);
                HWDecReportEvent.reportDecoderCreateFailed("NULL", mimeType);
                if(statusListener!=null){
                    statusListener.onInitFailed(16002, "Decoder Create Failed");
                }
                return -1;
            }
        }

        // The state stays Uninitialized until configure succeeds, so a failed configure leaves a
        // created codec that getMediaFormat and the buffer methods refuse to use.
        codecState = CodecState.Uninitialized;
        LogProxy.w(TAG, "realConfigureDecode, format="+format);
        LogProxy.w(TAG, "realConfigureDecode, videoSurface="+videoSurface);
        try{
            configureMediaCodec(format, videoSurface, null, 0);
        }catch (Throwable e){
            LogProxy.e(TAG, e);
            if(statusListener!=null){
                statusListener.onInitFailed(16001, "Decoder Configure Failed");
            }
            return -1;
        }

        // Stores configWidth/configHeight from the base class, not the width and height passed to
        // this method.
        if(videoSurface instanceof SurfaceWrap){
            //记录配置的窗口宽/高
            ((SurfaceWrap)videoSurface).SetWidth(configWidth);
            ((SurfaceWrap)videoSurface).SetHeight(configHeight);
        }

        codecState = CodecState.Configured;

        if(statusListener!=null){
            statusListener.onCodecConfigure(mime);
        }

        // Read after every successful configure, so values set earlier through
        // setHardwareErrorReThrowCount or setOpenErrorHandler are replaced by the config values.
        hardwareErrorReThrowCount = ConfigUtils.getIntValue("beevideo_hwdecoder_rethrow_count", 30);
        openErrorHandler = ConfigUtils.getBooleanValue("beevideo_hwdecoder_open_error_handler", true);

        return 0;
    }

    /**
     * Returns a buffer index, -1 when the codec is not Started, or a hardwareErrorCheck code.
     * MediaCodec also returns -1 when no buffer frees up within timeoutUs, so callers see the same
     * -1 for both cases.
     */
    public int dequeueInputBuffer(int timeoutUs) {
        if(codecState!= MFBaseHWDec.CodecState.Started){
            LogProxy.e(TAG,"dequeueInputBuffer, invalid state, codecState="+codecState);
            return -1;
        }

        int index = -1;
        try {
            index = codec.dequeueInputBuffer(timeoutUs);
            resetHardwareErrorCount();
        } catch (Throwable t) {
            LogProxy.e(TAG, "dequeueInputBuffer异常:", t);
            index = hardwareErrorCheck(t);
        }

        return index;
    }

    /**
     * Copies length bytes of packet into the codec's input buffer at index and queues it with the
     * given pts and flags. It returns 0 on success, -1 for a bad state or a negative index, or an
     * error code. With length 0 or a null packet, an empty buffer is queued, for example one
     * carrying only a flag.
     */
    public int queueInputBuffer(int index, byte[] packet, int length, long presentationTimeUs, int flag) {
        if(codecState!= MFBaseHWDec.CodecState.Started || index<0){
            LogProxy.e(TAG,"queueInputBuffer, invalid state or index, codecState="+codecState);
            return -1;
        }

        try {
            ByteBuffer buff = codec.getInputBuffers()[index];
            // clear resets position and limit so the copy starts at offset 0, which matches the
            // offset of 0 passed to queueInputBuffer.
            buff.clear();
            if (length > 0 && packet != null) {
                buff.put(packet, 0, length);
            }
            codec.queueInputBuffer(index, 0, length, presentationTimeUs, flag);
            resetHardwareErrorCount();
        } catch (Throwable e) {
            LogProxy.e(TAG, "queueInputBuffer异常:", e);
            return hardwareErrorCheck(e);
        }

        // Counted only after a successful queue; dequeueOutputBuffer uses this count to space out
        // its logging.
        inputPktCount++;
        return 0;
    }

    /**
     * Always returns a wrapper. Its index is the MediaCodec output index (a buffer index or an
     * INFO_ value) or a hardwareErrorCheck code. Pts, flags, size and offset are filled in only
     * when the index is 0 or more.
     */
    public BufferWrapper dequeueOutputBuffer(int timeoutUs) {
        BufferWrapper bufferInfo = new BufferWrapper();

        if(codecState!=MFBaseHWDec.CodecState.Started){
            LogProxy.e(TAG,"dequeueOutputBuffer, invalid state or data, codecState="+codecState);
            return bufferInfo;
        }

        try {
            MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
            int outIndex = codec.dequeueOutputBuffer(mBufferInfo, timeoutUs);
            bufferInfo.index = outIndex;
            if (outIndex >= 0) {
                // Logs on the 1st, 101st, 201st input packet and so on, plus always at end of
                // stream, to keep per-frame logging sparse.
                if (inputPktCount%100==1 || (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    LogProxy.d(TAG,"readAndDecode, info.pts=" + mBufferInfo.presentationTimeUs + ", info.offset=" + mBufferInfo.offset + ", info.flags=" + mBufferInfo.flags + ", info.size=" + mBufferInfo.size);
                }
                bufferInfo.pts = mBufferInfo.presentationTimeUs;
                bufferInfo.flags = mBufferInfo.flags;
                bufferInfo.size = mBufferInfo.size;
                bufferInfo.offset = mBufferInfo.offset;

                outputFrameCount++;
            }else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                LogProxy.e(TAG, "dequeueOutputBuffer, INFO_OUTPUT_FORMAT_CHANGED Received");
            }else if(outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                LogProxy.e(TAG,"dequeueOutputBuffer, invalid index, outputIndex="+outIndex);
            }

            {
                if(inputPktCount%100==1){
                    LogProxy.i(TAG, "dequeueOutputBuffer, inputPktCount="+inputPktCount+", outputFrameCount="+outputFrameCount);
                }
            }
            resetHardwareErrorCount();
        } catch (Throwable t) {
            LogProxy.e(TAG, "dequeueOutputBuffer异常:", t);
            bufferInfo.index = hardwareErrorCheck(t);
        }
        return bufferInfo;
    }

    /**
     * Errors from releaseOutputBuffer are logged and dropped, and they do not count toward
     * hardwareErrorCount.
     */
    public void renderAndReleaseBuffer(int index, boolean render) {
        try{
            codec.releaseOutputBuffer(index, render);
        }catch (Throwable e){
            LogProxy.e(TAG,"renderAndReleaseBuffer exception, index="+index);
        }
    }

    /**
     * Gives the input format only between configure and start; in any other state, or before a
     * codec exists, it returns null.
     */
    public MediaFormat getMediaFormat() {
        if (codecState != CodecState.Configured || codec == null) {
            return null;
        }
        return codec.getInputFormat();
    }

    /**
     * 设置硬解出错后抛出异常前允许的最多错误次数
     * @param hardwareErrorReThrowCount 允许的连续硬解错误次数
     */
    public void setHardwareErrorReThrowCount(int hardwareErrorReThrowCount) {
        // Has effect only until the next realConfigureDecode, which reloads the value from config.
        this.hardwareErrorReThrowCount = hardwareErrorReThrowCount;
    }

    /**
     * 是否开启解码error的统一处理
     * @param openErrorHandler switch open/close
     */
    public void setOpenErrorHandler(boolean openErrorHandler) {
        this.openErrorHandler = openErrorHandler;
    }
}
