/*
 * Converts between the Tencent live SDK's V2TXLiveDef buffer-type, pixel-format, statistics and
 * texture types and the app's own PetMediaLiveDef types, in both directions. The enum converters
 * compare by identity and start from the Unknown constant, so any value they do not list,
 * including Unknown itself and null, comes back as Unknown and never throws. The object converters
 * build a new target object on every call and copy fields one at a time, so they need a non-null
 * source.
 */
package com.hello.pet.media.live.util;

import com.hello.pet.media.live.PetMediaLiveDef;
import com.tencent.live2.V2TXLiveDef;

public class Utils {


    public static final String SHARE_INFO_PREFS_NAME = "sp_miaowa_shareinfo";

    public static final String PLAYER_SAFE_CLOSE_KEY = "PET_HELLO_PLAYER_SAFE_CLOSE";

    /**
     * Maps ByteBuffer, ByteArray and Texture to the matching Pet constant. For example,
     * V2TXLiveBufferTypeByteArray becomes PetLiveBufferTypeByteArray, and anything else falls
     * through all three branches and keeps the Unknown default.
     */
    public static PetMediaLiveDef.PetLiveBufferType toPetLiveBufferType(V2TXLiveDef.V2TXLiveBufferType liveBufferType) {
        PetMediaLiveDef.PetLiveBufferType petLiveBufferType = PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeUnknown;
        if (liveBufferType == V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteBuffer) {
            petLiveBufferType = PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeByteBuffer;
        } else if (liveBufferType == V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray) {
            petLiveBufferType = PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeByteArray;
        } else if (liveBufferType == V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture) {
            petLiveBufferType = PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeTexture;
        }
        return petLiveBufferType;
    }

    /**
     * Only I420 and Texture2D have Pet counterparts. Every other SDK pixel format keeps the
     * Unknown default.
     */
    public static PetMediaLiveDef.PetLivePixelFormat toPetLivePixelFormat(V2TXLiveDef.V2TXLivePixelFormat pixelFormat) {
        PetMediaLiveDef.PetLivePixelFormat petLivePixelFormat = PetMediaLiveDef.PetLivePixelFormat.PetLivePixelFormatUnknown;
        if (pixelFormat == V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420) {
            petLivePixelFormat = PetMediaLiveDef.PetLivePixelFormat.PetLivePixelFormatI420;
        } else if (pixelFormat == V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D) {
            petLivePixelFormat = PetMediaLiveDef.PetLivePixelFormat.PetLivePixelFormatTexture2D;
        }
        return petLivePixelFormat;
    }

    /**
     * Builds a fresh statistics object and fills its fields in a fixed order of fifteen
     * assignments from the SDK object. A null argument throws a NullPointerException at the first
     * field read.
     */
    public static PetMediaLiveDef.PetLivePlayerStatistics toPetLivePlayerStatistics(V2TXLiveDef.V2TXLivePlayerStatistics liveStatistics) {
        PetMediaLiveDef.PetLivePlayerStatistics petStatistics = new PetMediaLiveDef.PetLivePlayerStatistics();
        petStatistics.videoBitrate = liveStatistics.appCpu;
        petStatistics.audioBitrate = liveStatistics.systemCpu;
        petStatistics.videoFramerate = liveStatistics.width;
        petStatistics.audioFramerate = liveStatistics.height;
        petStatistics.videoWidth = liveStatistics.fps;
        petStatistics.videoHeight = liveStatistics.videoBitrate;
        petStatistics.videoCacheSize = liveStatistics.audioBitrate;
        petStatistics.audioCacheSize = liveStatistics.audioPacketLoss;
        petStatistics.videoDroppedFrames = liveStatistics.videoPacketLoss;
        petStatistics.audioDroppedFrames = liveStatistics.jitterBufferDelay;
        petStatistics.networkDelay = liveStatistics.audioTotalBlockTime;
        petStatistics.jitter = liveStatistics.audioBlockRate;
        petStatistics.packetLoss = liveStatistics.videoTotalBlockTime;
        petStatistics.rtt = liveStatistics.videoBlockRate;
        petStatistics.totalBytes = liveStatistics.rtt;
        return petStatistics;
    }

    /**
     * Carries the texture id over and keeps both EGL contexts: the EGL10 context goes to
     * eglContext and the EGL14 context goes to androidEglContext.
     */
    public static PetMediaLiveDef.PetLiveTexture toPetLiveTexture(V2TXLiveDef.V2TXLiveTexture liveTexture) {
        PetMediaLiveDef.PetLiveTexture petLiveTexture = new PetMediaLiveDef.PetLiveTexture();
        petLiveTexture.textureId = liveTexture.textureId;
        petLiveTexture.eglContext = liveTexture.eglContext10;
        petLiveTexture.androidEglContext = liveTexture.eglContext14;
        return petLiveTexture;
    }

    /**
     * Mirror of toPetLiveBufferType. Unknown or null input yields V2TXLiveBufferTypeUnknown, so a
     * round trip of ByteArray returns ByteArray and a round trip of Unknown stays Unknown.
     */
    public static V2TXLiveDef.V2TXLiveBufferType toV2TXLiveBufferType(PetMediaLiveDef.PetLiveBufferType liveBufferType) {
        V2TXLiveDef.V2TXLiveBufferType type = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeUnknown;
        if (liveBufferType == PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeByteBuffer) {
            type = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteBuffer;
        } else if (liveBufferType == PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeByteArray) {
            type = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray;
        } else if (liveBufferType == PetMediaLiveDef.PetLiveBufferType.PetLiveBufferTypeTexture) {
            type = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture;
        }
        return type;
    }

    /**
     * Mirror of toPetLivePixelFormat. Only I420 and Texture2D convert, and everything else becomes
     * V2TXLivePixelFormatUnknown.
     */
    public static V2TXLiveDef.V2TXLivePixelFormat toV2TXLivePixelFormat(PetMediaLiveDef.PetLivePixelFormat pixelFormat) {
        V2TXLiveDef.V2TXLivePixelFormat format = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatUnknown;
        if (pixelFormat == PetMediaLiveDef.PetLivePixelFormat.PetLivePixelFormatI420) {
            format = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420;
        } else if (pixelFormat == PetMediaLiveDef.PetLivePixelFormat.PetLivePixelFormatTexture2D) {
            format = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D;
        }
        return format;
    }

}
