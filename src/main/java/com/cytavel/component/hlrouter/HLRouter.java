/*
 * Routes page navigation by URL through static state shared across the app. init stores the
 * context and then schedules work on the executor that fills the path-to-route table and the
 * interceptor groups from generated loader classes found by reflection, so lookups made before
 * that finishes find no route. Each open, back or close builds an HLPostcard, and completion
 * applies any redirect and demotion from the list info, checks the host, resolves the destination
 * by path and fills in a missing context. open then runs the router, module and page interceptors,
 * in that order, through an HLInterceptorLink before HLLauncher opens the page.
 */
package com.cytavel.component.hlrouter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cytavel.component.hlrouter.callback.HLInterceptorCallback;
import com.cytavel.component.hlrouter.callback.HLRouterCallback;
import com.cytavel.component.hlrouter.callback.HLSafetyHandlerCallback;
import com.cytavel.component.hlrouter.core.HLActivityManager;
import com.cytavel.component.hlrouter.core.HLInterceptorLink;
import com.cytavel.component.hlrouter.core.HLLauncher;
import com.cytavel.component.hlrouter.core.HLPostcard;
import com.cytavel.component.hlrouter.core.HLRouterPoolExecutor;
import com.cytavel.component.hlrouter.core.HLUriParser;
import com.cytavel.component.hlrouter.enums.RouterType;
import com.cytavel.component.hlrouter.exception.HLNoRouteException;
import com.cytavel.component.hlrouter.model.InterceptorGroup;
import com.cytavel.component.hlrouter.model.InterceptorMeta;
import com.cytavel.component.hlrouter.model.RouterUriMeta;
import com.cytavel.component.hlrouter.model.entity.HLRouterListInfo;
import com.cytavel.component.hlrouter.protocol.IInterceptor;
import com.cytavel.component.hlrouter.utils.CollectionUtils;
import com.cytavel.component.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 页面跳转Router
 * 提供所有跳转 client 外部不应该直接访问下级类
 */
public class HLRouter {

    /**
     * Maps a URI path to its route. It is filled on the executor thread by the generated loader
     * and read by completion on caller threads, hence the synchronized wrapper.
     */
    private static final Map<String, RouterUriMeta> uriMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Interceptor groups, keyed by "router" for the global group or by a module or page name. The
     * generated loader fills it, and initInterceptor then adds instances to each group.
     */
    private static final Map<String, InterceptorGroup> interceptorGroupMap = new HashMap<>();
    /**
     * Context passed to init; completion gives it to postcards that carry none.
     */
    private static Context context;
    /**
     * Redirect and demotion rules, written under the write lock in setRouterListInfo and scanned
     * under the read lock by getRedirect and getDemotion.
     */
    private static HLRouterListInfo listInfo;
    private static final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Runs the loaders and the interceptor init calls; volatile so that a replacement set through
     * setExecutor is seen by tasks scheduled later.
     */
    private static volatile ThreadPoolExecutor executor = HLRouterPoolExecutor.getInstance();
    private static HLSafetyHandlerCallback safetyHandlerCallback;

    /**
     * An HLNoRouteException from completion is only logged, so the callback is not told and the
     * launcher is never reached.
     */
    private static void back(HLPostcard postcard, HLRouterCallback callback) {
        try {
            completion(postcard);
            HLLauncher launcher = new HLLauncher();
            launcher.back(postcard, callback);
        } catch (HLNoRouteException ex) {
            Log.e("HLRouter::", ex.getMessage());
        }
    }

    public static void back(String url) {
        back(HLRouter.build(url), null);
    }

    public static void back(String url, HLRouterCallback callback) {
        back(HLRouter.build(url), callback);
    }

    /**
     * 获取postcard对象
     */
    public static HLPostcard build(String url) {
        return new HLPostcard(url);
    }

