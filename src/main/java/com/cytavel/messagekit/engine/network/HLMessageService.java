/*
 * Declares the Retrofit endpoints that report a message click, fetch push messages and mark
 * messages read. Each one sends its request object as the POST body and returns an RxJava
 * Observable wrapping a HiResponse, which the caller must subscribe to.
 */
package com.cytavel.messagekit.engine.network;

import com.cytavel.messagekit.engine.model.HLMessageData;
import com.cytavel.messagekit.engine.network.request.HLClickMessageRequest;
import com.cytavel.messagekit.engine.network.request.HLPushMessageRequest;
import com.cytavel.messagekit.engine.network.request.HLReadMessageRequest;
import com.cytavel.networking.http.core.HiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

/**
 * All three methods post to the same relative path "." so the URL does not tell the calls apart;
 * only the body object differs per call.
 */
public interface HLMessageService {

    /**
     * 点击一条消息
     */
    @POST(".")
    @MustLogin
    Observable<HiResponse<Object>> reportClickMessage(@Body HLClickMessageRequest request);

    /**
     * 拉取推送消息
     */
    @POST(".")
    @MustLogin
    Observable<HiResponse<HLMessageData>> fetchPushMessage(@Body HLPushMessageRequest request);


    /**
     * 设置消息已读
     */
    @POST(".")
    @MustLogin
    Observable<HiResponse<Object>> markMessagesRead(@Body HLReadMessageRequest request);
}
