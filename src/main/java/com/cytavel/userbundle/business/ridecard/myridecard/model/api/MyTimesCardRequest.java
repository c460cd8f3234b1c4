/*
 * Names the remote call for the user's times cards and has its reply parsed as a list of
 * MyTimesCardInfo. It carries platform and location codes.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.api;

import com.cytavel.userbundle.business.ridecard.myridecard.model.entity.MyTimesCardInfoList;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

/**
 * 获取我的次卡信息请求
 */
public class MyTimesCardRequest extends UserMustLoginApiRequest<MyTimesCardInfoList> {
    /**
     * Starts at 0; the two codes start null.
     */
    private int platform = 0;
    //城市
    private String cityCode;
    private String adCode;

    public MyTimesCardRequest() {
        super("user.timescard.myCard");
    }

    @Override
    public Class<MyTimesCardInfoList> getDataClazz() {
        return MyTimesCardInfoList.class;
    }

}
