// Stand-in for the mPaaS auto-tracking xpath helper type (not served): finds a list item's position
// inside the container view type it accepts.
package com.alipay.mobile.monitor.track.xpath;

import android.view.View;
import android.view.ViewParent;

public interface XPathHelper {
    int getItemPosition(ViewParent positionContainer, View itemView, int positionInContainer);

    boolean accepts(ViewParent viewParent);
}
