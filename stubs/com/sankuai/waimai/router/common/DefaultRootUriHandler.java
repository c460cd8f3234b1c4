// Stand-in for WMRouter (com.sankuai.waimai.router), not served: the app's root handler; on the
// first request it loads every generated route table (IUriAnnotationInit services) into its
// UriAnnotationHandler.
package com.sankuai.waimai.router.common;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

public class DefaultRootUriHandler extends RootUriHandler {
    private final UriAnnotationHandler annotationHandler;
    private volatile boolean loaded;

    public DefaultRootUriHandler(Context context) {
        this(context, "", "");
    }

    public DefaultRootUriHandler(Context context, String defaultScheme, String defaultHost) {
        super(context);
        annotationHandler = new UriAnnotationHandler(defaultScheme, defaultHost);
        addChildHandler(annotationHandler);
    }

    public UriAnnotationHandler getUriAnnotationHandler() {
        return annotationHandler;
    }

    /** Loads the generated route tables once. */
    public void lazyInit() {
        if (loaded) {
            return;
        }
        synchronized (this) {
            if (loaded) {
                return;
            }
            for (IUriAnnotationInit init : ServiceLoader.load(IUriAnnotationInit.class).getAll()) {
                init.a(annotationHandler);
            }
            loaded = true;
        }
    }

    @Override
    public void startUri(UriRequest request) {
        lazyInit();
        super.startUri(request);
    }
}
