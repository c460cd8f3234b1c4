/*
 * Maps a child view of an AdapterView to its adapter position for tracking paths: accepts claims
 * AdapterView parents, and getItemPosition adds the child's index among visible children to the
 * first visible position.
 */
package com.alipay.mobile.monitor.track.xpath;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class AdapterViewXPathHelper implements XPathHelper {

    @Override
    public int getItemPosition(ViewParent positionContainer, View itemView, int positionInContainer) {
        int itemPosition = -1;
        try {
            // Example: first visible position 20 and child index 3 give 23; a failed cast or call
            // is logged and -1 is returned.
            itemPosition = ((AdapterView) positionContainer).getFirstVisiblePosition() + positionInContainer;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AdapterViewXPathHelper", e);
        }
        return itemPosition;
    }

    @Override
    public boolean accepts(ViewParent viewParent) {
        return viewParent instanceof AdapterView;
    }

}
