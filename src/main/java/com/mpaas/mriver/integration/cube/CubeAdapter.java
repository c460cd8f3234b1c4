/*
 * Static setup helpers for the cube engine. init loads the AntKV native library and then sets up K
 * with the given context. registerProxies appends lazy manifests to the caller's list, binding the
 * app, page and view factory interfaces and NXImageLoader to this integration's implementations.
 */
package com.mpaas.mriver.integration.cube;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.k.K;
import com.alipay.mobile.antkv.AntKVLibraryLoader;
import com.mpaas.mriver.engine.cube.image.NXImageLoader;
import com.mpaas.mriver.integration.MRCompFactory;
import com.mpaas.mriver.integration.proxy.NXImageLoaderProxy;

import java.util.List;

public class CubeAdapter {

    public static final String TAG = "CubeAdapter";

    // 初始化【AntKVLibraryLoader、K】
    public static void init(Context context) {
        Log.d(TAG, "init cube mriver");
        AntKVLibraryLoader.loadLibrary(); // 初始化AntKV
        K.setup(context); // 初始化kv能力

        Log.d(TAG, "init cube mriver end");
    }

    // 注册代理
    public static void registerProxies(List proxies) {
        Log.d(TAG, "registerProxies");
        // 应用信息注册 包括app,page,view
        proxies.add(new RVManifest.LazyProxyManifest(RVAppFactory.class, new RVProxy.LazyGetter<RVAppFactory>() {
            @Override
            public RVAppFactory get() {
                return new MRCompFactory();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVPageFactory.class, new RVProxy.LazyGetter<RVPageFactory>() {
            @Override
            public RVPageFactory get() {
                return new MRCompFactory();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVViewFactory.class, new RVProxy.LazyGetter<RVViewFactory>() {
            @Override
            public RVViewFactory get() {
                return new MRCompFactory();
            }
        }));
        // 图片加载注册
        proxies.add(new RVManifest.LazyProxyManifest(NXImageLoader.class, new RVProxy.LazyGetter<NXImageLoader>() {
            @Override
            public NXImageLoader get() {
                // Image loading for the engine goes through NXImageLoaderProxy, built fresh on
                // each getter call.
                return new NXImageLoaderProxy();
            }
        }));
    }
}
