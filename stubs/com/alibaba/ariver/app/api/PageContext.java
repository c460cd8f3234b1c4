// Stand-in for the Ariver page context type (not served): the views around a page.
package com.alibaba.ariver.app.api;

import android.app.Activity;

import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

public interface PageContext {
    Activity getActivity();

    TitleBar getTitleBar();

    /** The view around the page's render view. */
    PageContainer getPageContainer();

    /** The views embedded in the page's web view. */
    IEmbedViewManager getEmbedViewManager();

    void destroy();
}
