/*
 * Holds media metadata for one source and offers static helpers around native parsing and
 * decoding. getVideoInfo parses a URL into an instance, while decodeFrame and getFirstFrame pull
 * decoded frame bytes, and releaseDecodeFrame frees the native decode state. getFirstFrame chains
 * these calls: it parses the source for its dimensions, clears decode state, and polls for a
 * frame. It then turns the bytes into a Bitmap and clears the state again.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;
import com.alipay.mediaflow.utils.YuvTools;

import java.io.FileDescriptor;
import java.io.IOException;

public class MFVideoInfo {
    public int errCode; //error code
    public int width; //video width
    public int height; // video height
    public int rotation; //视频旋转角度
    public long fileSize; //文件大小
    public long videoDuration; //视频时长
    public int frameRate; //帧率
    public long videoBitRate; //视频码率
    public int iFrameInterval; //IFrame帧间隔, gop
    public int sampleRate; // 音频采样率
    public int numberOfChannel; //音频声道数
    public long audioDuration; // 音频时长
    public int audioBitRate; //音频码率

    static {
        // Loads the player library set before any native method of this class can be called.
        SysLoadLib.loadLibrariesForPlayer();
    }

    private native static MFVideoInfo nativeParseUrl(String url);
    private native static byte[] nativeDecodeFrame(String url, boolean isForce, int flag);
    private native static void nativeReleaseDecodeFrame();
    private native static void readAssetsVideo(FileDescriptor fileDescriptor, long offset, long length);

    public void onNativeEvent(int what, int arg1, int arg2, String extra) {
        // Only logs the event, at warning level.
        LogProxy.w("MFVideoInfo", "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
    }

    public static final MFVideoInfo getVideoInfo(String url) {
        // A null or empty URL returns null without reaching native code.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return nativeParseUrl(url);
    }

    public static final byte[] decodeFrame(String url, boolean isForce) {
        // getFirstFrame calls the same native method with flag 2 instead of 1.
        return nativeDecodeFrame(url, isForce, 1);
    }

    public static final void decodeAssetsVideo(Context context, String fileName) {
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getAssets().openFd("test.mp4");
            // Passes the asset's descriptor with its start offset and length, because an asset
            // opened by openFd may lie inside a larger file. An IOException is printed and
            // swallowed.
            readAssetsVideo(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    public static final void releaseDecodeFrame() {
        nativeReleaseDecodeFrame();
    }

    public static Bitmap getFirstFrame(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        MFVideoInfo info = MFVideoInfo.getVideoInfo(videoPath);
        if (null == info) {
            return null;
        }
        LogProxy.d("MFVideoInfo","getFirstFrame, info="+info);
        // Clears decode state left over from an earlier call before polling starts.
        releaseDecodeFrame();
        Bitmap bmp = null;
        // the native decoder may need a few attempts before the first frame is ready
        for (int i = 0; i <= 9; i++) {
            byte[] bytes = nativeDecodeFrame(videoPath, false, 2);
            if (bytes != null) {
                // The bytes are converted using the parsed width and height. The rotation field is
                // not applied.
                bmp = YuvTools.rgb2Bitmap(bytes, info.width, info.height);
                break;
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop goes on with its next attempt.
                    e.printStackTrace();
                }
            }
        }
        // Runs on both the success and the timeout path, so decode state is freed either way.
        releaseDecodeFrame();
        LogProxy.d("MFVideoInfo","getFirstFrame, bitmap="+bmp);
        return bmp;
    }

    @Override
    public String toString() {
        return "MFVideoInfo{" +
                "errCode=" + errCode +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", fileSize=" + fileSize +
                ", videoDuration=" + videoDuration +
                ", frameRate=" + frameRate +
                ", videoBitRate=" + videoBitRate +
                ", iFrameInterval=" + iFrameInterval +
                ", sampleRate=" + sampleRate +
                ", numberOfChannel=" + numberOfChannel +
                ", audioDuration=" + audioDuration +
                ", audioBitRate=" + audioBitRate +
                '}';
    }
}
