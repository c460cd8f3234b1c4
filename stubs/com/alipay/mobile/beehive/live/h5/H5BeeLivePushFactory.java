// Stand-in for the mPaaS beehive live SDK (not served): the live push views of the H5 pages, one per
// view id, kept until the page destroys the element.
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;

import com.alipay.mobile.beehive.live.view.BeeLivePushView;

import java.util.HashMap;
import java.util.Map;

public class H5BeeLivePushFactory {
    private static final H5BeeLivePushFactory INSTANCE = new H5BeeLivePushFactory();

    private final Map<String, BeeLivePushView> views = new HashMap<>();

    public static H5BeeLivePushFactory getInstance() {
        return INSTANCE;
    }

    /** The view kept under viewId, else a new one. */
    public synchronized BeeLivePushView getLivePushView(Context context, String viewId) {
        BeeLivePushView view = views.get(viewId);
        if (view == null) {
            view = new BeeLivePushView(context);
            views.put(viewId, view);
        }
        return view;
    }

    /** Stops and forgets the view of viewId; an unknown id does nothing. */
    public synchronized void releaseLivePushView(String viewId) {
        BeeLivePushView view = views.remove(viewId);
        if (view != null) {
            view.release();
        }
    }
}
