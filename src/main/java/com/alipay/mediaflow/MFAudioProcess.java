/*
 * Static wrappers over native PCM resampling, with the libraries loaded when the class is first
 * used. The resample result holds the output bytes and a return code.
 */
package com.alipay.mediaflow;

import com.alipay.mediaflow.utils.SysLoadLib;

/**
 * 音频处理：PCM 重采样
 */
public class MFAudioProcess {
    static {
        // Runs before any native method of this class can be called.
        SysLoadLib.loadLibraries();
    }

    private static native AudioBaseResult nativePcmResample(byte[] audio, int inChannel, int sr
            , int inSampleRate, int outChannel, int outSampleRate);


    private static native void nativeReleaseResample();

    public static void releaseResample() {
        nativeReleaseResample();
    }

    /**
     * PCM重采样
     * */
    public static final AudioBaseResult doResample(byte[] audio, int inChannel, int sr
            , int inSampleRate, int outChannel, int outSampleRate) {
        return nativePcmResample(audio,inChannel,sr,inSampleRate,outChannel,outSampleRate);
    }

    /**
     * An inner class, so instances need an outer object.
     */
    public class AudioBaseResult {
        public byte[] data;
        public int retCode;
    }
}
