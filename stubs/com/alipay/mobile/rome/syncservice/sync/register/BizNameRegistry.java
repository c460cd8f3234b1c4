// Stand-in for the sync service's per-app business table (com.alipay.mobile.rome.syncservice.sync.register),
// not served here: the businesses the server has named for one app, by name and by code.
package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BizNameRegistry {
    private final Map<String, Biz> bizByName = new ConcurrentHashMap<>();
    private final Map<Integer, Biz> bizByCode = new ConcurrentHashMap<>();

    /** A business the server announces in a sync packet; a later announcement of the code replaces it. */
    public void registerBiz(Integer bizType, String bizName, Boolean multiDevice, Integer principalIdType, Boolean persistent) {
        if (bizType == null || TextUtils.isEmpty(bizName)) {
            return;
        }
        Biz biz = new Biz();
        biz.bizName = bizName;
        biz.bizType = principalIdType;
        biz.code = bizType;
        biz.isMultiple = Boolean.TRUE.equals(multiDevice);
        biz.isPersist = Boolean.TRUE.equals(persistent);
        Biz old = bizByCode.put(bizType, biz);
        if (old != null && !bizName.equals(old.bizName)) {
            bizByName.remove(old.bizName);
        }
        bizByName.put(bizName, biz);
    }

    public boolean isBizRegistered(String bizName) {
        return bizName != null && bizByName.containsKey(bizName);
    }
}
