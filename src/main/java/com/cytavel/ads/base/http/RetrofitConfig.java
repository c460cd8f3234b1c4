package com.cytavel.ads.base.http;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 广告 SDK 的网络配置：接口所用的 Retrofit，以及带上指定拦截器的 OkHttp 客户端
 */
public interface RetrofitConfig {

    Retrofit getRetrofit();

    OkHttpClient initOkHttpClient(Interceptor... interceptors);
}
