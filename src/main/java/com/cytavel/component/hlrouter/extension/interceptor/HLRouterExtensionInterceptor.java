package com.cytavel.component.hlrouter.extension.interceptor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.component.hlrouter.callback.HLInterceptorCallback;
import com.cytavel.component.hlrouter.core.HLPostcard;
import com.cytavel.component.hlrouter.exception.HLNoRouteException;
import com.cytavel.component.hlrouter.protocol.IInterceptor;

/**
 * 　　1.H5路由
 * <p>
 * 　　2.FLUTTER路由扩展
 */
public class HLRouterExtensionInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
        //default nothing
    }

    /**
     * 判断 mCard是否为空
     *
     * @param postcard post card
     * @return true  is null , false is not null
     */
    public static boolean isEmpty(HLPostcard postcard, HLInterceptorCallback callback) {
        // Missing postcard, context or parser stops the chain with an HLNoRouteException and
        // returns true.
        boolean needBreak = postcard == null || postcard.getContext() == null || postcard.getUriParser() == null;
        if (needBreak) {
            //路由参数为空，停止路由
            if (callback != null) {
                callback.onStop(new HLNoRouteException("HLRouter::No HLPostcard!"));
            }
            return true;
        }
        return false;
    }

    /**
     * H5 路由
     *
     * @param postcard  post card
     * @param hlCallback callback
     */
    private void startH5(HLPostcard postcard, HLInterceptorCallback hlCallback) {
        if (isEmpty(postcard, hlCallback)) {
            return;
        }
        try {
            // An explicit H5 URL wins; otherwise the route URI itself is opened in the web page.
            String h5Url = postcard.getUriParser().getH5Url();
            if (TextUtils.isEmpty(h5Url)) {
                h5Url = postcard.getUriParser().getUri().toString();
            }
            Intent intent = WebStarter.create(postcard.getContext())
                    .setUrl(h5Url)
                    .buildIntent();
            postcard.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            if (hlCallback != null) {
                hlCallback.onStop(e);
            }
            return;
        }
        // This runs after the try block only when the web page was started.
        if (hlCallback != null) {
            hlCallback.onStop(null);
        }
    }

    /**
     * FLUTTER 路由
     *
     * @param postcard  post card
     * @param hlCallback callback
     */
    private void startFlutter(HLPostcard postcard, HLInterceptorCallback hlCallback) {
        // No Flutter page is opened here; the chain is only stopped.
        if (isEmpty(postcard, hlCallback)) {
            return;
        }

        if (hlCallback != null) {
            hlCallback.onStop(null);
        }
    }


    /**
     * 同步拦截方法处理
     *
     * @param postcard  post card
     * @param hlCallback interceptor callback
     */
    @Override
    public void process(HLPostcard postcard, HLInterceptorCallback hlCallback) {
        if (isEmpty(postcard, hlCallback)) {
            return;
        }
        //HUrl解析
        switch (postcard.getUriParser().getType()) {
            case H5:

                //跳转到H5
                startH5(postcard, hlCallback);

                break;
            case FLUTTER:

                //跳转到 flutter
                startFlutter(postcard, hlCallback);

                break;
            // Falls through on purpose so native routes share the onNext path with unknown types.
            case NATIVE:
                //Native路由流转到下一层
            case UNKNOWN:
            default:
                //如果不是发现指定协议或者协议处理问题，请调用onNext，让其往下传递路由
                if (hlCallback != null) {
                    hlCallback.onNext(postcard);
                }
                break;
        }
    }
}
