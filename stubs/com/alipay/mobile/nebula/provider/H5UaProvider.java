// Stand-in for the mPaaS Nebula user-agent hook (not served): the user agent the container sets for a url.
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String url);
}