    /**
     * 关闭页面
     */
    public static void close(HLRouterCallback callback, String... pages) {
        // Every page is completed before anything is closed: if one of three pages has no route,
        // the exception skips the launcher call and none of them is closed. Null or empty pages
        // hand an empty list to the launcher.
        try {
            List<HLPostcard> postcards = new ArrayList<>();
            if (pages != null && pages.length > 0) {
                for (String page : pages) {
                    HLPostcard postcard = HLRouter.build(page);
                    completion(postcard);
                    postcards.add(postcard);
                }
            }
            HLLauncher launcher = new HLLauncher();
            launcher.close(postcards, callback);
        } catch (HLNoRouteException ex) {
            Log.e("HLRouter::", ex.getMessage());
        }
    }

    private static void close(HLPostcard postcard, HLRouterCallback callback) {
        try {
            completion(postcard);
            HLLauncher launcher = new HLLauncher();
            launcher.close(postcard, callback);
        } catch (HLNoRouteException ex) {
            Log.e("HLRouter::", ex.getMessage());
        }
    }

    public static void close(String url) {
        close(HLRouter.build(url), null);
    }

    public static void close(String url, HLRouterCallback callback) {
        close(HLRouter.build(url), callback);
    }

    public static void close(String... pages) {
        close(null, pages);
    }

    /**
     * 补全 HLPostcard 信息
     */
    private static void completion(HLPostcard postcard) {
        // Redirect and demotion are applied first, so the host check and the path lookup run on
        // the final URI.
        if (postcard == null) {
            throw new HLNoRouteException("HLRouter::No HLPostcard!");
        }
        getRedirectAndDemotion(postcard);
        HLUriParser uriParser = postcard.getUriParser();
        if (uriParser == null) {
            //uri parser错误
            throw new HLNoRouteException("HLRouter::No UriParser!");
        }
        // An empty host passes; any other host must equal "router.example", so a URI whose host is
        // "other.example" is rejected.
        if (!TextUtils.isEmpty(uriParser.getHost()) && !uriParser.getHost()
                .equals("router.example")) {
            throw new HLNoRouteException("HLRouter::host mismatching");
        }
        // The lookup uses the path alone; until loadRouters has filled uriMap, every path misses
        // here.
        final RouterUriMeta routerUriMeta = uriMap.get(uriParser.getPath());
        if (routerUriMeta == null) {
            // There is no route match the uri parser
            throw new HLNoRouteException(
                    "HLRouter::There is no route match the path [" + postcard.getUriParser()
                            .getPath() + "]");
        }
        postcard.setDestination(routerUriMeta.getClassType());
        postcard.setNativeType(routerUriMeta.getNativeType());
        // Falling back to the init context keeps getAllInterceptor and startInterceptorLink from
        // rejecting the postcard for a missing context, once init has run.
        final Context context1 = postcard.getContext();
        if (context1 == null) {
            postcard.setContext(context);
        }
    }

    /**
     * 获取所有拦截器
     */
    private static List<IInterceptor> getAllInterceptor(HLPostcard postcard) {
        // Collects interceptors in the order router, then module, then page, so the global ones
        // come first in the link; a missing group adds nothing.
        List<IInterceptor> interceptorList = new ArrayList<>();
        if (postcard == null || postcard.getContext() == null || postcard.getUriParser() == null) {
            throw new HLNoRouteException("HLRouter::No UriParser!");
        } else {
            //router拦截器
            List<IInterceptor> routerInterceptors = getRouterInterceptorList();
            //module拦截器
            List<IInterceptor> moduleInterceptors = getInterceptorList(
                    postcard.getUriParser().getModule());
            //page拦截器
            List<IInterceptor> pageInterceptors = getInterceptorList(
                    postcard.getUriParser().getPage());
            if (routerInterceptors != null) {
                interceptorList.addAll(routerInterceptors);
            }
            if (moduleInterceptors != null) {
                interceptorList.addAll(moduleInterceptors);
            }
            if (pageInterceptors != null) {
                interceptorList.addAll(pageInterceptors);
            }
        }
        return interceptorList;
    }

