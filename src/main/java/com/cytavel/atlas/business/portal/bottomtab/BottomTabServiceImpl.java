/*
 * Adapts the platform bottom-tab service to a portal delegate. The router obtains one shared
 * instance, the portal registers its delegate through setDelegate, and both service calls are
 * forwarded to that delegate.
 */
package com.cytavel.atlas.business.portal.bottomtab;

import com.cytavel.platform.service.bottomtab.BottomDotStyle;
import com.cytavel.platform.service.bottomtab.IBottomTabService;
import com.sankuai.waimai.router.annotation.RouterProvider;

public class BottomTabServiceImpl implements IBottomTabService {

    public static final BottomTabServiceImpl INSTANCE = new BottomTabServiceImpl();
    private IPortalBottomDelegate delegate = null;

    /**
     * Hands the router the shared INSTANCE, so every lookup reaches the object that setDelegate
     * configured.
     */
    @RouterProvider
    public static BottomTabServiceImpl provideInstance() {
        return INSTANCE;
    }

    public void setDelegate(IPortalBottomDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns an empty string, not null, until a delegate has been set.
     */
    @Override
    public String getCurrentTab() {
        if (INSTANCE.delegate != null) {
            return delegate.getCurrentTab();
        }

        return "";
    }

    @Override
    public void showMsgNumberByTag(String tab, int msgNumber, BottomDotStyle bottomDotStyle) {
        // Without a delegate, the tab, count and dot style are dropped without any signal.
        if (INSTANCE.delegate != null) {
            delegate.showMsgNumberByTag(tab, msgNumber, bottomDotStyle);
        }
    }
}
