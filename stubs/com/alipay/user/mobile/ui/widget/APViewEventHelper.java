// Stand-in for the AntUI view event helper of the mPaaS Inside SDK (not served): wraps the listeners the
// AP widgets are given. A click that comes right after a pop dialog's button was clicked
// (APPopClickTimeRecoder) is the same touch going through the closing dialog, so the wrapped listener
// drops it.
package com.alipay.user.mobile.ui.widget;

import android.view.View;
import android.widget.AdapterView;

public class APViewEventHelper {
    /** ms after a pop dialog click during which a click on the view under it is dropped */
    static final long POP_CLICK_GUARD_MS = 300;

    static boolean justClickedPop() {
        long since = System.currentTimeMillis() - APPopClickTimeRecoder.lastClickTime;
        return since >= 0 && since < POP_CLICK_GUARD_MS;
    }

    public static View.OnClickListener wrapClickListener(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!justClickedPop()) {
                    listener.onClick(v);
                }
            }
        };
    }

    public static AdapterView.OnItemClickListener wrapItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!justClickedPop()) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        };
    }
}
