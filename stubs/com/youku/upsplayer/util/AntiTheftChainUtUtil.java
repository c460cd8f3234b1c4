// Stand-in for the Youku video info (UPS) SDK (not served): the anti-theft report of a request. There
// is no report server, so the report goes to the SDK log.
package com.youku.upsplayer.util;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtAntiTheaftBean;

public class AntiTheftChainUtUtil {
    private static final String TAG = "AntiTheftChain";

    public static void utlog(AntiTheftChainClientType clientType, AntiTheftChainUtLogType logType,
                             UtAntiTheaftBean bean) {
        if (bean == null) {
            return;
        }
        Logger.d(TAG, logType + " client=" + clientType + " psid=" + bean.psid + " ccode=" + bean.ccode
                + (bean.isCkeyError ? " ckeyError=" + bean.ckeyErrorMsg : ""));
    }
}
