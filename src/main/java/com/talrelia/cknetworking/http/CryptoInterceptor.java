/*
 * An OkHttp interceptor that sends each request to either a static or a dynamic encrypting
 * interceptor. Both share one RequestCrypto built from the app's assets and the release flag of
 * CKNetworking.
 */
package com.talrelia.cknetworking.http;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.cytavel.library.encrypt.RequestCrypto;
import com.cytavel.networking.crypto.DynamicCryptoInterceptor;
import com.cytavel.networking.crypto.StaticCryptoInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CryptoInterceptor implements Interceptor {

    private StaticCryptoInterceptor staticCryptoInterceptor;
    private DynamicCryptoInterceptor dynamicCryptoInterceptor;
    private boolean isCrypto = true;
    private boolean isDynamicCrypto;

    public CryptoInterceptor(Context context,boolean isDynamicCrypto, String httpSecretUrl) {
        // Dynamic mode needs a secret URL, so an empty one fails early in construction.
        if (isDynamicCrypto && TextUtils.isEmpty(httpSecretUrl)) {
            throw new IllegalArgumentException("enable http dynamic crypto must set secretUrl");
        }
        // The static interceptor is always built. The dynamic one exists only when isDynamicCrypto
        // is true, which is the only case in which intercept uses it.
        RequestCrypto requestCrypto = new RequestCrypto(context.getAssets(), CKNetworking.getInstance().isRelease());
        staticCryptoInterceptor = new StaticCryptoInterceptor(requestCrypto);
        if (isDynamicCrypto) {
            dynamicCryptoInterceptor = new DynamicCryptoInterceptor(context, httpSecretUrl, requestCrypto, false);
        }
        this.isDynamicCrypto = isDynamicCrypto;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if(!isCrypto){
            return chain.proceed(chain.request());
        }
        if(isDynamicCrypto){
            return dynamicCryptoInterceptor.intercept(chain);
        }
        return staticCryptoInterceptor.intercept(chain);
    }
}
