// Stand-in for the mPaaS Nebula adapter's mini-program helper (not served): the virtual host of the
// mini-programs and the IDE's debug QR codes. No IDE debug link runs on this host.
package com.mpaas.nebula.adapter.api;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class MPTinyHelper {
    private static final MPTinyHelper INSTANCE = new MPTinyHelper();

    private volatile String tinyAppVHost;

    public static MPTinyHelper getInstance() {
        return INSTANCE;
    }

    public void setTinyAppVHost(String host) {
        tinyAppVHost = host;
    }

    public String getTinyAppVHost() {
        return tinyAppVHost;
    }

    public void launchIdeQRCode(Uri uri, Bundle params) {
        Log.w("MPTinyHelper", "no IDE debug link for " + uri);
    }
}
