// Stand-in for the Bytedance face-check SDK's certification state: the app and account ids, the
// tokens a certification gathers on its way, its options and session.
package com.bytedance.labcv.bytedcertsdk.model;

import com.bytedance.labcv.bytedcertsdk.b.DataProcessor;
import com.bytedance.labcv.bytedcertsdk.session.CertSession;

public class CertInfo {
    public String appId = "";
    public String stsToken = "";
    public String accountId = "";
    public String securityToken;
    public String bytedToken = "";
    public String extraParam = "";
    public String clientConfig = "";
    public boolean needVerify = true;
    public CertSession session;
    /** Processes the captured frames before the result goes on; none set, the server verifies. */
    public DataProcessor dataProcessor;
}
