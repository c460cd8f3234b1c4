/*
 * Appends caller-supplied byte arrays to one of two fixed files in the external storage root,
 * opening and closing the file on each call.
 */
package com.alipay.mediaflow;

import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class YuvWriterUtil {
    public static final String TAG = "YuvWriterUtil";

    /**
     * Opens camera.yuv in append mode, so repeated calls pile up data; an IOException is logged
     * and not thrown, and the stream is closed in finally even when the write fails.
     */
    public static void writeBytes(byte[] buffer) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(Environment.getExternalStorageDirectory()
                + "/camera.yuv", true);
            out.write(buffer);
        } catch (IOException e) {
            Log.i(TAG, "writeBytes , IOException " + e.toString());
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.i(TAG, "writeBytes , IOException " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like writeBytes but appends to cameraDate.yuv instead.
     */
    public static void writeDateBytes(byte[] buffer) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(Environment.getExternalStorageDirectory()
                + "/cameraDate.yuv", true);
            out.write(buffer);
        } catch (IOException e) {
            Log.i(TAG, "writeDateBytes , IOException " + e.toString());
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.i(TAG, "writeDateBytes , IOException " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
