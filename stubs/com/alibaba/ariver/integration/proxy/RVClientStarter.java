// Stand-in for the Ariver client starter proxy type (not served): opens the container Activity of a
// started app with its start bundle; by default the mPaaS container's (MriverStartClientProxy).
package com.alibaba.ariver.integration.proxy;

import android.content.Context;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.mpaas.mriver.integration.MriverStartClientProxy")
public interface RVClientStarter extends Proxiable {
    /** False when no container could be started for the bundle. */
    boolean startClient(Context context, StartClientBundle bundle);
}
