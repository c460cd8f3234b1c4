// Stand-in for the Ariver app type (not served): one running mini-program or H5 app.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.RVEngine;

import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;

public interface App extends Node {
    String getAppId();

    String getAppType();

    /** Sets the app's type, as its loader works it out from the app's info. */
    void setAppType(String appType);

    /** The host instance type the app runs for; null on this host, which is none of them. */
    InstanceType getInstanceType();

    String getAppVersion();

    /** The URL the app started with (start param "url"). */
    String getStartUrl();

    boolean isTinyApp();

    Bundle getStartParams();

    Bundle getSceneParams();

    long getStartToken();

    AppContext getAppContext();

    void bindContext(AppContext context);

    ExtensionManager getExtensionManager();

    Page getActivePage();

    /** Hears of the next page the app pushes. */
    interface PageReadyListener {
        void onPageReady(Page page);
    }

    /** Calls listener once, when the app pushes its next page. */
    void addPageReadyListener(PageReadyListener listener);

    /** The live engine made for the app, null when none is. */
    RVEngine getEngineProxy();

    int getAlivePageCount();

    /** Whether its only live page is its first one. */
    boolean isFirstPage();

    /** Its app model (the AppModel data set on it), null when none is. */
    com.alibaba.ariver.resource.api.models.AppModel getAppModel();

    /** Its name from its app model, null when it has none. */
    String getAppName();

    Page getPageByIndex(int index);

    void pushPage(Page page);

    void removePage(Page page);

    void exit();

    /** Exits the app and starts it again, its package fetched anew; params join its start params. */
    void restartFromServer(Bundle params);

    boolean isExited();

    boolean isDestroyed();

    void destroy();
}
