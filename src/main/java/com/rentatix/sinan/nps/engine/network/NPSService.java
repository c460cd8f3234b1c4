/*
 * Retrofit interface for the survey's three calls: load a template, save answers, cancel. All post
 * to the same relative path "." and are marked @MustLogin, so only the body differs, and each body
 * class carries its own @ActionValue action. Results are RxJava Observables of HiResponse, typed
 * with NPSTemplateInfo only for the template load.
 */
package com.rentatix.sinan.nps.engine.network;

import com.cytavel.networking.http.core.HiResponse;
import com.rentatix.sinan.nps.engine.network.model.NPSTemplateInfo;
import com.rentatix.sinan.nps.engine.network.req.NPSCancelRequest;
import com.rentatix.sinan.nps.engine.network.req.NPSSaveDataRequest;
import com.rentatix.sinan.nps.engine.network.req.NPSTemplateRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

public interface NPSService {

    /**
     * 加载问卷模板
     */
    @POST(".")
    @MustLogin
    public Observable<HiResponse<NPSTemplateInfo>>  loadTemplate(@Body NPSTemplateRequest request);

    /**
     * 提交问卷结果
     */
    @POST(".")
    @MustLogin
    public Observable<HiResponse>  saveData(@Body NPSSaveDataRequest request);

    /**
     * 取消填写问卷
     */
    @POST(".")
    @MustLogin
    public Observable<HiResponse>  cancel(@Body NPSCancelRequest request);
}
