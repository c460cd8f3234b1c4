/*
 * Lets a page veto the back action. Both the back key and back press paths ask the page's
 * BackInterceptor list in order and stop at the first one that returns true.
 */
package com.mpaas.mriver.integration.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.mpaas.mriver.integration.page.MRPage;

import java.util.Iterator;
import java.util.List;

public class PageBackInterceptor implements BackKeyDownPoint, BackPressedPoint
{
    /**
     * Only MRPage carries interceptors; any other page, a null page or a null list means nothing
     * intercepts.
     */
    private boolean checkInterceptBack(Page page) {
        List<BackInterceptor> backInterceptorList = null;
        if (page instanceof MRPage) {
            backInterceptorList = ((MRPage)page).getInterceptorList();
        }
        if (backInterceptorList == null) {
            return false;
        }
        Iterator<BackInterceptor> iterator = backInterceptorList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().intercept()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean handleBackPressed(final Page page) {
        if (!this.checkInterceptBack(page)) {
            page.backPressed();
        }
        return true;
    }

    @Override
    public Boolean intercept(final App app) {
        // Returns true when the active page's interceptors consume the key.
        return this.checkInterceptBack(app.getActivePage());
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
    
    public interface BackInterceptor
    {
        boolean intercept();
    }
}
