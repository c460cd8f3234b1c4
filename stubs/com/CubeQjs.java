// Stand-in for the Cube engine's QuickJS layer (not served): its compiled-script (code) cache, one file per
// app version and script URL under the app's files dir.
package com;

import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;

import java.io.File;

public class CubeQjs {

    /** Whether a compiled copy (extension ext) of the script at url is cached for the app version. */
    public static boolean hasCodeCache(String appId, String appVersion, String url, String ext) {
        if (appId == null || url == null) {
            return false;
        }
        File dir = new File(Utils.getContext().getFilesDir(), "cube_qjs/" + appId + "/" + appVersion);
        return new File(dir, Integer.toHexString(url.hashCode()) + "." + ext).isFile();
    }
}
