// Stand-in for the mPaaS Nebula key hook (not served): a page's key presses, when the hook claims them.
package com.alipay.mobile.nebula.provider;

import android.view.KeyEvent;

import com.alipay.mobile.h5container.api.H5Page;

public interface MPH5OnKeyDownProvider {
    boolean needIntercept(H5Page h5Page, int keyCode, KeyEvent event);

    boolean onKeyDown(H5Page h5Page, int keyCode, KeyEvent event);
}
