// Stand-in for the Ariver default authentication (not served). Without a permission model in the
// app's info there is nothing to check (IGNORE). With one, a JS API is allowed when the model's JSON
// names it, and a URL when its host is, or ends in "." plus, a domain the model names; anything else
// is refused (DENY_N22205).
package com.alibaba.ariver.permission.service;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultAuthenticationProxyImpl implements AuthenticationProxy {

    @Override
    public boolean hasPermissionModel(String appId, Page page) {
        return permissionOf(page) != null;
    }

    @Override
    public ApiPermissionCheckResult hasPermission(String appId, String name, String type, Page page) {
        JSONObject permission = permissionOf(page);
        if (permission == null) {
            return ApiPermissionCheckResult.IGNORE;
        }
        return valuesOf(permission).contains(name) ? ApiPermissionCheckResult.ALLOW : ApiPermissionCheckResult.DENY_N22205;
    }

    @Override
    public ApiPermissionCheckResult interceptUrlForTiny(String url, String appId, Page page, boolean isEmbed) {
        JSONObject permission = permissionOf(page);
        if (permission == null) {
            return ApiPermissionCheckResult.IGNORE;
        }
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host)) {
            for (String domain : valuesOf(permission)) {
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return ApiPermissionCheckResult.ALLOW;
                }
            }
        }
        return ApiPermissionCheckResult.DENY_N22205;
    }

    private static JSONObject permissionOf(Page page) {
        App app = page == null ? null : page.getApp();
        AppModel appModel = app == null ? null : app.getData(AppModel.class);
        PermissionModel model = appModel == null ? null : appModel.getPermissionModel();
        return model == null ? null : model.getPermission();
    }

    /** Every string the permission JSON holds, at any depth. */
    private static Set<String> valuesOf(Object json) {
        Set<String> values = new HashSet<>();
        collect(json, values);
        return values;
    }

    private static void collect(Object json, Set<String> values) {
        if (json instanceof String) {
            values.add((String) json);
        } else if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                collect(entry.getValue(), values);
            }
        } else if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                collect(item, values);
            }
        }
    }
}
