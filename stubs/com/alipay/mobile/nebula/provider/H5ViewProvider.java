// Stand-in for the mPaaS Nebula custom-view hook (not served): the title bar the container puts on its
// H5 pages; MPNebula.setCustomViewProvider files it.
package com.alipay.mobile.nebula.provider;

import android.content.Context;

import com.alipay.mobile.nebula.view.H5TitleView;

public interface H5ViewProvider {
    H5TitleView createTitleView(Context context);
}
