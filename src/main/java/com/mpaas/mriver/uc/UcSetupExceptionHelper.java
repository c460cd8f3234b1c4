/*
 * A static map from UC setup option names to shorter keys, filled once with three entries when the
 * class loads. Any other option name gets null from get.
 */
package com.mpaas.mriver.uc;

import java.util.HashMap;
import java.util.Map;

public class UcSetupExceptionHelper {
    /**
     * key: setup options
     * value: short key
     */
    public static Map<String, String> setupKeyMap = new HashMap<String, String>();

    static {
        setupKeyMap.put("OPTION_VIDEO_HARDWARE_ACCELERATED", "VIDEO_AC");
        setupKeyMap.put("OPTION_WEBVIEW_POLICY", "WEBVIEW_POLICY");
        setupKeyMap.put("OPTION_SETUP_THREAD_PRIORITY", "setup_priority");
    }
}
