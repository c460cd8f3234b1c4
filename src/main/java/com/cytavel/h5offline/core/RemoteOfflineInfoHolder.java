/*
 * Wraps the list of remote package descriptions with conversion to and from a JSON array and an
 * order-independent comparison by name. OnlineController uses it for latest.info and to avoid
 * rewriting an unchanged list.
 */
package com.cytavel.h5offline.core;

import android.text.TextUtils;

import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RemoteOfflineInfoHolder {
    public List<RemoteOfflineInfo> infos = new ArrayList<>();

    /**
     * Never returns null. On malformed JSON, the entries parsed before the error are kept, and
     * null entries are skipped.
     */
    public static RemoteOfflineInfoHolder fromJson(String json) {
        RemoteOfflineInfoHolder holder = new RemoteOfflineInfoHolder();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                RemoteOfflineInfo remoteInfo = RemoteOfflineInfo.fromJson(jsonArray.getJSONObject(i));
                if (remoteInfo != null) {
                    holder.infos.add(remoteInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return holder;
    }

    private RemoteOfflineInfo findByName(List<RemoteOfflineInfo> infos, String h5Name) {
        for (RemoteOfflineInfo info : infos) {
            if (TextUtils.equals(info.getH5Name(), h5Name)) return info;
        }
        return null;
    }

    /**
     * Entries whose toJson throws are left out; an empty list gives "[]".
     */
    public String toJson() {
        JSONArray jsonArray = new JSONArray();
        for (RemoteOfflineInfo info : infos) {
            try {
                jsonArray.put(info.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Order is ignored: old [a, b] against new [b, a] with equal entries gives true. Against new
     * [a, a], b finds no match and the result is false.
     */
    public boolean sameAs(RemoteOfflineInfoHolder newHolder) {
        if (infos.size() != newHolder.infos.size()) return false;
        for (RemoteOfflineInfo oldInfo : infos) {
            RemoteOfflineInfo newInfo = findByName(newHolder.infos, oldInfo.getH5Name());
            if (newInfo == null) return false;
            if (!oldInfo.equals(newInfo)) return false;
        }
        return true;
    }
}
