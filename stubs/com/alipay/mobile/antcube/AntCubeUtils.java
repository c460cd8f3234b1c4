// Stand-in for the Cube engine (not served): which pages the engine can show.
package com.alipay.mobile.antcube;

import android.text.TextUtils;

public class AntCubeUtils {

    /** A page can be shown once the engine is initialised and the page is named. */
    public static boolean isSupportPage(String appId, String pageUrl) {
        return AntCube.isInited() && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pageUrl);
    }
}
