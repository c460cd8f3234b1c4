/*
 * Normalizes a location request in place before use. A null request is only logged; otherwise the
 * address level, request rule, cache interval and timeout are checked in that order, the last
 * three only for biz types named in switch configuration.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;

import java.util.concurrent.TimeUnit;

/**
 * 请求入参的校验类
 */
public class LBSLocationRequestVerify {

    private static final String TAG = "LBSLocationRequestVerify";

    /**
     * 缓存更新间隔校验
     */
    private static void verifyCacheTime(LBSLocationRequest locationRequest) {

        if (!LBSSwitchConfig.isCONFIG_KEY_CACHETIME_BIZTYPE_WHITELIST(locationRequest.getBizType())) {
            return;
        }

        // Intervals under 30000 ms are raised to 30000: 5000 becomes 30000, while 60000 is left
        // alone.
        if (locationRequest.getCacheTimeInterval() < TimeUnit.SECONDS.toMillis(30)) {
            locationRequest.setCacheTimeInterval(TimeUnit.SECONDS.toMillis(30));
        }

    }

    private static void verifyReGeoLevel(LBSLocationRequest locationRequest) {
        // Valid levels are 0 to 11; anything else, such as 12 or -1, becomes 4.
        if ((locationRequest.getReGeoLevel() > 11) || (locationRequest.getReGeoLevel() < 0)) {
            locationRequest.setReGeoLevel(4);
        }
    }

    /**
     * 对入参的合法性进行校验
     */
    public static void verifyRequestParam(LBSLocationRequest locationRequest) {
        if (locationRequest == null) {
            LoggerFactory.getTraceLogger().info(TAG, "verifyRequestParam, request==null");
            return;
        }

        verifyReGeoLevel(locationRequest);
        verifyRequestRule(locationRequest);
        verifyCacheTime(locationRequest);
        verifyTimeOut(locationRequest);
    }

    private static void verifyRequestRule(LBSLocationRequest locationRequest) {

        if (LBSSwitchConfig.isCONFIG_KEY_REQUEST_RULE_VERIFY_KEY(locationRequest.getBizType())){
            // A rule of 0 makes LBSLocationAndReGeoCodeModule substitute locationRpcAndReGeoRpc.
            locationRequest.setRequestRule(0);
        }
    }

    /**
     * 超时时间的校验
     */
    private static void verifyTimeOut(LBSLocationRequest mLocationRequest) {

        if (!LBSSwitchConfig.isCONFIG_KEY_TIMEOUT_BIZTYPE_WHITELIST(mLocationRequest.getBizType())) {
            return;
        }

        // Timeouts under 10000 ms are raised to 10000 ms; for example, 3000 becomes 10000.
        if (mLocationRequest.getTimeOut() < TimeUnit.SECONDS.toMillis(10)) {
            mLocationRequest.setTimeOut(TimeUnit.SECONDS.toMillis(10));
        }

    }
}
