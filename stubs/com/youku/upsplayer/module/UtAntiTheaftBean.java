// Stand-in for the Youku video info (UPS) SDK (not served): the anti-theft fields of one video info request, for its report.
package com.youku.upsplayer.module;

public class UtAntiTheaftBean {
    public String utid;
    public String psid;
    public String upsClientNetip;
    public String ckey;
    public String title;
    public String ccode;
    public String uid;
    public String vip;
    public boolean isCkeyError;
    public String ckeyErrorMsg;
    public String clientid;
}
