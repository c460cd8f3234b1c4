/*
 * Callback receiving either an AMap location fix or an error code with message.
 */
package com.cytavel.mapbundle;

import com.amap.api.location.AMapLocation;

public interface LocationListener {
    void onLocationSuccess(AMapLocation map);

    void onLocationFail(int errorCode, String error);
}
