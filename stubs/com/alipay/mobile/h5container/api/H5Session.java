// Stand-in for the mPaaS H5 container (not served): the session (app) a page belongs to.
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public interface H5Session {

    /** Serves the session's offline package content; null when the session has no package. */
    H5ContentProvider getWebProvider();
}
