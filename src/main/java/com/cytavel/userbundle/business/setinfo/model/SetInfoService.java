/*
 * Retrofit interface for the info screen's requests. Each method POSTs its action object as the
 * body to ".", which resolves against the client's base URL, and wraps the reply in HiResponse.
 * All but one return an RxJava Observable, which sends the request when subscribed.
 */
package com.cytavel.userbundle.business.setinfo.model;

import com.cytavel.networking.http.core.HiResponse;
import com.cytavel.userbundle.business.autonym.result.model.api.AutonymResultAction;
import com.cytavel.userbundle.business.autonym.result.model.entity.AutonymResult;
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigApolloAction;
import com.cytavel.userbundle.business.changemobile.model.api.UserConfigsApolloPlusAction;
import com.cytavel.userbundle.business.setinfo.model.api.CheckSecurityPSWStatusAction;
import com.cytavel.userbundle.business.setinfo.model.api.SetHeadPhotoAction;
import com.cytavel.userbundle.business.setinfo.model.api.SetInfoConfigRequest;
import com.cytavel.userbundle.business.setinfo.model.entity.StudentCofigModel;
import com.cytavel.userbundle.business.setinfo.model.entity.UserConfigsApolloModel;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

public interface SetInfoService {

    @MustLogin
    @POST(".")
    Observable<HiResponse<Object>> setPhoto(@Body SetHeadPhotoAction action);

    @MustLogin
    @POST(".")
    Observable<HiResponse<StudentCofigModel>> checkSetInfoConfig(@Body SetInfoConfigRequest request);

    @POST(".")
    Observable<HiResponse<UserConfigsApolloModel>> getUserConfigsApollo(@Body UserConfigsApolloPlusAction action);

    @MustLogin
    @POST(".")
    Observable<HiResponse<String>> checkDirectModifyMobileSwitch(@Body UserConfigApolloAction action);

    @MustLogin
    @POST(".")
    Observable<HiResponse<AutonymResult>> checkAutonymResultRequest(@Body AutonymResultAction action);

    @MustLogin
    @POST(".")
    Observable<HiResponse<Boolean>> checkSecurityPSWStatus(@Body CheckSecurityPSWStatusAction action);

    /**
     * Same request as checkSecurityPSWStatus, but it returns a Retrofit Call. Nothing is sent
     * until the caller runs execute or enqueue.
     */
    @MustLogin
    @POST(".")
    Call<HiResponse<Boolean>> checkSecurityPSWStatusKt(@Body CheckSecurityPSWStatusAction action);
}
