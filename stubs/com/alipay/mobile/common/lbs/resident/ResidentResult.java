// Stand-in for the mPaaS LBS resident-place answer (not served): the user's resident point.
package com.alipay.mobile.common.lbs.resident;

public class ResidentResult {
    public double latitude;
    public double longitude;
}
