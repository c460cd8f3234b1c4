// Stand-in for the mPaaS H5 container (not served): what a page runs in, its Android context.
package com.alipay.mobile.h5container.api;

import android.content.Context;

public interface H5Context {

    Context getContext();
}
