/*
 * Turns tracker data whose type is "behavior" and action "clicked", both matched ignoring case,
 * into a click record on the behavior logger; all other data goes to passToNext.
 */
package com.mpaas.mriver.integration.tracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

final class BehaviorClickHandler extends TrackerHandler {

    public BehaviorClickHandler() {
        // Built with no successor, so unmatched data stops here with only a debug log.
        super(null);
    }

    @Override
    protected final void handle(TrackerData trackerData) {
        if (!"behavior".equalsIgnoreCase(trackerData.type) || !"clicked".equalsIgnoreCase(trackerData.action)) {
            passToNext(trackerData);
            return;
        } else {
            Behavor b = new Behavor();
            b.setSeedID(trackerData.seedId);
            b.setBehaviourPro(trackerData.behaviourPro);
            b.setExtParam(trackerData.extParams);
            LoggerFactory.getBehavorLogger().click(b);
        }
    }
}
