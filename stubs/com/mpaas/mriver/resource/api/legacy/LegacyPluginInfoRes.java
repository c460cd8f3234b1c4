// Stand-in for the mPaaS container's plugin info answer (not served): the result code (100: success), message and plugin infos.
package com.mpaas.mriver.resource.api.legacy;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public class LegacyPluginInfoRes {
    public int code;
    public String msg;
    public List<PluginModel> plugins;
}
