/*
 * Retrofit interface declaring three POST calls, each returning an RxJava Observable of a
 * HiResponse. One checks whether the user may be surveyed for an event, one records that the user
 * was surveyed, and one submits survey answers. All three post to "."; only the check call carries
 * @MustLogin.
 */
package com.rentatix.sinan.engine.network;

import com.cytavel.networking.http.core.HiResponse;
import com.rentatix.sinan.engine.network.req.CheckAntiFatigueInfoReq;
import com.rentatix.sinan.engine.network.req.RecordAntiFatigueInfoReq;
import com.rentatix.sinan.engine.network.req.SurveySubmitReq;
import com.rentatix.sinan.engine.network.resp.CheckFrequencyResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.support.MustLogin;

public interface SNTemplateService {

    /**
     *  检查当前事件该用户是否符合调研条件
     */
    @POST(".")
    @MustLogin
    Observable<HiResponse<CheckFrequencyResult>> checkAntiFatigueInfo(@Body CheckAntiFatigueInfoReq req);

    /**
     *  上报当前事件该用户已调研
     */
    @POST(".")
    Observable<HiResponse> recordAntiFatigueInfo(@Body RecordAntiFatigueInfoReq req);

    /**
     * 提交用户调研反馈结果
     */
    @POST(".")
    Observable<HiResponse> submitSurvey(@Body SurveySubmitReq req);
}
