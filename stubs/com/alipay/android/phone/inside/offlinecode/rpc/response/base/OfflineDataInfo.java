// Stand-in for the Inside SDK's card-centre answer part (not served): the offline data of a card, as
// the card data text (JSON) holds it: how codes are made (authMode ONLINE: the server's qrcode as is;
// else certType names the protocol, or useScript a code script by name, type and MAC), the data and
// key the protocol takes, and when the data expires (seconds since the epoch).
package com.alipay.android.phone.inside.offlinecode.rpc.response.base;

import org.json.JSONObject;

public class OfflineDataInfo {
    public String authMode;
    public String certType;
    public String qrcode;
    public String offlineData;
    public String privateKey;
    public boolean useScript;
    public String scriptName;
    public String scriptType;
    public String scriptMac;
    public long expireTime;

    public static OfflineDataInfo parse(JSONObject json) {
        OfflineDataInfo info = new OfflineDataInfo();
        info.authMode = json.optString("authMode", null);
        info.certType = json.optString("certType", null);
        info.qrcode = json.optString("qrcode", null);
        info.offlineData = json.optString("offlineData", null);
        info.privateKey = json.optString("privateKey", null);
        info.useScript = json.optBoolean("useScript");
        info.scriptName = json.optString("scriptName", null);
        info.scriptType = json.optString("scriptType", null);
        info.scriptMac = json.optString("scriptMac", null);
        info.expireTime = json.optLong("expireTime");
        return info;
    }
}
