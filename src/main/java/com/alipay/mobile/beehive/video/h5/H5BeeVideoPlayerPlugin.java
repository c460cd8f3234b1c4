/*
 * Intercepts the H5 page's physical back event and lets the shared video player factory decide how
 * it is handled. onPrepare registers that action on the filter, and interceptEvent returns the
 * factory's answer for it. Every other action falls through to the base plugin.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class H5BeeVideoPlayerPlugin extends H5SimplePlugin {
    private static final String TAG = "H5BeeVideoPlayerPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        LogUtils.debug4(TAG, "onPrepare");
        filter.addAction("h5PagePhysicalBack");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        final String action = event.getAction();
        LogUtils.e(TAG, "interceptEvent, action=" + action);

        if ("h5PagePhysicalBack".equals(action)) {
            LogUtils.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK");
            // The factory's boolean is returned unchanged, so it alone decides whether this back
            // event counts as intercepted.
            boolean result = H5BeePlayerFactory.getInstance().handleBackPressed();
            LogUtils.d(TAG, "interceptEvent, CommonEvents.H5_PAGE_PHYSICAL_BACK, result=" + result);
            return result;
        }
        
        return super.interceptEvent(event, context);
    }
}
