/*
 * Retrofit service for the aggregate pay order query: it posts a QueryOrderRequest body and emits
 * the wrapped QueryOrderData as an RxJava Observable.
 */
package com.cytavel.allpay.base.net;

import com.cytavel.allpay.base.model.api.QueryOrderRequest;
import com.cytavel.allpay.base.model.data.QueryOrderData;
import com.cytavel.networking.http.core.HiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

/**
 * 聚合支付查询
 */
public interface PayBaseService {

    /**
     * The path "." resolves against the client's base URL, so the request goes to the base URL's
     * directory rather than to a named sub-path.
     */
    @POST(".")
    @MustLogin
    Observable<HiResponse<QueryOrderData>> queryOrder(@Body QueryOrderRequest request);
}
