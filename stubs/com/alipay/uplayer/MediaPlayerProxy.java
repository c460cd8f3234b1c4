// Stand-in for the player SDK (not served): what the device's decoders can play. The high tiers are
// H.265 streams; a tier is supported when the platform lists an H.265 decoder for its frame size.
package com.alipay.uplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public class MediaPlayerProxy {

    /** 1080p H.265. */
    public static boolean isHD3Supported() {
        return isHevcSupported(1920, 1080);
    }

    /** 720p H.265. */
    public static boolean isHD2Supported() {
        return isHevcSupported(1280, 720);
    }

    static boolean isHevcSupported(int width, int height) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                        MediaCodecInfo.VideoCapabilities caps =
                                info.getCapabilitiesForType(type).getVideoCapabilities();
                        if (caps != null && caps.isSizeSupported(width, height)) {
                            return true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
