/*
 * A Retrofit interface with one RxJava call that posts a CCbPayConfigRequest and emits the wrapped
 * ComponentData.
 */
package com.cytavel.allpay.agentpay.net;

import com.cytavel.allpay.paycomponent.model.api.CCbPayConfigRequest;
import com.cytavel.allpay.paycomponent.model.entity.ComponentData;
import com.cytavel.networking.http.core.HiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

/**
 * 支付net 层代理
 */
public interface PayCoreNetService {

    /**
     * "." posts to the base URL itself.
     */
    @MustLogin
    @POST(".")
    Observable<HiResponse<ComponentData>> getPayConfig(@Body CCbPayConfigRequest request);
}
