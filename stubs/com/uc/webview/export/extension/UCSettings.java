// Stand-in for the UC web view settings (not served): global switches the UC core reads when it loads,
// and business lists (embed view types and the like) keyed by name.
package com.uc.webview.export.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCSettings {
    private static final Map<String, Boolean> boolValues = new ConcurrentHashMap<>();
    private static final Map<String, Integer> intValues = new ConcurrentHashMap<>();
    private static final Map<String, String> businessInfo = new ConcurrentHashMap<>();

    public static void setGlobalBoolValue(String key, boolean value) {
        boolValues.put(key, value);
    }

    public static boolean getGlobalBoolValue(String key) {
        Boolean value = boolValues.get(key);
        return value != null && value;
    }

    public static void setGlobalIntValue(String key, int value) {
        intValues.put(key, value);
    }

    /** Sets a business list of the given kind and scope (the core keeps one value per key). */
    public static void updateBussinessInfo(int kind, int scope, String key, String value) {
        if (value == null) {
            businessInfo.remove(key);
        } else {
            businessInfo.put(key, value);
        }
    }
}
