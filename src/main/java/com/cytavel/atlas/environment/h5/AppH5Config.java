/*
 * Constant H5 base and page addresses; EBIKE_H5_URL is the base that AppH5Environment returns from
 * getApiBaseUrl.
 */
package com.cytavel.atlas.environment.h5;

public class AppH5Config {

    /**
     * ebike h5基地址
     */
    public static final String EBIKE_H5_URL = "https://m.service.example/ebike-h5/";

    /**
     * 车主申请 h5 地址
     */
    public static final String HITCH_DRIVER_APPLY_H5_URL = "https://m.service.example/AppHitchDriverApplyH5/";

    public static final String ACTIVITY_H5_URL = "https://m.service.example/h5-activity/latest/activity20210616043317185072.html";

}
