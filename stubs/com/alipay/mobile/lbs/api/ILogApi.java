// Stand-in for the mPaaS LBS log API type (not served).
package com.alipay.mobile.lbs.api;

public interface ILogApi {
    void e(String tag, Throwable throwable);
}
