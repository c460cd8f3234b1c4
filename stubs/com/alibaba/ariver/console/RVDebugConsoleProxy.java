// Stand-in for the Ariver debug console type (not served); MriverDebugConsoleProxyImpl implements it.
package com.alibaba.ariver.console;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVDebugConsoleProxy extends Proxiable {
    int getConsoleToggleButtonColor(Activity activity);

    int getDebugConsoleViewHeight(Activity activity);

    void initConsoleView(Activity activity, long hostAppToken, ConsoleViewCreateCallback viewCallback);

    boolean getToggleButtonVisible(String appId);

    void setToggleButtonVisible(String appId, boolean visible);
}
