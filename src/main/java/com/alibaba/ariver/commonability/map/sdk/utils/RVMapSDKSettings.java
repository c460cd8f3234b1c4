/*
 * Process-wide holder, reached through INSTANCE, for the explicitly chosen map SDK. It also holds
 * two lazily computed flags: whether the Mapbox class can be loaded, and whether configuration
 * enables the web map SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;

public class RVMapSDKSettings {

    public static final String CLASS_MAP_BOX = "com.autonavi.mapboxsdk.Mapbox";

    public static RVMapSDKSettings INSTANCE = new RVMapSDKSettings();

    private MapSDKContext.MapSDK mCurrentSDK;
    /**
     * Tri-state caches: -1 means not yet computed, 1 true and 0 false. Once set to 0 or 1, they
     * are not recomputed.
     */
    private int mWebMapSDKEnabled = -1;
    private int mMapBoxExists = -1;

    private RVMapSDKSettings() {
    }

    public void clearCurrentSDK() {
        mCurrentSDK = null;
    }

    public MapSDKContext.MapSDK getCurrentSDK() {
        return mCurrentSDK;
    }

    public boolean isMapBoxExists() {
        if (mMapBoxExists != -1) {
            return mMapBoxExists == 1;
        }
        try {
            Class.forName(CLASS_MAP_BOX);
            mMapBoxExists = 1;
        } catch (Throwable e) {
            mMapBoxExists = 0;
        }
        return mMapBoxExists == 1;
    }

    /**
     * The config read is given false as its default. If the read throws, the flag is cached as
     * disabled.
     */
    public boolean isWebSdkEnabled() {
        if (mWebMapSDKEnabled == -1) {
            try {
                mWebMapSDKEnabled = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_web_sdk_enable", false) ? 1 : 0;
            } catch (Throwable e) {
                mWebMapSDKEnabled = 0;
            }
        }
        return mWebMapSDKEnabled == 1;
    }

    public void setCurrentSDK(MapSDKContext.MapSDK currentSDK) {
        mCurrentSDK = currentSDK;
    }

}
