// Stand-in for WMRouter (com.sankuai.waimai.router), not served: entry point for URI routing
// (through the root handler given to init) and service lookup.
package com.sankuai.waimai.router;

import android.content.Context;

import com.sankuai.waimai.router.core.RootUriHandler;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.List;

public class Router {
    private static RootUriHandler rootHandler;

    public static void init(RootUriHandler handler) {
        rootHandler = handler;
    }

    public static void startUri(UriRequest request) {
        if (rootHandler == null) {
            throw new IllegalStateException("Router.init was not called");
        }
        rootHandler.startUri(request);
    }

    public static void startUri(Context context, String uri) {
        startUri(new com.sankuai.waimai.router.common.DefaultUriRequest(context, uri));
    }

    public static <I, T extends I> T getService(Class<I> interfaceClass, String key) {
        return ServiceLoader.load(interfaceClass).get(key);
    }

    public static <I> List<I> getAllServices(Class<I> interfaceClass) {
        return ServiceLoader.load(interfaceClass).getAll();
    }
}
