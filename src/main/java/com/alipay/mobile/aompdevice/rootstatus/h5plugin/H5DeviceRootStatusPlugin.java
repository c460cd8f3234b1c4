/*
 * Answers the "isSystemRoot" bridge action from H5 pages with the device's root status, gated by a
 * whitelist of app ids from TinyAppConfig. onPrepare registers the action, handleEvent routes it
 * to getSystemRootStatus, and that method resolves the page's app id, checks it against the
 * whitelist and sends JSON whose value is the string "true", "false" or "unknow".
 */
package com.alipay.mobile.aompdevice.rootstatus.h5plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.List;

public class H5DeviceRootStatusPlugin extends H5SimplePlugin {

    private static final String TAG = H5DeviceRootStatusPlugin.class.getSimpleName();

    private static final String IS_SYSTEM_ROOT = "isSystemRoot";

    private void getSystemRootStatus(H5Event event, H5BridgeContext bridgeContext) {
        String appId = "";
        boolean checkResult = false;

        H5Page h5page = event.getH5page();
        if (h5page != null) {
            Bundle mParams = h5page.getParams();
            String appIdParam = H5Utils.getString(mParams, "appId");
            // Uses the "appId" page parameter, or "MINI-PROGRAM-WEB-VIEW-TAG" when that is empty;
            // with no page, appId stays "".
            appId += TextUtils.isEmpty(appIdParam) ? H5Utils.getString(mParams, "MINI-PROGRAM-WEB-VIEW-TAG") : appIdParam;
        }

        TinyAppConfig config = TinyAppConfig.getInstance();
        List<String> rootCheckList = config.getRootCheckWhiteList();
        // Without a whitelist or an app id, the result is "unknow" and root status is never
        // queried.
        if (rootCheckList == null || rootCheckList.isEmpty() || TextUtils.isEmpty(appId)) {
            JSONObject jo = new JSONObject();
            jo.put(IS_SYSTEM_ROOT, "unknow");
            bridgeContext.sendBridgeResult(jo);
            return;
        }

        // An "all" entry admits every app id.
        if (rootCheckList.contains(appId) || rootCheckList.contains("all")) {
            checkResult = true;
        }

        JSONObject jo = new JSONObject();
        if (checkResult) {
            try {
                // Appending "" sends "true" or "false" as a string, not a JSON boolean.
                jo.put(IS_SYSTEM_ROOT, Nebula.isRooted() + "");
            } catch (Exception e) {
                H5Log.e(TAG, e);
                // Any failure while checking root status is reported as "false".
                jo.put(IS_SYSTEM_ROOT, "false");
            }
        } else {
            jo.put(IS_SYSTEM_ROOT, "unknow");
        }
        bridgeContext.sendBridgeResult(jo);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();

        if(IS_SYSTEM_ROOT.equals(action)){
            getSystemRootStatus(event, bridgeContext);
        }
        // Returns true even for other actions, which get no result sent.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(IS_SYSTEM_ROOT);
    }

    @Override
    public void onRelease() {
        // do nothing
    }

}
