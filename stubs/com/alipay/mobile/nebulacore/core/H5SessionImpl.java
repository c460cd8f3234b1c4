// Stand-in for the mPaaS Nebula core (not served): a session of the container, its start parameters and
// the offline package content it serves.
package com.alipay.mobile.nebulacore.core;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

public class H5SessionImpl implements H5Session {
    private Bundle params;
    private H5ContentProvider webProvider;

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    @Override
    public H5ContentProvider getWebProvider() {
        return webProvider;
    }

    public void setWebProvider(H5ContentProvider webProvider) {
        this.webProvider = webProvider;
    }
}
