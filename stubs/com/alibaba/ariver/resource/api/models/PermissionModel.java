// Stand-in for the Ariver app permission model (not served): the permission JSON an app's info carries (its JS APIs, valid domains, ...), kept as given.
package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class PermissionModel implements Serializable {
    private JSONObject permission;

    /** The model of the JSON, or null when it is not a JSON object. */
    public static PermissionModel generateFromJSON(byte[] json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject parsed = JSON.parseObject(new String(json, StandardCharsets.UTF_8));
            if (parsed == null) {
                return null;
            }
            PermissionModel model = new PermissionModel();
            model.setPermission(parsed);
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getPermission() {
        return permission;
    }

    public void setPermission(JSONObject permission) {
        this.permission = permission;
    }
}
