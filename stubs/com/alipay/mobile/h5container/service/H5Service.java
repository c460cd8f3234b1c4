// Stand-in for the mPaaS H5 container service (not served): creates pages and knows the top one. No
// web container runs on this host, so the framework registers no implementation and callers find none.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5BaseFragment;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

public interface H5Service {
    interface H5PageReadyListener {
        void getH5Page(H5Page page);
    }

    H5Page createPage(Activity activity, H5Bundle bundle);

    void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener);

    /** The page on top of the container; null when none is open. */
    H5Page getTopH5Page();

    /** The fragment of the page on top of the container; null when none is open. */
    H5BaseFragment getTopH5BaseFragment();

    /** The session (app) on top of the container; null when none is open. */
    H5Session getTopSession();
}