    /**
     * Scans every type item without stopping, so when two items share an originUrl the later one
     * is returned; returns null when listInfo is unset or nothing matches.
     */
    public static HLRouterListInfo.TypeItem getDemotion(String originUrl) {
        lock.readLock().lock();
        HLRouterListInfo.TypeItem typeItem = null;
        if (listInfo != null && listInfo.getType() != null) {
            for (HLRouterListInfo.TypeItem item : listInfo.getType()) {
                if (item != null) {
                    if (item.getOriginUrl().equals(originUrl)) {
                        typeItem = item;
                    }
                }
            }
        }
        lock.readLock().unlock();
        return typeItem;
    }

    /**
     * 获取module或者page拦截器
     */
    private static List<IInterceptor> getInterceptorList(String moduleName) {
        // Returns the group's list only when the name is non-empty and CollectionUtils reports an
        // entry for it; otherwise returns null, which getAllInterceptor treats as no interceptors.
        if (!TextUtils.isEmpty(moduleName) && !CollectionUtils
                .isEmpty(interceptorGroupMap, moduleName)) {
            return interceptorGroupMap.get(moduleName).getInterceptorList();
        }
        return null;
    }

    /**
     * Same scan as getDemotion, over the redirect items: the last item whose originUrl equals the
     * path wins.
     */
    public static HLRouterListInfo.RedirectItem getRedirect(String originUrl) {
        lock.readLock().lock();
        HLRouterListInfo.RedirectItem redirectItem = null;
        if (listInfo != null && listInfo.getRedirect() != null) {
            for (HLRouterListInfo.RedirectItem item : listInfo.getRedirect()) {
                if (item != null) {
                    if (item.getOriginUrl().equals(originUrl)) {
                        redirectItem = item;
                    }
                }
            }
        }
        lock.readLock().unlock();
        return redirectItem;
    }

    /**
     * Redirect is applied before demotion, and demotion is matched against the possibly redirected
     * path: if /a redirects to a URL with path /b and /b has a demotion rule, the postcard ends up
     * with the demotion URL.
     */
    public static void getRedirectAndDemotion(HLPostcard postcard) {
        if (listInfo == null || postcard == null || postcard.getUriParser() == null) {
            return;
        }
        final HLRouterListInfo.RedirectItem redirect = HLRouter
                .getRedirect(postcard.getUriParser().getPath());
        if (redirect != null) {
            postcard.setUriParser(new HLUriParser(redirect.getRedirectUrl()));
        }
        final HLRouterListInfo.TypeItem demotion = HLRouter
                .getDemotion(postcard.getUriParser().getPath());
        if (demotion != null) {
            HLUriParser hlUriParser = new HLUriParser(demotion.getDemotionUrl());
            // Only H5 targets take the separate H5 URL from the rule.
            if (hlUriParser.getType() == RouterType.H5) {
                hlUriParser.setH5Url(demotion.getH5Url());
            }
            postcard.setUriParser(hlUriParser);
        }
    }

