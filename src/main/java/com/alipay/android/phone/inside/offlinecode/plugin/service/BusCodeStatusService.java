/*
 * Reports whether the current user has any bound bus card, returning true only when the stored
 * per-user card map exists and holds at least one entry.
 */
package com.alipay.android.phone.inside.offlinecode.plugin.service;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.offlinecode.storage.CardDataStorage;

import org.json.JSONObject;

/**
 * 公交码状态检测服务
 */
public class BusCodeStatusService extends AbstractInsideService<Bundle, Boolean> {

    @Override
    public Boolean startForResult(Bundle argument) throws Exception {
        Context context = getContext();

        // 如果有绑卡数据 返回true
        JSONObject cardMapByUser = CardDataStorage.getInstance().getCardMapByUser(context);
        // A null map and an empty map both mean no bound card, so either one gives false.
        if (cardMapByUser != null && cardMapByUser.length() > 0) {
            return true;
        }

        return false;
    }
}
