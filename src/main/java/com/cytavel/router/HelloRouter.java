/*
 * Static entry point over the sankuai router for service lookup and page navigation. Services are
 * looked up through its ServiceLoader. Navigation builds a HelloUriRequest from either a bare
 * path, joined to the scheme and host in HelloRouterRegister's config, or a full URI string that
 * is trimmed and parsed. openPathSync ties a RouterFuture to the request and returns the result it
 * reports.
 */
package com.cytavel.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cytavel.router.register.HelloRouterRegister;
import com.cytavel.router.register.RouterHost;
import com.cytavel.router.utils.RouterFuture;
import com.sankuai.waimai.router.activity.StartActivityAction;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.service.ServiceLoader;

import java.util.List;

public class HelloRouter {

    /**
     * With no RouterHost configured, the scheme and authority are set to empty strings.
     */
    private static Uri buildRouterUri(String path) {
        String scheme = "";
        String host = "";
        RouterHost mainHost = HelloRouterRegister.INSTANCE.getConfig().getRouterHost();
        if (mainHost != null) {
            scheme = mainHost.getScheme();
            host = mainHost.getHost();
        }
        return new Uri.Builder().scheme(scheme).authority(host).path(path).build();
    }

    /**
     * Returns the first registered implementation, or null when none is registered.
     */
    public static <I> I getService(Class<I> interfaceClass) {
        ServiceLoader<I> loader = ServiceLoader.load(interfaceClass);
        List<I> services = loader.getAll();
        services.size();
        if (!services.isEmpty()) {
            return services.get(0);
        }
        return null;
    }

    /**
     * Any lookup exception is printed and turned into null, so callers must check the result.
     */
    public static <I> I getNamedService(Class<I> interfaceClass, String name) {
        try {
            return ServiceLoader.load(interfaceClass).get(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <I> List<I> getServices(Class<I> interfaceClass) {
        ServiceLoader<I> loader = ServiceLoader.load(interfaceClass);
        return loader.getAll();
    }

    public static void registerService(
            Class interfaceClass,
            String name,
            Class implementationClass,
            boolean single) {
        ServiceLoader.put(interfaceClass, name, implementationClass, single);
    }

    public static void open(Context context, String uri) {
        createUriRequest(context, uri).start();
    }

    public static void openPath(Context context, String path) {
        createPathRequest(context, path).start();
    }

    /**
     * The same RouterFuture serves as start-activity action and completion listener, and its await
     * result is returned.
     */
    public static boolean openPathSync(Context context, String path) throws InterruptedException {
        RouterFuture future = new RouterFuture();
        createPathRequest(context, path).setStartActivityAction(future).onComplete(future).start();
        return future.await();
    }

    public static HelloUriRequest createPathRequest(Context context, String path) {
        Uri uri = buildRouterUri(path);
        return new HelloUriRequest(context, uri);
    }

    public static HelloUriRequest createUriRequest(Context context, String uriString) {
        Uri uri = parseUri(uriString);
        return new HelloUriRequest(context, uri);
    }

    private static Uri parseUri(String uriString) {
        if (!TextUtils.isEmpty(uriString)) {
            uriString = uriString.trim();
        }
        Uri uri = Uri.parse(uriString);
        DeepLinkHelper.INSTANCE.isRegisteredScheme(uri.getScheme());
        return uri;
    }
}
