/*
 * Hands routes over to the HelloRouter library when HLRouter calls this object back. init starts
 * the network client singleton and registers this singleton as HLRouter's URL handle callback, so
 * HLRouter holds this handler only after init has run. onOldRouterSafetyHandler chooses a URL or
 * path request from the parsed host, starts it, and reports failure only through the callback's
 * onLost.
 */
package com.cytavel.component.hlrouter.extension;

import android.text.TextUtils;

import com.cytavel.component.hlrouter.HLRouter;
import com.cytavel.component.hlrouter.callback.HLRouterCallback;
import com.cytavel.component.hlrouter.callback.HLSafetyHandlerCallback;
import com.cytavel.component.hlrouter.core.HLPostcard;
import com.cytavel.component.hlrouter.core.HLUriParser;
import com.cytavel.component.hlrouter.extension.net.HLRouterNetClient;
import com.cytavel.component.logger.Logger;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.cytavel.router.listener.OnCompleteListener;

/**
 * 将路由转交给老路由处理
 */
public class HLRouterExtension implements HLSafetyHandlerCallback {

    /**
     * volatile lets threads that read the field outside the lock in getInstance see a fully built
     * instance.
     */
    private static volatile HLRouterExtension instance;

    public static HLRouterExtension getInstance() {
        if (instance == null) {
            synchronized (HLRouterExtension.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new HLRouterExtension();
                }
            }
        }
        return instance;
    }

    /**
     * Used for a host-less Uri such as "user/detail", which is passed on as its full string.
     */
    private void startHelloRouterByPath(HLPostcard postcard, HLUriParser uriParser, HLRouterCallback hlCallback) {
        //根据路由创建请求，并设置请求结果回调
        HelloRouter.createPathRequest(postcard.getContext(), uriParser.getUri().toString()).setCompleteListener(new OnCompleteListener() {
            @Override
            public void onError(HelloUriRequest request, int error) {
                if (hlCallback != null) {
                    // Only failure reaches the caller, because onSuccess below does nothing.
                    hlCallback.onLost();
                }
            }

            @Override
            public void onSuccess(HelloUriRequest request) {
                //成功了，不用处理
            }
        }).start();
    }

    private void startHelloRouterByUrl(HLPostcard postcard, HLUriParser uriParser, HLRouterCallback hlCallback) {
        //根据路由创建请求，并设置请求结果回调
        HelloRouter.createUriRequest(postcard.getContext(), uriParser.getUri().toString()).setCompleteListener(new OnCompleteListener() {
            @Override
            public void onError(HelloUriRequest request, int error) {
                if (hlCallback != null) {
                    hlCallback.onLost();
                }
            }

            @Override
            public void onSuccess(HelloUriRequest request) {
                //成功了，不用处理
            }
        }).start();
    }

    /**
     * 初始化
     *
     * @param op option op
     */
    public void init(String op) {
        long startTime = System.currentTimeMillis();
        HLRouterNetClient.getInstance().init(op);
        //设置URL处理回调
        HLRouter.setUrlHandleCallback(this);
        // The elapsed milliseconds cover both the client init and the callback registration.
        Logger.d("HLRouterExtension init  耗时:" + (System.currentTimeMillis() - startTime), "HLRouter");
    }

    @Override
    public void onOldRouterSafetyHandler(HLPostcard postcard, HLRouterCallback hlCallback) {
        if (postcard == null || postcard.getUriParser() == null) {
            // Returns without calling any callback, so the caller is never told onLost.
            return;
        }
        final HLUriParser uriParser = postcard.getUriParser();
        //有host按URL匹配，否则按path匹配
        if (!TextUtils.isEmpty(uriParser.getHost())) {
            startHelloRouterByUrl(postcard, uriParser, hlCallback);
        } else {
            startHelloRouterByPath(postcard, uriParser, hlCallback);
        }
    }

    @Override
    public void onSafetyHandler() {
        Logger.d(">>>>>>>>>>>>>>  HLCallback onLost  <<<<<<<<<<<<<<");
    }
}
