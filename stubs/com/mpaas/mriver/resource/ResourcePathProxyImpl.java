// Stand-in for the mPaaS mini-program resource paths (not served): packages download into
// files/mriver/download and install under files/mriver/install of the app's private storage.
package com.mpaas.mriver.resource;

import android.content.Context;

import com.mpaas.mriver.resource.api.MRResourcePathProxy;

import java.io.File;

public class ResourcePathProxyImpl implements MRResourcePathProxy {

    @Override
    public String getDownloadRootPath(Context context) {
        return dir(context, "download");
    }

    @Override
    public String getInstallRootPath(Context context) {
        return dir(context, "install");
    }

    private static String dir(Context context, String name) {
        File dir = new File(new File(context.getFilesDir(), "mriver"), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
