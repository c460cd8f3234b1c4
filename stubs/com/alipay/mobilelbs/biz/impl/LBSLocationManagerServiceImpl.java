// Stand-in for the LBS bundle's location service (com.alipay.mobilelbs.biz.impl, the SDK part not in
// the tree), registered by android_phone_mobilecommon_lbs_FrameworkMetaInfo. It hands each request to
// the tree's LBS modules: the request is checked (LBSLocationRequestVerify), a biz type on the
// config's blacklist is answered from the cache (LBSLimitBizTypeManager), a once request goes to
// LBSOnceLocationModule (LBSLocationAndReGeoCodeModule when it asks for an address), a continuous one
// to LBSContinueLocationModule, kept per listener until stopLocation.
package com.alipay.mobilelbs.biz.impl;

import android.os.Bundle;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobilelbs.biz.core.LBSContinueLocationModule;
import com.alipay.mobilelbs.biz.core.LBSLimitBizTypeManager;
import com.alipay.mobilelbs.biz.core.LBSLocationAndReGeoCodeModule;
import com.alipay.mobilelbs.biz.core.LBSLocationRequestVerify;
import com.alipay.mobilelbs.biz.core.LBSOnceLocationModule;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSLocationManagerServiceImpl extends LBSLocationManagerService {
    private final Map<OnLBSLocationListener, LBSContinueLocationModule> continuous = new HashMap<>();

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        List<LBSContinueLocationModule> running;
        synchronized (this) {
            running = new ArrayList<>(continuous.values());
            continuous.clear();
        }
        for (LBSContinueLocationModule module : running) {
            module.stopLocation();
        }
    }

    @Override
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        if (request == null) {
            request = new LBSLocationRequest();
            request.setCacheTimeInterval(LAST_LOCATION_CACHETIME);
        }
        LBSLocationRequestVerify.verifyRequestParam(request);
        long now = System.currentTimeMillis();
        if (request.isNeedAddress()) {
            return new LBSLocationAndReGeoCodeModule(request, null, null, now).getLastKnownLocation();
        }
        return new LBSOnceLocationModule(request, null, now).getLastKnownLocation();
    }

    @Override
    public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener listener) {
        long now = System.currentTimeMillis();
        LBSLocationRequestVerify.verifyRequestParam(request);
        if (LBSSwitchConfig.isInCONFIG_KEY_LOCATE_BLACKLIST_BIZTYPE(request.getBizType())) {
            LBSLimitBizTypeManager.doWithBizTypeInBlackList(request, listener, null, now);
            return;
        }
        if (!request.isOnceLocation()) {
            LBSContinueLocationModule module = new LBSContinueLocationModule(request, listener);
            stopLocation(listener);
            synchronized (this) {
                continuous.put(listener, module);
            }
            module.startLocation();
        } else if (request.isNeedAddress()) {
            new LBSLocationAndReGeoCodeModule(request, listener, null, now).startLocation();
        } else {
            new LBSOnceLocationModule(request, listener, now).startLocation();
        }
    }

    @Override
    public void stopLocation(OnLBSLocationListener listener) {
        LBSContinueLocationModule module;
        synchronized (this) {
            module = continuous.remove(listener);
        }
        if (module != null) {
            module.stopLocation();
        }
    }
}
