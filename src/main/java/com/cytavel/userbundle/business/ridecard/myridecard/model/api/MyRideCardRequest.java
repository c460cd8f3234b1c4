/*
 * Names the remote call for the user's monthly ride card and has its reply parsed as
 * MyRideCardInfo. It carries platform, city and area code values.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.api;

import com.cytavel.userbundle.business.ridecard.myridecard.model.entity.MyRideCardInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

/**
 * 获取我的骑行卡信息请求
 */
public class MyRideCardRequest extends UserMustLoginApiRequest<MyRideCardInfo> {
    /**
     * Starts at 0; the two codes start null.
     */
    private int platform = 0;
    //城市
    private String cityCode;
    private String adCode;

    public MyRideCardRequest() {
        super("user.monthcard.getMyCard");
    }

    @Override
    public Class<MyRideCardInfo> getDataClazz() {
        return MyRideCardInfo.class;
    }

}