    /**
     * 获取router拦截器
     */
    private static List<IInterceptor> getRouterInterceptorList() {
        if (!CollectionUtils.isEmpty(interceptorGroupMap, "router")) {
            return interceptorGroupMap.get("router").getInterceptorList();
        }
        return null;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * A non-null executor replaces the default before the loaders are scheduled, so both loads run
     * on it. The loads are only scheduled here, and the application context is cast to Application
     * for the lifecycle registration.
     */
    public static void init(Context context, ThreadPoolExecutor executor) {
        if (executor != null) {
            setExecutor(executor);
        }
        HLRouter.context = context;
        loadRouters();
        loadInterceptors();
        Application application = ((Application) (context.getApplicationContext()));
        // Registers HLActivityManager for the activity lifecycle events of the whole application.
        application.registerActivityLifecycleCallbacks(HLActivityManager.getInstance());
        initFlutterRouter(application);
    }

    private static void initFlutterRouter(Application application) {
    }

    /**
     * 初始化拦截器
     */
    private static void initInterceptor() {
        // Keyed by class name, so a class listed in several groups is instantiated and initialised
        // once, and the same instance is shared by those groups.
        Map<String, IInterceptor> createdInterceptor = new HashMap<>();
        for (Map.Entry<String, InterceptorGroup> entry : interceptorGroupMap.entrySet()) {
            if (entry.getValue() == null || CollectionUtils
                    .isEmpty(entry.getValue().getInterceptorMetas())) {
                continue;
            }
            // Sorting before the loop means interceptors are added to each group in sorted meta
            // order.
            entry.getValue().sort();
            List<InterceptorMeta> metas = entry.getValue().getInterceptorMetas();
            for (InterceptorMeta meta : metas) {
                try {
                    Class<?> clazz = meta.getClassType();
                    if(!createdInterceptor.containsKey(clazz.getName())) {
                        IInterceptor interceptor = (IInterceptor) clazz.newInstance();
                        createdInterceptor.put(clazz.getName(),interceptor);
                        // init(context) is only scheduled here, so the interceptor is added to its
                        // group and may be run by a link before its init has finished.
                        executor.execute(() -> {
                            long start = System.currentTimeMillis();
                            interceptor.init(context);
                            Logger.d("initInterceptors " + interceptor.getClass().toString() +
                                    " 耗时:" + (System.currentTimeMillis() - start), "HLRouter");
                        });
                    }
                    entry.getValue().addInterceptor(createdInterceptor.get(clazz.getName()));
                } catch (IllegalAccessException | InstantiationException e) {
                    // A class that cannot be instantiated is skipped, and the rest of the group
                    // still loads.
                    e.printStackTrace();
                }
            }
        }
        createdInterceptor.clear();
    }

    /**
     * Returns true, and tells the callback onLost, when there is no postcard or the postcard has
     * no context.
     */
    public static boolean isEmpty(HLPostcard postcard, HLRouterCallback callback) {
        boolean isEmpty = false;
        if (postcard == null || postcard.getContext() == null) {
            isEmpty = true;
            if (callback != null) {
                callback.onLost();
            }
        }
        return isEmpty;
    }

    /**
     * 加载拦截器
     */
    private static void loadInterceptors() {
        // On the executor, the generated loader's static loadInto(Map) fills interceptorGroupMap,
        // and instances are created only if at least one group was loaded.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    String interceptorLoadClassName = "com.cytavel.component.hlrouter.generate.HLRouterInterceptLoader";
                    //通过反射加载Interceptor写入到map中
                    Class<?> interceptorLoad = Class.forName(interceptorLoadClassName);
                    //执行loadInto写入文件
                    final Method method = interceptorLoad.getMethod("loadInto", Map.class);
                    method.invoke(null, interceptorGroupMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reflection failures are only printed, so a missing loader leaves the map empty
                // and the task returns here without logging the timing.
                if (CollectionUtils.isEmpty(interceptorGroupMap)) {
                    return;
                }
                initInterceptor();
                Logger.d(
                                "loadInterceptors 耗时:" + (System.currentTimeMillis() - start),
                                "HLRouter");
            }
        });
    }

    /**
     * 加载页面路由表
     */
    private static void loadRouters() {
        // Fills uriMap through the generated loader's static loadInto(Map); a failure is printed
        // and leaves routes unregistered, so every later open takes the no-route path.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    //加载路由表的className
                    String uriLoadClassName = "com.cytavel.component.hlrouter.generate.HLRouterUriLoader";
                    //通过反射加载Uri写入到map中
                    Class<?> uriLoad = Class.forName(uriLoadClassName);
                    //执行loadInto写入文件
                    final Method method = uriLoad.getMethod("loadInto", Map.class);
                    method.invoke(null, uriMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.d("loadRouters  耗时:" +
                        (System.currentTimeMillis() - start), "HLRouter");
            }
        });
    }

    /**
     * Does nothing until setUrlHandleCallback has set a handler.
     */
    public static void onSafetyHandler() {
        if (safetyHandlerCallback != null) {
            safetyHandlerCallback.onSafetyHandler();
        }
    }

    /**
     * 页面打开
     */
    public static Object open(HLPostcard postcard, final HLRouterCallback callback) {
        // Only the direct path returns the launcher's result; with interceptors, the page opens
        // later from onNext and null is returned.
        try {
            completion(postcard);
            // The interceptor list is built again inside startInterceptorLink; this call only
            // decides whether a link is needed.
            if (getAllInterceptor(postcard).size() == 0) {
                HLLauncher hlLauncher = new HLLauncher();
                return hlLauncher.open(postcard, callback);
            } else {
                startInterceptorLink(postcard, new HLInterceptorCallback() {
                    @Override
                    public void onNext(HLPostcard postcard) {
                        HLLauncher hlLauncher = new HLLauncher();
                        hlLauncher.open(postcard, callback);
                    }

                    @Override
                    public void onStop(Throwable exception) {
                        // onLost is sent only when the link stopped with an exception; a stop with
                        // null leaves the callback silent.
                        if (callback != null && exception != null) {
                            callback.onLost();
                        }
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            Log.e("HLRouter::", exception.getMessage());
                        }
                    }
                });
            }
        } catch (HLNoRouteException ex) {
            // A routing failure goes to the safety handler with the original postcard and
            // callback; without a handler it is only logged.
            Log.e("HLRouter::", ex.getMessage());
            if (safetyHandlerCallback != null) {
                safetyHandlerCallback.onOldRouterSafetyHandler(postcard, callback);
            }
        }
        return null;
    }

    private static void openFlutter(Context context, String page, Map<String, Object> params) {
        HLRouter.build(page).setQueryMap(params)
                .setRouterType(RouterType.FLUTTER)
                .open(context);
    }

    /**
     * 配置自己的线程池
     */
    synchronized static void setExecutor(ThreadPoolExecutor executor) {
        // Only tasks scheduled after this call use the new executor.
        HLRouter.executor = executor;
    }

    public static void setRouterListInfo(HLRouterListInfo routerListInfo) {
        // Swapped under the write lock, so the scans in getRedirect and getDemotion, which hold
        // the read lock, see either the old table or the new one.
        lock.writeLock().lock();
        listInfo = routerListInfo;
        lock.writeLock().unlock();
    }

    /**
     * This handler receives both onSafetyHandler calls and the no-route failures from open.
     */
    public static void setUrlHandleCallback(HLSafetyHandlerCallback callback) {
        safetyHandlerCallback = callback;
    }

    /**
     * 开启拦截器链
     */
    private static void startInterceptorLink(HLPostcard postcard,
                                             final HLInterceptorCallback callback) {
        // Without a postcard, context or parser, the callback gets onStop with an
        // HLNoRouteException instead of running interceptors.
        if (postcard == null || postcard.getContext() == null || postcard.getUriParser() == null) {
            if (callback != null) {
                callback.onStop(new HLNoRouteException("HLRouter::No HLPostcard!"));
            }
            return;
        }

        List<IInterceptor> interceptors = getAllInterceptor(postcard);
        HLInterceptorLink interceptorLink = new HLInterceptorLink(interceptors);
        // The inner callback passes the link's onNext or onStop result unchanged to the caller's
        // callback.
        interceptorLink.doInterceptions(postcard, new HLInterceptorCallback() {
            @Override
            public void onNext(HLPostcard postcard) {
                callback.onNext(postcard);
            }

            @Override
            public void onStop(Throwable exception) {
                callback.onStop(exception);
            }
        });
    }
}
