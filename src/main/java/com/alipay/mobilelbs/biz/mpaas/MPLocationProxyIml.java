/*
 * Connects the mPaaS MPLocationProxy entry points to this module: reverse geocoding goes to a
 * fresh MPLBSReGeocode on each call, and user check-in goes to MPLBSUploadAction's asynchronous,
 * throttled upload.
 */
package com.alipay.mobilelbs.biz.mpaas;

import android.os.Bundle;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.mpaas.MPLocationProxy;
import com.alipay.mobile.mpaas.MPLocationType;
import com.alipay.mobile.mpaas.MPRequestParams;

/**
 * userCheckIn 用户上报
 */
public class MPLocationProxyIml extends MPLocationProxy {

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public ReGeocodeResult doRequestGeo(MPRequestParams mpRequestParams, MPLocationType mpLocationType){
        return new MPLBSReGeocode().doRequestReGeocode(mpRequestParams, mpLocationType);
    }


    public void getLastKnowLocation(){


    }

    @Override
    public void userCheckIn(LBSLocation lbsLocation, String userId){
        // Uses the explicit-user overload, so the upload is throttled by interval but not gated by
        // the manifest auto check-in flag.
        MPLBSUploadAction.uploadLocation(lbsLocation, userId);
    }
}
