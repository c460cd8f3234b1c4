// Stand-in for the Ariver debug console type (not served); MriverDebugConsoleProxyImpl implements it.
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVDebugConsoleProxy extends Proxiable {
    boolean getToggleButtonVisible(String appId);

    void setToggleButtonVisible(String appId, boolean visible);
}
