// Stand-in for the Ariver valid plugin record (not served): the plugins an app may use.
package com.alibaba.ariver.resource.api.models;

import java.util.List;

public class ValidPluginInfo {
    public String appId;
    public List<String> pluginIdList;
}
