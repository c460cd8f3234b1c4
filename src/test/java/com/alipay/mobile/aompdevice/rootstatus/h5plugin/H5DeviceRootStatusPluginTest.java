package com.alipay.mobile.aompdevice.rootstatus.h5plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

// isSystemRoot: only mini-programs on the config's root-check white list (or every one when it
// names "all") learn whether the device is rooted; the others, and every app without a list, are
// told "unknow".
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5DeviceRootStatusPluginTest {
    private String whiteList;

    @After
    public void tearDown() {
        H5Utils.setProvider(H5ConfigProvider.class.getName(), null);
    }

    private String ask(String appId) {
        H5Utils.setProvider(H5ConfigProvider.class.getName(),
                (H5ConfigProvider) key -> "ta_rootCheckWhiteList".equals(key) ? whiteList : null);
        Bundle params = new Bundle();
        params.putString("appId", appId);
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[]{H5Page.class},
                (proxy, method, args) -> "getParams".equals(method.getName()) ? params : null);
        H5DeviceRootStatusPlugin plugin = new H5DeviceRootStatusPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("isSystemRoot"));
        JSONObject[] answer = new JSONObject[1];
        plugin.handleEvent(new H5Event("isSystemRoot", page, new JSONObject()), new H5BridgeContext() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public boolean sendBridgeResult(JSONObject result) {
                answer[0] = result;
                return true;
            }
        });
        return answer[0].getString("isSystemRoot");
    }

    @Test
    public void onlyWhiteListedAppsLearnTheRootStatus() {
        whiteList = null;
        assertEquals("unknow", ask("2021000000000001"));
        whiteList = "[\"2021000000000001\"]";
        assertEquals("unknow", ask("2021000000000002"));
        String listed = ask("2021000000000001");
        assertTrue(listed, "true".equals(listed) || "false".equals(listed));
        whiteList = "[\"all\"]";
        assertEquals(listed, ask("2021000000000002"));
    }
}
