/*
 * Proxy that receives remote log entries as a tag, a message and title parameters.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface MRRemoteLogProxy extends Proxiable {

    void onRemoteLog(String tag, String msg, Map<String, String> titleParams);
}
