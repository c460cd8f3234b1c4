/*
 * Retrofit interface for the sign, balance-authorization, freeze and voucher-polling calls. Every
 * method posts to ".", which Retrofit resolves against the base URL, so all seven share one
 * address and differ only in the request body, as with the request classes here that carry an
 * @ActionValue name. Each returns an RxJava Observable that wraps a HiResponse of the typed
 * payload, and nothing is sent until it is subscribed. Five methods carry @MustLogin;
 * checkSignResult and freeze do not.
 */
package com.cytavel.allpay.sign.net;

import com.cytavel.allpay.freeze.model.api.FreezeRequest;
import com.cytavel.allpay.freeze.model.api.FreezeResponse;
import com.cytavel.allpay.sign.model.api.CheckSignResultRequest;
import com.cytavel.allpay.sign.model.api.GetBalanceSignRequest;
import com.cytavel.allpay.sign.model.api.GetBalanceSignResultRequest;
import com.cytavel.allpay.sign.model.api.GetOrderVoucherResultRequest;
import com.cytavel.allpay.sign.model.api.SignContractRequest;
import com.cytavel.allpay.sign.model.api.UnSignContractRequest;
import com.cytavel.allpay.sign.model.entity.BalanceSignData;
import com.cytavel.allpay.sign.model.entity.BalanceSignResultData;
import com.cytavel.allpay.sign.model.entity.OrderVoucherResultData;
import com.cytavel.networking.http.core.HiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

/**
 * checkSignResult yields a List<Object>, so its items carry no type and callers must cast or
 * convert them.
 */
public interface PaySignService {
    //预签约
    @MustLogin
    @POST(".")
    Observable<HiResponse<String>> signContract(@Body SignContractRequest request);

    //批量查询是否签约
    @POST(".")
    Observable<HiResponse<List<Object>>> checkSignResult(@Body CheckSignResultRequest request);

    //预解约
    @MustLogin
    @POST(".")
    Observable<HiResponse<String>> unSignContract(@Body UnSignContractRequest request);

    //预分诊签约查询
    @MustLogin
    @POST(".")
    Observable<HiResponse<BalanceSignData>> getBalanceSign(@Body GetBalanceSignRequest request);

    //余额已授权预分诊
    @MustLogin
    @POST(".")
    Observable<HiResponse<BalanceSignResultData>> getBalanceSignResult(@Body GetBalanceSignResultRequest request);

    //冻结授权分诊
    @POST(".")
    Observable<HiResponse<FreezeResponse>> freeze(@Body FreezeRequest request);

    //轮询是否完成授权
    @MustLogin
    @POST(".")
    Observable<HiResponse<OrderVoucherResultData>> getOrderVoucherResult(@Body GetOrderVoucherResultRequest request);
}
