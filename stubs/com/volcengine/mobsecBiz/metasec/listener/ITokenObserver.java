// Stand-in for the Volcengine MetaSec device-security SDK's token listener.
package com.volcengine.mobsecBiz.metasec.listener;

public interface ITokenObserver {
    void onTokenLoaded(String token);
}
