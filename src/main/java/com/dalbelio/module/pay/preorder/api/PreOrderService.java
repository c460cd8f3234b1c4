/*
 * Declares a Retrofit POST, marked MustLogin, that sends a raw string body and emits the server's
 * map-shaped response through an RxJava Observable.
 */
package com.dalbelio.module.pay.preorder.api;

import com.cytavel.networking.http.core.HiResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

/**
 * 订单信息提交
 */

public interface PreOrderService {

    @POST(".")
    @MustLogin
    Observable<HiResponse<Map<String,Object>>> preOrder(@Body String body);
}
