/*
 * Runs a native iperf test against a host and returns its report as text. The native side writes
 * to a temporary file in the app's cache directory, and this code then reads that file back and
 * deletes it, so the native call must finish before reading.
 */
package com.cytavel.nettoolkit.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Iperf3 {

    static {
        // Runs once when the class is first used, and fails with UnsatisfiedLinkError if the
        // native library is not bundled.
        System.loadLibrary("iperf_android");
    }


    /**
     * Gives no return value, and results reach Java only through the file at outputFile.
     */
    private static native void nativeTestHost(String host, int port, String outputFile);

    public static String testHost(Context context, String host, int port) {

        // The name uses the current time in milliseconds, so two calls in the same millisecond
        // share one file.
        File outputFile = new File(context.getCacheDir(), "iperf_tmp_" + System.currentTimeMillis());
        if (outputFile.exists()) {
            outputFile.delete();
        }

        nativeTestHost(host, port, outputFile.getAbsolutePath());

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(outputFile));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so "  a " followed by "b"
                // becomes "ab".
                stringBuilder.append(line.trim());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Deletes the file after reading so cache files do not pile up between runs.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        return stringBuilder.toString();
    }
}
