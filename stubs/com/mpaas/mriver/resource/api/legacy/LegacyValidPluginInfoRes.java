// Stand-in for the mPaaS container's plugin validity answer (not served): the result code (100: success), message and the valid plugins per app.
package com.mpaas.mriver.resource.api.legacy;

import com.alibaba.ariver.resource.api.models.ValidPluginInfo;

import java.util.List;

public class LegacyValidPluginInfoRes {
    public int code;
    public String msg;
    public List<ValidPluginInfo> validPluginInfos;
}
