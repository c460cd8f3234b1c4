/*
 * Lazily creates one process-wide instance that prepares and drives a native component. The
 * constructor copies selected config assets from the "data" asset folder into the app's private
 * data directory. It then calls native_init with that path, a small JSON description of the device
 * and the application context. startup and shutdown forward to the native side, and startup
 * resends the same path and device JSON.
 */
package com.alipay.uplayer;

import android.content.Context;
import android.os.Build;

import com.alipay.player.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChinaDrm {
    private static String TAG = "ChinaDrm";
    private static ChinaDrm ourInstance;
    private Context mContext;
    private String mSecurePath;
    private DeviceInfo2 mDeviceInfo;

    private ChinaDrm(Context context) {
        this.mContext = context;
        // Built from the package name with a trailing slash; native_init and native_startup both
        // receive this same string.
        mSecurePath = "/data/data/" + mContext.getPackageName() + "/";
        mDeviceInfo = new DeviceInfo2();
        // The copy runs before native_init, so the files already exist in mSecurePath when
        // native_init is called.
        copyConfigFiles(this.mContext, mSecurePath);
        native_init(mSecurePath, mDeviceInfo.toJson(), context.getApplicationContext());
    }

    public static ChinaDrm getInstance(Context context) {
        // The context from the first call is the one kept; later calls get the existing instance
        // whatever context they pass.
        if (ourInstance == null) {
            ourInstance = new ChinaDrm(context);
        }
        return ourInstance;
    }

    public int startup() {
        return native_startup(mSecurePath, mDeviceInfo.toJson());
    }

    public int shutdown() {
        return native_shutdown();
    }

    private native int native_init(String secure, String deviceInfo, Context context);

    private native int native_startup(String secure, String deviceInfo);

    private native int native_shutdown();

    private void copyConfigFiles(Context context, String dstPath) {
        String[] list = null;
        try {
            list = context.getAssets().list("data");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        if (list != null) {
            for (String fn : list) {
                // Only assets whose names start with "acv.dat" or "cdrm_config.dat" are copied;
                // because this is prefix matching, a name such as "acv.dat.bak" is copied too.
                if (fn.startsWith("acv.dat") || fn.startsWith("cdrm_config.dat")) {
                    String fn1 = "data/" + fn;
                    // dstPath already ends in "/", so the joined path holds a double slash, which
                    // the file system reads as one.
                    String dstFile = dstPath + "/" + fn;
                    try {
                        copyFile(context, fn1, dstFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void copyFile(Context context, String srcFile, String dstFile) throws IOException {
        Logger.d(TAG, "copy file " + srcFile + " to " + dstFile);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(srcFile);
            out = new FileOutputStream(dstFile);
            // Streams the asset in 4 KB chunks; FileOutputStream replaces any existing destination
            // file.
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        }
    }


    private final class DeviceInfo2 {

        private String model = "";
        private String osName = "";
        private String osVersion = "";

        DeviceInfo2() {
            model = Build.MODEL;
            osName = "Android Phone";
            osVersion = Build.VERSION.RELEASE;
        }

        /**
         * Builds the JSON by plain concatenation; model "X1" with release "13" gives
         * {"DMDeviceModel":"X1","DMOS":"Android Phone","DMOSVersion":"13"}.
         */
        public final String toJson() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"DMDeviceModel\"").append(":\"").append(model).append("\",");
            sb.append("\"DMOS\"").append(":\"").append(osName).append("\",");
            sb.append("\"DMOSVersion\"").append(":\"").append(osVersion).append("\"}");
            return sb.toString();
        }
    }
}
