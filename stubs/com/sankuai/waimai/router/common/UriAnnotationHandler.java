// Stand-in for WMRouter (com.sankuai.waimai.router), not served: the routes of the generated
// tables, matched by scheme://host + path, else by path alone (the app writes its own links under
// several schemes and hosts for the same routes). A route opens an activity named by class, or runs
// a handler. The tables call the registering methods a(...), so that name is kept.
package com.sankuai.waimai.router.common;

import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.waimai.router.components.RouterComponents;
import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriInterceptor;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.utils.RouterUtils;

import java.util.HashMap;
import java.util.Map;

public class UriAnnotationHandler extends UriHandler {
    private final String defaultScheme;
    private final String defaultHost;
    private final Map<String, UriHandler> routes = new HashMap<>();
    private final Map<String, UriHandler> routesByPath = new HashMap<>();

    public UriAnnotationHandler(String defaultScheme, String defaultHost) {
        this.defaultScheme = defaultScheme == null ? "" : defaultScheme;
        this.defaultHost = defaultHost == null ? "" : defaultHost;
    }

    /** Route to the activity class className. */
    public void a(String scheme, String host, String path, String className, boolean exported, UriInterceptor... interceptors) {
        register(scheme, host, path, new ActivityClassNameHandler(className), interceptors);
    }

    /** Route to a handler. */
    public void a(String scheme, String host, String path, UriHandler handler, boolean exported, UriInterceptor... interceptors) {
        register(scheme, host, path, handler, interceptors);
    }

    private void register(String scheme, String host, String path, UriHandler handler, UriInterceptor... interceptors) {
        if (handler == null) {
            return;
        }
        handler.addInterceptors(interceptors);
        routes.put(key(scheme, host, path), handler);
        routesByPath.put(RouterUtils.appendSlash(path), handler);
    }

    private String key(String scheme, String host, String path) {
        String s = TextUtils.isEmpty(scheme) ? defaultScheme : scheme;
        String h = TextUtils.isEmpty(host) ? defaultHost : host;
        return RouterUtils.schemeHost(s, h) + RouterUtils.appendSlash(path);
    }

    private UriHandler find(UriRequest request) {
        android.net.Uri uri = request.getUri();
        UriHandler handler = routes.get(key(uri.getScheme(), uri.getHost(), uri.getPath()));
        return handler != null ? handler : routesByPath.get(RouterUtils.appendSlash(uri.getPath()));
    }

    @Override
    protected boolean shouldHandle(UriRequest request) {
        return find(request) != null;
    }

    @Override
    protected void handleInternal(UriRequest request, UriCallback callback) {
        UriHandler handler = find(request);
        if (handler == null) {
            callback.onNext();
        } else {
            handler.handle(request, callback);
        }
    }

    /** Opens the named activity with the request's extras and flags. */
    private static class ActivityClassNameHandler extends UriHandler {
        private final String className;

        ActivityClassNameHandler(String className) {
            this.className = className;
        }

        @Override
        protected boolean shouldHandle(UriRequest request) {
            return !TextUtils.isEmpty(className) && request.getContext() != null;
        }

        @Override
        protected void handleInternal(UriRequest request, UriCallback callback) {
            Intent intent = new Intent();
            intent.setClassName(request.getContext(), className);
            intent.setData(request.getUri());
            if (request instanceof DefaultUriRequest) {
                DefaultUriRequest defaultRequest = (DefaultUriRequest) request;
                intent.putExtras(defaultRequest.getExtras());
                int flags = defaultRequest.getIntentFlags();
                if (flags != 0) {
                    intent.setFlags(flags);
                }
            }
            int code = RouterComponents.startActivity(request, intent);
            callback.onComplete(code);
        }
    }
}
