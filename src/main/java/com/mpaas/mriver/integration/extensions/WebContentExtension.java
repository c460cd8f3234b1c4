/*
 * Forwards the page-finished event to the page's content container. onPageFinish resolves the
 * container afresh from the weak page reference through its PageContext. Only when that container
 * is a PageContentContainer does it call onPageFinished, passing the page, or null if the
 * reference has since been cleared.
 */
package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.engine.extensions.page.PageFinishedContext;
import com.mpaas.mriver.engine.extensions.page.PageFinishedPoint;
import com.mpaas.mriver.integration.view.content.PageContentContainer;

import java.lang.ref.WeakReference;

public class WebContentExtension implements NodeAware<Page>, PageFinishedPoint {

    private WeakReference<Page> pageRef;

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> weakReference) {
        this.pageRef = weakReference;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onPageFinish(PageFinishedContext context) {
        RVLogger.d("WebContentExtension", "onPageFinished");
        // getWebContent is resolved twice, once to test and once to call, and each lookup also
        // writes a log line.
        if (getWebContent() != null) {
            getWebContent().onPageFinished(pageRef != null ? pageRef.get() : null);
        }
    }

    private PageContentContainer getWebContent() {
        RVLogger.d("WebContentExtension", "getWebContent: " + pageRef);
        // Any missing link yields null: a null reference, a cleared page, no context, or a
        // container of another type.
        if (pageRef != null && pageRef.get() != null) {
            PageContext pageContext = pageRef.get().getPageContext();
            if (pageContext != null && pageContext.getPageContainer() != null && pageContext.getPageContainer() instanceof PageContentContainer) {
                return (PageContentContainer)pageContext.getPageContainer();
            }
        }
        return null;
    }
}
