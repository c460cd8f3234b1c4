// Stand-in for the Ariver page node (not served): a page's URL, params, render and context. A page
// embedded in another (a web-view element) makes its own web render and stays out of the app's pages.
package com.alibaba.ariver.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeInstance;
import com.mpaas.mriver.engine.MRRender;

public class PageNode extends NodeInstance implements Page {
    private final App app;
    private final String pageURI;
    private String originalURI;
    private final Bundle startParams;
    private final Bundle sceneParams;
    private EmbedType embedType = EmbedType.NO;
    private Render render;
    private PageContext pageContext;
    private boolean exited;
    private boolean destroyed;
    private PageNode embedPage;

    public PageNode(App app, String url, Bundle startParams, Bundle sceneParams) {
        super(app);
        this.app = app;
        this.pageURI = url;
        this.originalURI = url;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.sceneParams = sceneParams != null ? sceneParams : new Bundle();
    }

    /** A page embedded in a page of the app: its web render shows in the app's Activity. */
    public PageNode(App app, String url, Bundle startParams, Bundle sceneParams, EmbedType embedType) {
        this(app, url, startParams, sceneParams);
        this.embedType = embedType;
        MRRender render = new MRRender(null, findActivity(app), this, new CreateParams());
        render.init();
        bindRender(render);
    }

    /** The app's Activity, else that of the page it shows. */
    private static Activity findActivity(App app) {
        if (app == null) {
            return null;
        }
        if (app.getAppContext() != null && app.getAppContext().getActivity() != null) {
            return app.getAppContext().getActivity();
        }
        Page page = app.getActivePage();
        return page != null && page.getRender() != null ? page.getRender().getActivity() : null;
    }

    /** The page embedded in this one. */
    public PageNode getEmbedPage() {
        return embedPage;
    }

    public void setEmbedPage(PageNode embedPage) {
        this.embedPage = embedPage;
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public String getPageURI() {
        return pageURI;
    }

    @Override
    public String getOriginalURI() {
        return originalURI;
    }

    public void setOriginalURI(String originalURI) {
        this.originalURI = originalURI;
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
    public Render getRender() {
        return render;
    }

    @Override
    public void bindRender(Render render) {
        this.render = render;
    }

    @Override
    public PageContext getPageContext() {
        return pageContext;
    }

    @Override
    public void bindContext(PageContext context) {
        this.pageContext = context;
    }

    @Override
    public EmbedType getEmbedType() {
        return embedType;
    }

    public void setEmbedType(EmbedType embedType) {
        this.embedType = embedType;
    }

    /** The page's own back: it closes. The host asks the BackPressedPoint extensions before this. */
    @Override
    public boolean backPressed() {
        exit(true);
        return true;
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public void exit(boolean animated) {
        if (exited) {
            return;
        }
        exited = true;
        if (app != null && embedType == EmbedType.NO) {
            app.removePage(this);
            if (app.getAlivePageCount() == 0) {
                app.exit();
            }
        }
        destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void destroy() {
        exited = true;
        destroyed = true;
        if (render != null) {
            render.destroy();
        }
        if (pageContext != null) {
            pageContext.destroy();
        }
        ExtensionManager.getInstance().exitNode(this);
    }
}
