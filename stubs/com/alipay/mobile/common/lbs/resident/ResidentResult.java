// Stand-in for the mPaaS LBS resident-place answer (not served): the status (100 = found), the user's
// resident point, how sure the server is, and its district.
package com.alipay.mobile.common.lbs.resident;

public class ResidentResult {
    public int status;
    public double latitude;
    public double longitude;
    public double confidence;
    public DistrictInfomation districtInfo;
}
