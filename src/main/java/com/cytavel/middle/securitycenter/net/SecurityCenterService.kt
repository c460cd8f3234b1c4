/*
 * Retrofit interface for the security-center calls. All 20 methods POST to "." on whichever
 * Retrofit created the service. They differ only in body type and result type, and each request
 * class names its action through @ActionValue. Every method returns a Call wrapping HiResponse
 * with a nullable payload, so callers must handle absent data separately from a false or empty
 * answer. getEmergencyContacts returns a string, which
 * EmergencyContactRequest.getEmergencyContactList decrypts and parses into contacts.
 */
package com.cytavel.middle.securitycenter.net

import com.cytavel.middle.securitycenter.entity.CarCertResult
import com.cytavel.middle.securitycenter.net.request.AudioConfigRequest
import com.cytavel.middle.securitycenter.net.request.CarCheckRequest
import com.cytavel.middle.securitycenter.net.request.ConfirmCanOpenRequest
import com.cytavel.middle.securitycenter.net.request.EmergencyContactRequest
import com.cytavel.middle.securitycenter.net.request.GetAutoShareRequest
import com.cytavel.middle.securitycenter.net.request.GetLatestPaxJourneyRequest
import com.cytavel.middle.securitycenter.net.request.GetRecordStatusRequest
import com.cytavel.middle.securitycenter.net.request.GetSoundStatusByDriverIdRequest
import com.cytavel.middle.securitycenter.net.request.GetTCPFeedbackRequest
import com.cytavel.middle.securitycenter.net.request.OSSUploadTokenRequest
import com.cytavel.middle.securitycenter.net.request.RecordAuthorizeRequest
import com.cytavel.middle.securitycenter.net.request.ReportAudioRecordRequest
import com.cytavel.middle.securitycenter.net.request.SCSendEmergencySMSRequest
import com.cytavel.middle.securitycenter.net.request.SafeGuaranteeRequest
import com.cytavel.middle.securitycenter.net.request.SaveCallPoliceRequest
import com.cytavel.middle.securitycenter.net.request.SecurityCenterMainRequest
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.net.request.UpdateAutoShareRequest
import com.cytavel.middle.securitycenter.net.request.UpdateEmergencyRequest
import com.cytavel.middle.securitycenter.net.request.VideoOSSRequest
import com.cytavel.middle.securitycenter.net.result.AutoShareInfoResult
import com.cytavel.middle.securitycenter.net.result.GetRecordStatusResult
import com.cytavel.middle.securitycenter.net.result.GetSoundStatusByDriverIdResult
import com.cytavel.middle.securitycenter.net.result.LatestPaxJourney
import com.cytavel.middle.securitycenter.net.result.OSSTokenResult
import com.cytavel.middle.securitycenter.net.result.RecordAuthResult
import com.cytavel.middle.securitycenter.net.result.ReportAudioRecordResult
import com.cytavel.middle.securitycenter.net.result.SafeGuaranteeResult
import com.cytavel.middle.securitycenter.net.result.SecurityMainResult
import com.cytavel.networking.http.core.HiResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

/**
 * 安心出行接口管理
 */
interface SecurityCenterService {

    /**
     * 登记留痕信息通知
     */
    @MustLogin
    @POST(".")
    fun confirmCanOpen(
            @Body request: ConfirmCanOpenRequest
    ): Call<HiResponse<Boolean?>>

    /**
     * 紧急联系人
     */
    @MustLogin
    @POST(".")
    fun getEmergencyContacts(
            @Body request: EmergencyContactRequest
    ): Call<HiResponse<String?>>

    /**
     * 自动分享设置
     */
    @MustLogin
    @POST(".")
    fun getAutoShareInfo(
            @Body request: GetAutoShareRequest
    ): Call<HiResponse<AutoShareInfoResult?>>

    /**
     * TCP 上报
     */
    @MustLogin
    @POST(".")
    fun getTcpFeedback(@Body request: GetTCPFeedbackRequest): Call<HiResponse<Any?>>


    /**
     * 获取大屏默认联系人
     */
    @MustLogin
    @POST(".")
    fun getSafeGuarantee(@Body request: SafeGuaranteeRequest): Call<HiResponse<SafeGuaranteeResult?>>

    /**
     * The payload is typed Any?, so callers can rely only on the response status, not on any
     * returned data.
     */
    @MustLogin
    @POST(".")
    fun saveCallPolice(@Body request: SaveCallPoliceRequest): Call<HiResponse<Any?>>

    @POST(".")
    fun getSecurityCenterMain(@Body request: SecurityCenterMainRequest): Call<HiResponse<SecurityMainResult?>>

    /**
     * 获取最新行程信息
     */
    @MustLogin
    @POST(".")
    fun getLatestPaxJourney(@Body request: GetLatestPaxJourneyRequest): Call<HiResponse<LatestPaxJourney?>>

    /**
     * 更新紧急联系人
     */
    @MustLogin
    @POST(".")
    fun updateEmergency(@Body request: UpdateEmergencyRequest): Call<HiResponse<Any?>>

    /**
     * 紧急联系人自动分享设置
     */
    @MustLogin
    @POST(".")
    fun updateAutoShare(@Body request: UpdateAutoShareRequest): Call<HiResponse<Any?>>



    /**
     * 获取录音授权oss 上传token
     * 录音接口
     *
     */
    @MustLogin
    @POST(".")
    fun getOssUploadToken(@Body request: OSSUploadTokenRequest): Call<HiResponse<OSSTokenResult?>>

    /**
     * 获取是否支持录音功能
     */
    @MustLogin
    @POST(".")
    fun getRecordStatus(@Body request: GetRecordStatusRequest): Call<HiResponse<GetRecordStatusResult?>>

    /**
     * 开启录音
     */
    @MustLogin
    @POST(".")
    fun authorizeRecord(@Body request: RecordAuthorizeRequest): Call<HiResponse<RecordAuthResult?>>

    /**
     * 上报录音数据
     */
    @MustLogin
    @POST(".")
    fun reportAudioRecord(@Body request: ReportAudioRecordRequest): Call<HiResponse<ReportAudioRecordResult?>>

    /**
     * The annotation order differs from the other methods but has no effect. The payload is Any?,
     * as with the other fire-and-report calls.
     */
    @POST(".")
    @MustLogin
    fun sendEmergencySms(@Body request: SCSendEmergencySMSRequest): Call<HiResponse<Any?>>

    /**
     * 根据司机id查询行程内录音开关
     */
    @MustLogin
    @POST(".")
    fun getSoundStatusByDriverId(@Body request: GetSoundStatusByDriverIdRequest): Call<HiResponse<GetSoundStatusByDriverIdResult?>>

    /**
     * 校验车辆
     */
    @MustLogin
    @POST(".")
    fun checkCar(@Body request: CarCheckRequest): Call<HiResponse<CarCertResult?>>


    /**
     * 获取安心出行模块配置项
     */
    @MustLogin
    @POST(".")
    fun getAudioConfig(@Body request: AudioConfigRequest): Call<HiResponse<Map<String?, String?>?>>

    /**
     * 轨迹视频OSS上传 Token
     */
    @MustLogin
    @POST(".")
    fun getVideoOssToken(@Body request: VideoOSSRequest): Call<HiResponse<OSSTokenResult?>>

    /**
     * A Boolean? payload has three states, and null must not be read as false.
     */
    @MustLogin
    @POST(".")
    fun submitRecord(@Body request: SubmitRecordRequest): Call<HiResponse<Boolean?>>

}
