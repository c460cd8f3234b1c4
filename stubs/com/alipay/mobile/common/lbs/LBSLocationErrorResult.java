// Stand-in for the mPaaS LBS failure details (not served): the error code and what went wrong.
package com.alipay.mobile.common.lbs;

public class LBSLocationErrorResult {
    public int errorCode;
    public String errorDetail;
}
