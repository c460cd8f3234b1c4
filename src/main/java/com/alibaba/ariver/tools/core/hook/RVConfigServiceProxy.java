/*
 * Wraps the installed RVConfigService so configuration reads can be overridden through
 * ConfigOverrideManager and reported to the RVTools manager as SWITCH messages.
 * replaceRVConfigService installs the wrapper in RVProxy and resetRVConfigService removes it. Each
 * typed getter first checks the RVToolsManager start mode. In OFFLINE mode it passes straight
 * through, with no override and no message. Otherwise an overridden key takes its value from
 * ConfigOverrideManager, other keys come from the delegate, and a {key, value, defaultValue}
 * payload is dispatched. Because the getters read the start mode from RVProxy's RVToolsManager,
 * one must be registered whenever they run.
 */
package com.alibaba.ariver.tools.core.hook;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.configoverride.ConfigOverrideManager;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RVConfigServiceProxy implements RVConfigService {
    private RVConfigService delegate;

    private RVConfigServiceProxy(RVConfigService rvConfigService) {
        this.delegate = rvConfigService;
    }

    public static void replaceRVConfigService() {
        RVConfigService oldConfigService = RVProxy.get(RVConfigService.class);
        // Wraps only a non-null service that is not already a proxy, so calling this twice does
        // not nest wrappers.
        if (!(oldConfigService instanceof RVConfigServiceProxy) && oldConfigService != null) {
            RVProxy.set(RVConfigService.class, new RVConfigServiceProxy(oldConfigService));
        }
    }

    public static void resetRVConfigService() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        if (rvConfigService instanceof RVConfigServiceProxy) {
            // Restores the wrapped service; does nothing when the current service is not this
            // proxy.
            RVProxy.set(RVConfigService.class, ((RVConfigServiceProxy) rvConfigService).getRealRVConfigService());
        }
    }

    @Override
    public void clearProcessCache() {
        delegate.clearProcessCache();
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return delegate.getConfig(key, defaultValue);
        }

        // Example: with key "k" overridden to "on", this returns "on" and reports {key:"k",
        // value:"on", defaultValue:<caller default>}; without an override it reports whatever the
        // delegate returned.
        String value = null;
        // An overridden key never reaches the delegate, so defaultValue only matters on the
        // non-overridden path.
        if (ConfigOverrideManager.getInstance().isOverridden(key)) {
            value = ConfigOverrideManager.getInstance().getString(key);
        } else {
            value = delegate.getConfig(key, defaultValue);
        }

        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject configObject = new JSONObject();
            configObject.put("key", key);
            configObject.put("value", value);
            configObject.put("defaultValue", defaultValue);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.SWITCH, configObject));
        }

        return value;
    }

    @Override
    public String getConfig(String key, String defaultValue, RVConfigService.OnConfigChangeListener changeListener) {
        // The delegate is called first on every path, including OFFLINE mode and overridden keys,
        // so the change listener always reaches it; an override then replaces only the returned
        // value.
        String value = delegate.getConfig(key, defaultValue, changeListener);

        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return value;
        }

        if (ConfigOverrideManager.getInstance().isOverridden(key)) {
            value = ConfigOverrideManager.getInstance().getString(key);
        }

        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject configObject = new JSONObject();
            configObject.put("key", key);
            // Unlike the two-argument getConfig, a null or empty value is reported as "" here,
            // though the value itself is returned unchanged.
            configObject.put("value", TextUtils.isEmpty(value) ? "" : value);
            configObject.put("defaultValue", defaultValue);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.SWITCH, configObject));
        }

        return value;
    }


    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return delegate.getConfigBoolean(key, defaultValue);
        }

        // Starting from defaultValue is only a placeholder; both branches below overwrite it.
        boolean value = defaultValue;
        if (ConfigOverrideManager.getInstance().isOverridden(key)) {
            value = ConfigOverrideManager.getInstance().getBoolean(key);
        } else {
            value = delegate.getConfigBoolean(key, defaultValue);
        }

        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject configObject = new JSONObject();
            configObject.put("key", key);
            configObject.put("value", value);
            configObject.put("defaultValue", defaultValue);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.SWITCH, configObject));
        }

        return value;
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return delegate.getConfigJSONArray(key);
        }

        JSONArray value = null;
        if (ConfigOverrideManager.getInstance().isOverridden(key)) {
            value = ConfigOverrideManager.getInstance().getJSONArray(key);
        } else {
            value = delegate.getConfigJSONArray(key);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject configObject = new JSONObject();
            configObject.put("key", key);
            // A null array is reported as the string "[]" so the message always carries a value,
            // but the caller still gets null back.
            configObject.put("value", value == null ? "[]" : value);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.SWITCH, configObject));
        }

        return value;
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            return delegate.getConfigJSONObject(key);
        }

        JSONObject value = null;
        if (ConfigOverrideManager.getInstance().isOverridden(key)) {
            value = ConfigOverrideManager.getInstance().getJSONObject(key);
        } else {
            value = delegate.getConfigJSONObject(key);
        }
        if (RVProxy.get(RVToolsManager.class) != null) {
            JSONObject configObject = new JSONObject();
            configObject.put("key", key);
            // As with arrays, a null object is reported as "{}" but returned as null.
            configObject.put("value", value == null ? "{}" : value);
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(PooledMessage.obtain(MessageType.SWITCH, configObject));
        }
        // The log line records the key and whether the value was null; a non-null value is logged
        // as an empty string, not its contents.
        RVLogger.d("RVTools_ConfigProxy", String.format("getConfigJSONObject, with key {%s}, with value{%s}", key, value == null ? "null" : ""));
        return value;
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        // Overrides apply here regardless of start mode, and this path sends no SWITCH message;
        // only non-overridden keys reach the delegate's process cache.
        if (ConfigOverrideManager.getInstance().isOverridden(key)) {
            return ConfigOverrideManager.getInstance().getString(key);
        }

        return delegate.getConfigWithProcessCache(key, defaultValue);
    }

    RVConfigService getRealRVConfigService() {
        return delegate;
    }

    @Override
    public void putConfigCache(String key, String value) {
        delegate.putConfigCache(key, value);
    }

}
