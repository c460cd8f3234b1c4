// Stand-in for the UC web view settings (not served): global switches the UC core reads when it loads.
package com.uc.webview.export.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCSettings {
    private static final Map<String, Boolean> boolValues = new ConcurrentHashMap<>();

    public static void setGlobalBoolValue(String key, boolean value) {
        boolValues.put(key, value);
    }

    public static boolean getGlobalBoolValue(String key) {
        Boolean value = boolValues.get(key);
        return value != null && value;
    }
}
