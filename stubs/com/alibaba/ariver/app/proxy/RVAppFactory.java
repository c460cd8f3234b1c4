// Stand-in for the Ariver app factory proxy type (not served): makes the app node of a started app.
package com.alibaba.ariver.app.proxy;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVAppFactory extends Proxiable {
    AppNode createApp(String appId, Bundle startParams, Bundle sceneParams);
}
