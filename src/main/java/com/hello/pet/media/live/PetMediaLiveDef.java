/*
 * Groups the plain data holders and enums that live players and their observers exchange: video
 * and audio frames, an audio observer format, playback statistics, rotation and fill modes, and
 * stream descriptors. Each class is a mutable container of public fields with no validation.
 */
package com.hello.pet.media.live;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class PetMediaLiveDef {

    /**
     * Carries a GL texture id together with its owning context, in either the javax.microedition
     * EGL10 form or the android.opengl EGL14 form.
     */
    public static final class PetLiveTexture {
        public EGLContext eglContext;
        public android.opengl.EGLContext androidEglContext;
        public int textureId;
    }

    public static final class PetLiveVideoFrame {
        /**
         * Format and buffer type both start as Unknown, so a consumer should check them before
         * reading buffer, data or texture.
         */
        public PetLivePixelFormat pixelFormat = PetLivePixelFormat.PetLivePixelFormatUnknown;
        public PetLiveBufferType bufferType = PetLiveBufferType.PetLiveBufferTypeUnknown;
        public ByteBuffer buffer;
        public byte[] data;
        public PetLiveTexture texture;
        public int width;
        public int height;
        public int rotation;
    }

    public static final class PetLiveAudioFrame {
        public byte[] data;
        /**
         * By default a frame describes 48 kHz mono audio with a zero timestamp.
         */
        public int sampleRate = 48000;
        public int channel = 1;
        public long timestamp = 0;

        public PetLiveAudioFrame() {
        }

        /**
         * Shallow copy: the new frame refers to the same data array, so changing its bytes affects
         * both frames.
         */
        public PetLiveAudioFrame(PetLiveAudioFrame frame) {
            this.data = frame.data;
            this.sampleRate = frame.sampleRate;
            this.channel = frame.channel;
            this.timestamp = frame.timestamp;
        }

        @Override
        public final String toString() {
            // data is concatenated as an array reference, so the output shows its type and hash
            // code rather than the sample bytes.
            return "[data='" + data + "'][sampleRate='" + sampleRate
                            + "'][channel=" + channel + "][timestamp=" + timestamp + "]";
        }
    }

    public static final class PetLiveAudioFrameObserverFormat {

        /**
         * Zero values mean nothing has been set; the operation mode defaults to read-only.
         */
        public int sampleRate = 0;
        public int channel = 0;
        public int samplesPerCall = 0;
        public PetLiveAudioFrameOperationMode operationMode = PetLiveAudioFrameOperationMode.PetLiveAudioFrameOperationModeReadOnly;
    }

    public enum PetLiveAudioFrameOperationMode {
        PetLiveAudioFrameOperationModeReadWrite,
        PetLiveAudioFrameOperationModeReadOnly
    }

    public enum PetLivePixelFormat {
        PetLivePixelFormatUnknown,
        PetLivePixelFormatI420,
        PetLivePixelFormatTexture2D
    }

    public enum PetLiveBufferType {
        PetLiveBufferTypeUnknown,
        PetLiveBufferTypeByteBuffer,
        PetLiveBufferTypeByteArray,
        PetLiveBufferTypeTexture
    }


    public static final class PetLivePlayerStatistics {
        public int appCpu;
        public int systemCpu;
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
        public int audioSampleRate;
        public int audioChannels;
        public int networkType;
        public int videoPacketLostRate;
        public int audioPacketLostRate;
        public int audioBlockRate;
        public int videoBlockRate;
        public int rtt;
        public int videoFramerate;
        public int audioFramerate;
        public int videoWidth;
        public int videoHeight;
        public int videoCacheSize;
        public int audioCacheSize;
        public int videoDroppedFrames;
        public int audioDroppedFrames;
        public int networkDelay;
        public int jitter;
        public int packetLoss;
        public int totalBytes;
    }

    public enum PetLiveRotation {
        PetLiveRotation0,
        PetLiveRotation90,
        PetLiveRotation180,
        PetLiveRotation270
    }

    public enum PetLiveFillMode {
        PetLiveFillModeFill,
        PetLiveFillModeFit,
        PetLiveFillModeScaleFill
    }

    public static final class PetLiveStreamInfo {
        public int streamIndex;
        public String streamUrl;
        public int streamType;

        /**
         * The value passed as quic is stored in streamType.
         */
        public PetLiveStreamInfo(int index, int quic, String url) {
            streamIndex = index;
            streamType = quic;
            streamUrl = url;
        }
    }
}
