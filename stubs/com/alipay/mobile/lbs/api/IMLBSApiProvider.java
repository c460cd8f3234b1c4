// Stand-in for the mPaaS LBS API provider type (not served).
package com.alipay.mobile.lbs.api;

public interface IMLBSApiProvider {
    IEncryptor getEncryptApi();

    IEnvApi getEnvApi();

    ILogApi getLogApi();
}
