/*
 * Static helpers that read the current process name and an asset's text. getProcessName uses the
 * public API on Android P and later, and below that it calls ActivityThread.currentProcessName
 * through reflection. readCmdline reads the name from /proc/<pid>/cmdline instead. On failure
 * these return null, or an empty string for readAssetFile, instead of throwing.
 */
package com.cytavel.deviceinfo.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class Utils {

    public static String getProcessName() {
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                Class activityThreadCls = Class.forName("android.app.ActivityThread", false,
                        Application.class.getClassLoader());
                Method declaredMethod = activityThreadCls.getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
                declaredMethod.setAccessible(true);
                // The null receiver works because the method is static, and a result that is not a
                // String leaves processName null.
                Object obj = declaredMethod.invoke(null, new Object[0]);
                if (obj instanceof String) {
                    processName = (String) obj;
                }
            }
        } catch (Throwable ignore) {
        }
        // Every reflection or API failure was swallowed above, so callers must handle null.
        return processName;
    }

    public static String readAssetFile(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets '\n' back; "a\nb" comes out as
                // "a\nb\n", with a trailing newline added.
                sBuilder.append(line).append('\n');
            }
            return sBuilder.toString();
        } catch (IOException e) {
            Log.e("simply", "loadPemFromAssetFile failed");
            e.printStackTrace();
            // An empty asset also returns "", so callers cannot tell it from a failure.
            return "";
        }
    }

    public static String readCmdline() {
        String pkg = null;
        BufferedReader br = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the loop below sees raw byte
            // values.
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() +
                    "/cmdline"), "iso-8859-1"));
            StringBuilder builder = new StringBuilder();
            int c;
            // cmdline separates arguments with NUL bytes, so stopping at the first 0 keeps only
            // the first argument; the > 0 test also stops at -1 at end of stream.
            while ((c = br.read()) > 0) {
                builder.append((char) c);
            }
            pkg = builder.toString();
        } catch (Throwable t) {
            pkg = null;
        } finally {
            try {
                // If opening failed, br is still null, and the exception from this call is caught
                // and ignored.
                br.close();
            } catch (Exception ignore) {
            }
        }
        return pkg;
    }
}
