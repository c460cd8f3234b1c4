// Stand-in for the mPaaS container's app info answer (not served): the result code (100: success) and message, the app infos, the versions to discard and the apps removed, and why the request was not sent.
package com.mpaas.mriver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;
import java.util.Map;

public class AppRes {
    public int resultCode;
    public String resultMsg;
    /** Why the request failed before an answer, e.g. "limit" when it was sent too often. */
    public String rpcFailDes;
    public List<AppModel> data;
    /** App id to the versions of it to discard. */
    public Map<String, List<String>> discardData;
    public List<String> removeAppIdList;
}
