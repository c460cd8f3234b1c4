// Stand-in for the mPaaS H5 container (not served): where a bridge event comes from, to answer it.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

public interface H5BridgeContext {
    /** The activity showing the calling page; null when the page has none. */
    Activity getActivity();
}
