/*
 * Lazily created singleton that answers config lookups from an injected getter when one is set,
 * and otherwise from ConfigUtils with the same default. getBooleanValue calls getConfig with an
 * empty default, so it can tell a missing value from a present one.
 */
package com.alipay.mediaflow.utils;

import android.text.TextUtils;

public class OrangeConfigProxy {

    /**
     * Null until setProxy is called; setting it back to null returns lookups to ConfigUtils.
     */
    private OrangeConfigProxyGetter mProxy;

    private OrangeConfigProxy() {
    }

    public static OrangeConfigProxy getInstance() {
        return OrangeConfigProxyHolder.instance;
    }

    public void setProxy(OrangeConfigProxyGetter proxy) {
        mProxy = proxy;
    }

    public String getConfig(String key, String defaultValue) {
        String result = defaultValue;
        if (mProxy != null) {
            result = mProxy.getConfig(key, defaultValue);
            LogProxy.d("OrangeConfigProxy", "getConfig from proxy, result=<" + key + ", " + result + ">");
        } else {
            result = ConfigUtils.getConfigWithDefaultValue(key, defaultValue);
            LogProxy.d("OrangeConfigProxy", "getConfig from ConfigService, result=<" + key + ", " + result + ">");
        }
        return result;
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getConfig(key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean does not throw: any non-empty value other than "true" (ignoring
                // case) returns false rather than defaultValue.
                return Boolean.parseBoolean(value);
            } catch (Throwable e) {
                LogProxy.e("OrangeConfigProxy", e);
            }
        }
        return defaultValue;
    }

    public interface OrangeConfigProxyGetter {
        String getConfig(String key, String defaultValue);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that construction happen exactly once across threads.
     */
    private static final class OrangeConfigProxyHolder {
        private static final OrangeConfigProxy instance = new OrangeConfigProxy();
    }
}
