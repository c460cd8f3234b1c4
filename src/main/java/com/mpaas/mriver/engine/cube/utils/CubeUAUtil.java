/*
 * Builds the cube user agent string: two fixed tokens followed by CKEnvironment's cube UA info,
 * each part followed by one space, so the result ends with a trailing space.
 */
package com.mpaas.mriver.engine.cube.utils;

import com.antfin.cube.platform.api.CKEnvironment;

public class CubeUAUtil {

    public static String getUA() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("AlipayDefined");
        userAgent.append(" ");
        userAgent.append("AriverApp(mPaaSClient/10.2.8)");
        userAgent.append(" ");
        userAgent.append(CKEnvironment.getCubeUaInfo());
        userAgent.append(" ");
        return userAgent.toString();
    }
}
