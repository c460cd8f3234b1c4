// Stand-in for the mobilegeocoding check-in request (not served): who checks in where and when, with
// the Wi-Fi around; fields numbered as the tree writes them (MPLBSReportService).
package com.alipay.mobilegeocoding.rpc.checkin.req;

import com.alipay.mobilegeocoding.common.service.facade.vo.WifiInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class UserCheckInRequestPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String ip;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String source;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long checkInTime;
    @ProtoField(tag = 8, label = Message.Label.REPEATED)
    public List<WifiInfoPB> wifiInfos;
    @ProtoField(tag = 9)
    public MapStringString extraInfos;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserCheckInRequestPB)) {
            return false;
        }
        UserCheckInRequestPB o = (UserCheckInRequestPB) other;
        return equals(appKey, o.appKey) && equals(latitude, o.latitude) && equals(longitude, o.longitude)
                && equals(ip, o.ip) && equals(source, o.source) && equals(userId, o.userId)
                && equals(checkInTime, o.checkInTime) && equals(wifiInfos, o.wifiInfos)
                && equals(extraInfos, o.extraInfos);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{appKey, latitude, longitude, ip, source, userId,
                checkInTime, wifiInfos, extraInfos});
    }
}
