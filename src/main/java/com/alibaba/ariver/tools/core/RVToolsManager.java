// The Ariver tools manager type (missing; written from DefaultRVToolsManagerImpl): the debug tools of one running app (its
// Activity, app, IDE connection and recorders); DefaultRVToolsManagerImpl in the tree is the one made.
package com.alibaba.ariver.tools.core;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.biz.apm.task.IApmTaskManager;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.PooledMessage;

@DefaultImpl("com.alibaba.ariver.tools.core.DefaultRVToolsManagerImpl")
public interface RVToolsManager extends Proxiable {
    RVToolsManager bindActivity(Activity activity);

    RVToolsManager bindApp(App app);

    void dispatchOperationMessage(PooledMessage request);

    void dispatchOperationMessage(PooledMessage request, long delay);

    IApmTaskManager getApmMonitorTaskManager();

    RVToolsAppLifeCycleManager getAppLifeCycleManager();

    Activity getBindActivity();

    App getBindApp();

    RVToolsContext getContext();

    String getCurrentAppId();

    Page getCurrentPage();

    String getCurrentPageUrl();

    Role getRole();

    RVToolsStartMode getStartMode();

    WebSocketWrapper getWebSocketWrapper();

    RVToolsManager install(RVToolsStartParam startParam);

    void restartApp();

    void setPage(Page page);

    void uninstall();
}
