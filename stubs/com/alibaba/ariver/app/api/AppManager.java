// Stand-in for the Ariver app manager type (not served): the stack of running apps.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Stack;

@DefaultImpl("com.alibaba.ariver.app.AppManagerImpl")
public interface AppManager extends Proxiable {
    Stack<App> getAppStack();

    App findAppByAppId(String appId);

    App findTopAppById(String appId);

    App findAppByToken(long startToken);

    void pushApp(App app);

    void removeApp(App app);
}
