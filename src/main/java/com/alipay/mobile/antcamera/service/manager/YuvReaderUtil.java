/*
 * Plays back raw frames from a fixed file at the root of external storage into buffers the caller
 * supplies. openReader opens the stream, and readFrame fills the given buffer. When it hits end of
 * file it closes and reopens the file and reads again, so playback loops without end.
 */
package com.alipay.mobile.antcamera.service.manager;

import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads YUV frames from cameraDate.yuv on external storage, restarting at end of file.
 */
public class YuvReaderUtil {

    /**
     * Null until openReader succeeds; while null, readFrame returns the buffer unchanged.
     */
    FileInputStream inputStream;

    /**
     * If opening fails, the error is logged and the field keeps its earlier value.
     */
    public final void openReader() {
        Log.i("YuvWriterUtil", "onCameraPrepared, readInit ");
        try {
            inputStream = new FileInputStream(Environment.getExternalStorageDirectory()
                    + "/cameraDate.yuv");
        } catch (IOException ioe) {
            Log.i("YuvWriterUtil", "readInit , IOException " + ioe.toString());
            ioe.printStackTrace();
        }
    }

    /**
     * Returns the same array it was given, and null only after an IOException. Each call reads at
     * most buff.length bytes, and a short read is not topped up.
     */
    public final byte[] readFrame(byte[] buff) {
        try {

            if (null != inputStream) {
                int len = inputStream.read(buff);
                Log.i("YuvWriterUtil", "readDateBytes , len   " + len);
                // A read of -1 means end of file; reopening starts again at the first byte.
                if (len == -1) {
                    Log.i("YuvWriterUtil", "readDateBytes , len == 0  ");
                    closeReader();
                    openReader();
                    inputStream.read(buff);
                    Log.i("YuvWriterUtil", "readDateBytes ,  re read  len   " + len);
                }
            }
            return buff;
        } catch (IOException ioe) {
            Log.i("YuvWriterUtil", "readDateBytes , IOException " + ioe.toString());
            ioe.printStackTrace();
        }
        return null;
    }

    private void closeReader() {
        Log.i("YuvWriterUtil", "readClose ");
        try {
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (IOException ioe) {
            Log.i("YuvWriterUtil", "readClose , IOException " + ioe.toString());
            ioe.printStackTrace();
        }

    }
}
