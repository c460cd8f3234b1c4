/*
 * Sends back events from the app-level back key and the page-level back press to the video player
 * factory first, so an active player can consume them. Both paths share checkInterceptBack; only
 * the page path falls back to the page's own back handling.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.app.api.point.page.BackPressedPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MRBeeVideoBackInterceptor implements BackKeyDownPoint, BackPressedPoint{

    private static final String TAG = "MRBeeVideoBackInterceptor";

    // Lets the active video player consume the back event; true if it did.
    private boolean checkInterceptBack(Page page){
        boolean result = H5BeePlayerFactory.getInstance().handleBackPressed();
        RVLogger.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK, result=" + result);
        if (result)
            return true;
        return false;
    }

    public interface Interceptor {
        public boolean intercept();
    }


    @Override
    public Boolean handleBackPressed(Page page) {
        boolean result = checkInterceptBack(page);
        // When no player consumed the event, the page performs its normal back action itself.
        if (!result) {
            page.backPressed();
        }
        // Returns true on both branches because the event was handled here, by the player or by
        // page.backPressed().
        return true;
    }

    @Override
    public Boolean intercept(App app) {
        // Passes on the player's result directly, with no fallback here.
        return checkInterceptBack(app.getActivePage());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
