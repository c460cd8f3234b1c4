/*
 * Holds one shared Retrofit for the PET business type and creates service proxies from it.
 */
package com.pet.circle.main.api;

import com.cytavel.gateway.FetchManager;
import com.cytavel.gateway.enviroment.BizTypeEnum;

import retrofit2.Retrofit;

public class MTRetrofit {

    private final Retrofit mRetrofit;

    private MTRetrofit() {
        mRetrofit = FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PET.getBizType());
    }

    public static MTRetrofit instance() {
        return Holder.INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /**
     * Loaded on the first instance() call, so the Retrofit lookup runs lazily and only once.
     */
    private static final class Holder {
        private static final MTRetrofit INSTANCE = new MTRetrofit();
    }
}
