// Stand-in for the mPaaS H5 view stub helper (not served): views inflated from a ViewStub on first use.
package com.alipay.mobile.nebula.util;

import android.view.View;
import android.view.ViewStub;

public class H5ViewStubUtil {

    /** The view inflatedId, inflating its stub stubId when it isn't there yet; null without either. */
    public static View getView(View parent, int stubId, int inflatedId) {
        View view = parent.findViewById(inflatedId);
        if (view == null) {
            View stub = parent.findViewById(stubId);
            if (stub instanceof ViewStub) {
                view = ((ViewStub) stub).inflate();
            }
        }
        return view;
    }

    /** Hiding a view that was never inflated leaves its stub alone. */
    public static void setViewVisibility(View parent, int stubId, int inflatedId, int visibility) {
        View view = visibility == View.VISIBLE ? getView(parent, stubId, inflatedId) : parent.findViewById(inflatedId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
