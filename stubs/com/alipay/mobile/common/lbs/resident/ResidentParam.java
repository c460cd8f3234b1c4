// Stand-in for the mPaaS LBS resident-place request (not served): who asks (biz type) for whom (user).
package com.alipay.mobile.common.lbs.resident;

public class ResidentParam {
    public String bizType;
    public String userId;
}
