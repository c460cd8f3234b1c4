// Stand-in for the sync service's per-app business table (com.alipay.mobile.rome.syncservice.sync.register),
// not served here: the businesses and buckets the server has named for one app, by name and by code
// (the server's biz type). A business of principal type 2 belongs to the device, any other to the
// signed-in user; a multi-device business is synced as a queue.
package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BizNameRegistry {
    public static final int PRINCIPAL_DEVICE = 2;

    private final Map<String, Biz> bizByName = new ConcurrentHashMap<>();
    private final Map<Integer, Biz> bizByCode = new ConcurrentHashMap<>();
    private volatile boolean dynamicBizConfigSwitch;

    /** The businesses the main app's table names (those the server has announced). */
    public static List<String> getRegisteredBizNames() {
        return new ArrayList<>(AppBizRegistry.get("").bizByName.keySet());
    }

    /** A business the server announces in a sync packet; a later announcement of the code replaces it. */
    public void registerBiz(Integer bizType, String bizName, Boolean multiDevice, Integer principalIdType, Boolean persistent) {
        put(bizType, bizName, multiDevice, principalIdType, persistent, false);
    }

    /** A bucket the server announces; it is kept like a business, marked as a bucket. */
    public void registerBucket(Integer bucketType, String bucketName, Boolean multiDevice, Integer principalIdType) {
        put(bucketType, bucketName, multiDevice, principalIdType, Boolean.FALSE, true);
    }

    private void put(Integer code, String name, Boolean multiDevice, Integer principalIdType, Boolean persistent, boolean bucket) {
        if (code == null || TextUtils.isEmpty(name)) {
            return;
        }
        Biz biz = new Biz();
        biz.bizName = name;
        biz.bizType = code;
        biz.code = code;
        biz.isMultiple = Boolean.TRUE.equals(multiDevice);
        biz.isPersist = Boolean.TRUE.equals(persistent);
        biz.isBucket = bucket;
        biz.bizDime = principalIdType != null && principalIdType == PRINCIPAL_DEVICE ? Biz.BizDimeEnum.DEVICE : Biz.BizDimeEnum.USER;
        Biz old = bizByCode.put(code, biz);
        if (old != null && !name.equals(old.bizName)) {
            bizByName.remove(old.bizName);
        }
        bizByName.put(name, biz);
    }

    /** Whether the businesses' config may change while the app runs (the sync config's switch). */
    public void setDynamicBizConfigSwitch(boolean enabled) {
        dynamicBizConfigSwitch = enabled;
    }

    public boolean isDynamicBizConfigSwitch() {
        return dynamicBizConfigSwitch;
    }

    public boolean isBizRegistered(String bizName) {
        return bizName != null && bizByName.containsKey(bizName);
    }

    public Biz getBiz(String bizName) {
        return bizName == null ? null : bizByName.get(bizName);
    }

    public String getBizName(Integer code) {
        Biz biz = code == null ? null : bizByCode.get(code);
        return biz == null ? null : biz.bizName;
    }

    public Integer getBizCode(String bizName) {
        Biz biz = getBiz(bizName);
        return biz == null ? null : biz.code;
    }

    /** Codes of the single-device businesses (no bucket); without a user, only the device's. */
    public List<Integer> getBizTypeCodes(boolean hasUser) {
        return codes(hasUser, false);
    }

    /** Codes of the multi-device (queue) businesses (no bucket); without a user, only the device's. */
    public List<Integer> getBizQueueCodes(boolean hasUser) {
        return codes(hasUser, true);
    }

    private List<Integer> codes(boolean hasUser, boolean queue) {
        List<Integer> codes = new ArrayList<>();
        for (Biz biz : bizByCode.values()) {
            if (!biz.isBucket && biz.isMultiple == queue && (hasUser || biz.bizDime == Biz.BizDimeEnum.DEVICE)) {
                codes.add(biz.code);
            }
        }
        return codes;
    }
}
