package com.cytavel.userbundle.business.autonym

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.userbundle.business.autonym.person.model.api.AutonymPersonAction
import com.cytavel.userbundle.business.autonym.result.model.api.AutonymResultAction
import com.cytavel.userbundle.business.autonym.result.model.entity.AutonymResult
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymCanRenameAction
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymGetCertificateAction
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymInterceptAction
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymSetCertificateAction
import com.cytavel.userbundle.business.autonym.status.model.api.CertificateInfo
import com.cytavel.userbundle.business.autonym.status.model.api.InterceptIdCardInfo
import com.cytavel.userbundle.business.autonym.system.model.api.AutonymAuthAction
import com.cytavel.userbundle.business.login.model.entity.AuthInfo
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin
import java.util.ArrayList

/**
 * 实名相关接口
 */
interface AutoymService {

    /**
     * 查询实名结果
     */
    @MustLogin
    @POST(".")
    fun getAutonymResult(@Body action: AutonymResultAction): Observable<HiResponse<AutonymResult>>

    /**
     * 证件号拦截校验
     */
    @MustLogin
    @POST(".")
    fun checkIdCardIntercept(@Body action: AutonymInterceptAction): Observable<HiResponse<InterceptIdCardInfo>>

    /**
     * 提交实名信息
     */
    @MustLogin
    @POST(".")
    fun submitAutonymAuth(@Body action: AutonymAuthAction): Observable<HiResponse<AuthInfo>>

    //查看是否允许修改实名信息
    @MustLogin
    @POST(".")
    fun checkCanRename(@Body action: AutonymCanRenameAction): Call<HiResponse<HiResponse<Any?>>>

    //获取证件类型列表
    @MustLogin
    @POST(".")
    fun getCertificates(@Body action: AutonymGetCertificateAction): Call<HiResponse<ArrayList<CertificateInfo>>>

    //设置证件类型
    @MustLogin
    @POST(".")
    fun setCertificate(@Body action: AutonymSetCertificateAction): Call<HiResponse<Any?>>

    /**
     * 人工审核是否匹配
     */
    @MustLogin
    @POST(".")
    fun checkPersonAutonym(@Body action: AutonymPersonAction): Observable<HiResponse<Any>>
}
