// The Ariver tools switch mock (missing; written from its caller RVConfigServiceProxy): the config values the IDE
// overrides for the app it debugs. The IDE pushes them as a "switchMock" message whose data maps each switch key to
// its value; each push replaces the overrides before it.
package com.alibaba.ariver.tools.biz.configoverride;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.AppConfigMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigOverrideManager {
    private static final String LOG_TAG = "RVTools_ConfigOverrideManager";

    private static volatile ConfigOverrideManager sInstance;

    private final Map<String, Object> mOverrides = new ConcurrentHashMap<>();

    public static ConfigOverrideManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigOverrideManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigOverrideManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager.getStartMode() != RVToolsStartMode.NETWORK) {
            return;
        }
        rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK, new ResponseHandler() {
            @Override
            public boolean needKeep() {
                return true;
            }

            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                JSONObject data = AppConfigMessage.parse(message).getData();
                RVLogger.d(LOG_TAG, "receive switch mock: " + data);
                mOverrides.clear();
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    if (entry.getValue() != null) {
                        mOverrides.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            @Override
            public void onWebSocketClose() {
            }
        });
    }

    public void unInit() {
        mOverrides.clear();
    }

    public boolean isOverridden(String key) {
        return key != null && mOverrides.containsKey(key);
    }

    public String getString(String key) {
        Object value = mOverrides.get(key);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }

    public boolean getBoolean(String key) {
        Object value = mOverrides.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public JSONArray getJSONArray(String key) {
        Object value = mOverrides.get(key);
        return value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(String.valueOf(value));
    }

    public JSONObject getJSONObject(String key) {
        Object value = mOverrides.get(key);
        return value instanceof JSONObject ? (JSONObject) value : JSON.parseObject(String.valueOf(value));
    }
}
