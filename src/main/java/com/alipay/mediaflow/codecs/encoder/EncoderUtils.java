/*
 * Scans the platform codec list for an encoder that handles a given MIME type and whose name marks
 * it as a hardware OMX component. It returns that encoder's name and capabilities so the hardware
 * encoders can create the codec by name and tune its format. When nothing matches, the returned
 * holder keeps a null name, and the callers then fall back to creating an encoder by type.
 */
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.alipay.mediaflow.utils.LogProxy;

/**
 * MF编码器工具类
 *
 */
public class EncoderUtils {
    private static final String TAG = "EncoderUtils";

    /**
     * Holder for the matched codec's name and its capabilities for the requested MIME type; both
     * stay null when no encoder matched.
     */
    public static class EncoderParams {
        String name;
        MediaCodecInfo.CodecCapabilities caps;

        @Override
        public String toString() {
            return "EncoderParams{" +
                    "name='" + name + '\'' +
                    ", caps=" + caps +
                    '}';
        }
    }

    /**
     * 查找设备支持的硬编器
     */
    public static EncoderParams findEncoder(String mime) {
        int numCodecs = MediaCodecList.getCodecCount();
        LogProxy.d(TAG, "findEncoder, mime=" + mime + ", numCodecs=" + numCodecs);
        // With no codecs listed the result is null rather than an empty holder, so callers test
        // both null and an empty name.
        if (numCodecs <= 0) {
            return null;
        }
        EncoderParams params = new EncoderParams();
        // 遍历所有的Codec属性来进行查找
        boolean foundEncoder = false;
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            // 找到编码器
            if (codecInfo.isEncoder()) {
                LogProxy.d(TAG, "\tfindEncoder, find one encoder, name: " + codecInfo.getName());
                // 遍历该编码器所支持的所有的编码类型
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    // 存在支持的编码类型
                    LogProxy.d(TAG, "\t\tfindEncoder, encoder support type:" + types[j]);
                    // The type match ignores case, so a request for video/AVC matches video/avc.
                    // The name test upper-cases first: OMX.foo.avc passes, while a name starting
                    // OMX.google. is rejected, as is any name without the OMX. prefix.
                    if (types[j].equalsIgnoreCase(mime)) {
                        // 硬编解码器的商标打头大都是OMX.xxx.xxxx
                        // 软编码器打头是  OMX.google.h.264.encoder
                        if (codecInfo.getName().toUpperCase().startsWith("OMX.")
                                && !codecInfo.getName().toUpperCase().startsWith("OMX.GOOGLE.")) {
                            params.name = codecInfo.getName();
                            params.caps = codecInfo.getCapabilitiesForType(mime);
                            foundEncoder = true;
                            LogProxy.e(TAG, "\t\tfound available encoder: " + params.name);
                            break;
                        }
                    }
                }
                // The first match wins: the inner break leaves the type loop and this flag stops
                // the codec loop, so later encoders are never examined.
                if (foundEncoder) {
                    break;
                }
            }
        }
        LogProxy.d(TAG, "findHwEncoder, foundEncoder=" + foundEncoder + ", params=" + params);
        return params;
    }
}
