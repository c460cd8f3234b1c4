// Stand-in for the Ariver app node (not served): a running app's ids, start params, page stack and
// Activity context; it joins the app manager's stack on init and leaves it on exit, telling the
// app and page lifecycle extensions (create, page enter/exit, exit, destroy).
package com.alibaba.ariver.app;

import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppCreatePoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.EngineStack;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeInstance;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AppNode extends NodeInstance implements App {
    private InstanceType instanceType;
    private static final AtomicLong nextToken = new AtomicLong(System.currentTimeMillis());

    private final AppManager appManager;
    private final long startToken;
    private String appId;
    private String appType;
    private Bundle startParams = new Bundle();
    private Bundle sceneParams = new Bundle();
    private AppContext appContext;
    private final List<Page> pages = new ArrayList<>();
    private final List<PageReadyListener> pageReadyListeners = new ArrayList<>();
    private boolean exited;
    private boolean destroyed;

    public AppNode(AppManager appManager) {
        this.appManager = appManager;
        this.startToken = nextToken.incrementAndGet();
    }

    public AppNode(Parcel parcel) {
        this(RVProxy.get(AppManager.class));
        init(parcel.readString(), parcel.readBundle(getClass().getClassLoader()), parcel.readBundle(getClass().getClassLoader()));
    }

    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.sceneParams = sceneParams != null ? sceneParams : new Bundle();
        this.appType = BundleUtils.getString(this.sceneParams, "appType", BundleUtils.getString(this.startParams, "appType"));
        if (appManager != null) {
            appManager.pushApp(this);
        }
        ExtensionPoint.as(AppCreatePoint.class).node(this).create().onAppCreate(this);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppType() {
        return appType;
    }

    @Override
    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Override
    public InstanceType getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(InstanceType instanceType) {
        this.instanceType = instanceType;
    }

    @Override
    public String getAppVersion() {
        return BundleUtils.getString(sceneParams, "appVersion");
    }

    @Override
    public boolean isTinyApp() {
        // the start param "isTinyApp", as the loader (AppLoadInterceptor) and RVMain set it, or a tiny app type
        return BundleUtils.getBoolean(startParams, "isTinyApp", false)
                || appType != null && (appType.startsWith("TINY") || appType.equals("WEB_TINY"));
    }

    @Override
    public String getStartUrl() {
        return BundleUtils.getString(startParams, "url");
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public long getStartToken() {
        return startToken;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void bindContext(AppContext context) {
        this.appContext = context;
    }

    @Override
    public ExtensionManager getExtensionManager() {
        return ExtensionManager.getInstance();
    }

    @Override
    public synchronized Page getActivePage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Override
    public synchronized int getAlivePageCount() {
        return pages.size();
    }

    @Override
    public synchronized boolean isFirstPage() {
        return getAlivePageCount() <= 1;
    }

    @Override
    public com.alibaba.ariver.resource.api.models.AppModel getAppModel() {
        return getData(com.alibaba.ariver.resource.api.models.AppModel.class);
    }

    @Override
    public String getAppName() {
        com.alibaba.ariver.resource.api.models.AppModel appModel = getAppModel();
        return appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getName();
    }

    @Override
    public synchronized Page getPageByIndex(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    @Override
    public void pushPage(Page page) {
        synchronized (this) {
            pages.add(page);
        }
        if (appContext != null) {
            appContext.pushPage(page);
        }
        ExtensionPoint.as(PageEnterPoint.class).node(page).create().onPageEnter(page);
        List<PageReadyListener> ready;
        synchronized (this) {
            ready = new ArrayList<>(pageReadyListeners);
            pageReadyListeners.clear();
        }
        for (PageReadyListener listener : ready) {
            listener.onPageReady(page);
        }
    }

    @Override
    public synchronized void addPageReadyListener(PageReadyListener listener) {
        pageReadyListeners.add(listener);
    }

    @Override
    public RVEngine getEngineProxy() {
        return EngineStack.getInstance().getByNode(this);
    }

    @Override
    public void removePage(Page page) {
        boolean removed;
        synchronized (this) {
            removed = pages.remove(page);
        }
        if (appContext != null) {
            appContext.exitPage(page);
        }
        if (removed) {
            ExtensionPoint.as(PageExitPoint.class).node(page).create().onPageExit(page);
        }
    }

    @Override
    public void exit() {
        if (exited) {
            return;
        }
        exited = true;
        ExtensionPoint.as(AppExitPoint.class).node(this).create().onAppExit(this);
        destroy();
    }

    @Override
    public void restartFromServer(Bundle params) {
        android.content.Context context = appContext != null ? appContext.getContext() : null;
        Bundle restart = new Bundle(startParams);
        if (params != null) {
            restart.putAll(params);
        }
        String id = appId;
        Bundle scene = sceneParams;
        exit();
        if (context != null) {
            com.alibaba.ariver.integration.RVMain.startApp(context, id, restart, scene);
        }
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        List<Page> alive;
        synchronized (this) {
            alive = new ArrayList<>(pages);
            pages.clear();
        }
        for (Page page : alive) {
            ExtensionPoint.as(PageExitPoint.class).node(page).create().onPageExit(page);
            page.destroy();
        }
        ExtensionPoint.as(AppDestroyPoint.class).node(this).create().onAppDestroy(this);
        if (appContext != null) {
            appContext.destroy();
        }
        if (appManager != null) {
            appManager.removeApp(this);
        }
        getExtensionManager().exitNode(this);
    }
}
