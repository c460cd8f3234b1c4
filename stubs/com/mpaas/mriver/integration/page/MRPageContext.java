// Stand-in for the Mriver page context (com.mpaas.mriver.integration.page), not served here: the
// Activity a page shows in and the manager of the views its web view embeds. An embedded page is given
// the context of the page around it.
package com.mpaas.mriver.integration.page;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.integration.embedview.DefaultEmbedViewManager;

public class MRPageContext implements PageContext {
    private final App mApp;
    private final Page mPage;
    private DefaultEmbedViewManager mEmbedViewManager;

    public MRPageContext(App app, Page page) {
        mApp = app;
        mPage = page;
    }

    /** The Activity of the page's render, else of the app's context. */
    @Override
    public Activity getActivity() {
        if (mPage != null && mPage.getRender() != null && mPage.getRender().getActivity() != null) {
            return mPage.getRender().getActivity();
        }
        return mApp != null && mApp.getAppContext() != null ? mApp.getAppContext().getActivity() : null;
    }

    /** This host builds no title bar view for a page. */
    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    /** Nor a page container: the page's render view is shown as it is. */
    @Override
    public PageContainer getPageContainer() {
        return null;
    }

    @Override
    public synchronized IEmbedViewManager getEmbedViewManager() {
        if (mEmbedViewManager == null) {
            mEmbedViewManager = new DefaultEmbedViewManager(mPage);
        }
        return mEmbedViewManager;
    }

    @Override
    public synchronized void destroy() {
        if (mEmbedViewManager != null) {
            mEmbedViewManager.destroy();
            mEmbedViewManager = null;
        }
    }
}
