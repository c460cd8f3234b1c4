// Stand-in for the sync service's helper of the SDK's own (SPDY) link (not served): init info and
// uplink packets go to LongLinkServiceManager.
package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import java.util.HashMap;

public final class LinkServiceManagerHelper {
    private static final LinkServiceManagerHelper INSTANCE = new LinkServiceManagerHelper();

    public static LinkServiceManagerHelper getInstance() {
        return INSTANCE;
    }

    private static LongLinkServiceManager manager() {
        return LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext());
    }

    public void setHostAddr(String host, int port, boolean ssl) {
        manager().setHostAddr(host, port, ssl);
    }

    public void setVerifyInfo(String verifyInfo) {
        manager().setVerifyInfo(verifyInfo);
    }

    public void setAppName(String appName) {
        manager().setAppName(appName);
    }

    public void setProductVersion(String productVersion) {
        manager().setProductVersion(productVersion);
    }

    public void setProductId(String productId) {
        manager().setProductId(productId);
    }

    public void setExtParaMap(HashMap<String, String> extParaMap) {
        manager().setExtParaMap(extParaMap);
    }

    public void setDeviceId(String deviceId) {
        manager().setDeviceId(deviceId);
    }

    public void setConnActionActive() {
        manager().setConnActionActive();
    }

    public void sendPacketUplinkSync(byte[] data) {
        manager().sendPacketUplinkSync(data);
    }
}
