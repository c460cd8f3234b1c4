// Stand-in for the mPaaS logging properties helper (not served): the mPaaS app id, as the transport's
// helper reads it from the manifest, and the mPaaS properties the app ships in its assets
// ("mpaas.properties"; none when it ships no such file).
package com.alipay.mobile.common.logging.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MpaasPropertiesUtil {
    public static String getAppID(Context context) {
        return com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil.getAppId(context);
    }

    public static Map<String, String> doGetMpaasProperties(Context context) {
        Map<String, String> map = new HashMap<>();
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("mpaas.properties")) {
            properties.load(in);
        } catch (IOException e) {
            return map;
        }
        for (String name : properties.stringPropertyNames()) {
            map.put(name, properties.getProperty(name).trim());
        }
        return map;
    }
}
