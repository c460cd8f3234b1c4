// Stand-in for the mPaaS sync SDK's init info (not served): the sync server and the identity the
// link speaks for (port as decimal text).
package com.alipay.mobile.rome.longlinkservice.syncmodel;

import java.util.HashMap;

public class SyncInitInfo {
    public String host;
    public String port;
    public boolean isUseSSL;
    public String verifyInfo;
    public String appName;
    public String productId;
    public String productVersion;
    public String deviceId;
    public HashMap<String, String> extParaMap;
}
