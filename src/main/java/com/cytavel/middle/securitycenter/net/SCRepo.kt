/*
 * SCRepo is the single gateway from the security center feature to its backend endpoints. Each
 * method calls SCNetClient.fetch(), picks a Retrofit instance by business type (PLATFORM, ECOTAXI
 * or HITCH), creates a SecurityCenterService proxy and sends exactly one request. Suspend methods
 * await the call and either return the raw HiResponse or wrap it through ApiResult.result. Three
 * plain methods use execute() instead, blocking the caller and returning the body or null.
 * submitRecordStatus additionally broadcasts a refresh event, and reportAudioRecords derives
 * per-recording end times before uploading.
 */
package com.cytavel.middle.securitycenter.net

import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.middle.securitycenter.audiorecord.VolumeRecorder
import com.cytavel.middle.securitycenter.db.AudioRecordEntity
import com.cytavel.middle.securitycenter.entity.CarCertResult
import com.cytavel.middle.securitycenter.entity.SCSafeGuaranteeRefreshEvent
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
import com.cytavel.middle.securitycenter.net.request.ReportAudioRecordEntity
import com.cytavel.middle.securitycenter.net.request.ReportAudioRecordRequest
import com.cytavel.middle.securitycenter.net.request.SCSendEmergencySMSRequest
import com.cytavel.middle.securitycenter.net.request.SafeGuaranteeRequest
import com.cytavel.middle.securitycenter.net.request.SaveCallPoliceRequest
import com.cytavel.middle.securitycenter.net.request.SecurityCenterMainRequest
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.net.request.UpdateAutoShareRequest
import com.cytavel.middle.securitycenter.net.request.UpdateEmergencyRequest
import com.cytavel.middle.securitycenter.net.request.VideoOSSRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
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
import com.cytavel.networking.http.core.await
import org.greenrobot.eventbus.EventBus

/**
 * Holds no fields; every call rebuilds the service from SCNetClient.fetch(), so methods can be
 * called in any order and from any coroutine without shared state here.
 */
object SCRepo {

    /**
     * Returns the HiResponse unchanged, so the caller must check its status and the nullable
     * Boolean itself.
     */
    suspend fun confirmCanOpen(sceneNo: String): HiResponse<Boolean?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .confirmCanOpen(ConfirmCanOpenRequest(sceneNo)).await()
    }

    suspend fun checkCarCert(request: CarCheckRequest): HiResponse<CarCertResult?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .checkCar(request).await()
    }

    suspend fun getSafeGuarantee(request: SafeGuaranteeRequest): HiResponse<SafeGuaranteeResult?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .getSafeGuarantee(request).await()
    }

    suspend fun getTcpFeedback(request: GetTCPFeedbackRequest): HiResponse<Any?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .getTcpFeedback(request).await()
    }

    /**
     * Unlike the HiResponse-returning methods, the ECOTAXI calls pass the awaited response through
     * ApiResult.result, so callers receive the wrapped form.
     */
    suspend fun getSecurityCenterData(request: SecurityCenterMainRequest): ApiResult<SecurityMainResult?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .getSecurityCenterMain(request).await().let {
                ApiResult.result(it)
            }
    }

    /**
     * The user id is the only input; it is packed into GetLatestPaxJourneyRequest before sending.
     */
    suspend fun getLatestJourney(userId: Int): ApiResult<LatestPaxJourney?> {
        val request = GetLatestPaxJourneyRequest(userId)
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .getLatestPaxJourney(request).await().let {
                ApiResult.result(it)
            }
    }

    suspend fun saveCallPolice(request: SaveCallPoliceRequest): ApiResult<Any?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .saveCallPolice(request).await().let {
                ApiResult.result(it)
            }
    }

    suspend fun sendEmergencySms(request: SCSendEmergencySMSRequest): ApiResult<Any?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .sendEmergencySms(request).await().let {
                ApiResult.result(it)
            }
    }

    /**
     * Mixes both styles: it talks to the PLATFORM backend but returns an ApiResult, and it has a
     * side effect besides the network call.
     */
    suspend fun submitRecordStatus(request: SubmitRecordRequest): ApiResult<Boolean?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .submitRecord(request).await().let {
                // Posted as soon as await returns, whatever the response says, so subscribers
                // reload safeguard data even when the server rejected the submission; if await
                // throws, no event is posted and the exception reaches the caller.
                EventBus.getDefault().post(SCSafeGuaranteeRefreshEvent())
                ApiResult.result(it)
            }
    }

    /**
     * The request object carries no arguments from the caller, so this and
     * getSoundStatusByDriverId send only what their request classes set themselves.
     */
    suspend fun getRecordStatus(): HiResponse<GetRecordStatusResult?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .getRecordStatus(GetRecordStatusRequest()).await()
    }

    suspend fun getSoundStatusByDriverId(): HiResponse<GetSoundStatusByDriverIdResult?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .getSoundStatusByDriverId(GetSoundStatusByDriverIdRequest()).await()
    }

    /**
     * The order status is the sole parameter and is wrapped into GetAutoShareRequest.
     */
    suspend fun getAutoShareInfo(orderStatus: Int): ApiResult<AutoShareInfoResult?> {
        val request = GetAutoShareRequest(orderStatus)
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .getAutoShareInfo(request).await().let {
                ApiResult.result(it)
            }
    }

    suspend fun updateAutoShareInfo(request: UpdateAutoShareRequest): ApiResult<Any?> {
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .updateAutoShare(request).await().let {
                ApiResult.result(it)
            }
    }

    /**
     * userType may be null and is copied into the request as is; sceneNo must be non-null.
     */
    suspend fun authorizeRecord(
        sceneNo: String,
        userType: String?
    ): HiResponse<RecordAuthResult?> {
        val request = RecordAuthorizeRequest().also {
            it.sceneNo = sceneNo
            it.userType = userType
        }
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
            .create(SecurityCenterService::class.java)
            .authorizeRecord(request).await()
    }

    /**
     * Synchronous: execute() blocks the calling thread until the response arrives. There is no
     * try/catch here, so exceptions thrown by execute propagate to the caller, unlike
     * getVideoOssToken and getAudioConfig.
     */
    fun getOssUploadToken(): HiResponse<OSSTokenResult?>? {
        val request = OSSUploadTokenRequest()
        val response = SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .getOssUploadToken(request).execute()
        // A non-2xx HTTP status yields null; a 2xx status can still yield null if the body is
        // empty.
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }

    suspend fun getEmergencyContacts(): ApiResult<String?> {
        val request = EmergencyContactRequest()
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .getEmergencyContacts(request).await().let {
                ApiResult.result(it)
            }
    }

    /**
     * contacts is sent as one string, matching the String payload that getEmergencyContacts
     * returns.
     */
    suspend fun updateEmergencyContacts(contacts: String): ApiResult<Any?> {
        val request = UpdateEmergencyRequest()
        request.contacts = contacts
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.ECOTAXI.bizType)
            .create(SecurityCenterService::class.java)
            .updateEmergency(request).await().let {
                ApiResult.result(it)
            }
    }

    /**
     * Same shape as getOssUploadToken but goes to the PLATFORM backend. Any exception is printed
     * and turned into null, so a null result can mean an HTTP error, an empty body or a thrown
     * exception.
     */
    fun getVideoOssToken(): HiResponse<OSSTokenResult?>? {
        return try {
            val request = VideoOSSRequest()
            val response = SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
                .create(SecurityCenterService::class.java)
                .getVideoOssToken(request).execute()
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Works in two passes: first it finds, for each recording, the latest end among its splits;
     * then it builds one report entry per input entity, in input order. An empty list sends a
     * request with an empty entry list.
     */
    suspend fun reportAudioRecords(entities: List<AudioRecordEntity>): HiResponse<ReportAudioRecordResult?> {
        // Latest split end time per recording, keyed by order id and record start time
        val array = mutableMapOf<String, Long>()
        // Example: two splits of order A with recordStartTime 1000, one with splitStartTime 1000
        // and duration 60000, the other 61000 and 60000. Both use key "A_1000"; the first stores
        // 61000 (greater than the default 0), the second raises it to 121000.
        entities.forEach { entity ->
            val key = "${entity.orderId}_${entity.recordStartTime}"
            // The default of 0 means a split whose start plus duration is not positive is never
            // stored, so its later lookup gives null.
            var maxTime = array[key] ?: 0L
            val tmpTime =
                entity.splitStartTime + entity.duration
            if (tmpTime > maxTime) {
                maxTime = tmpTime
                array[key] = maxTime
            }
        }
        // Audio reports go to the HITCH backend, not PLATFORM or ECOTAXI.
        return SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.HITCH.bizType)
            .create(SecurityCenterService::class.java)
            .reportAudioRecord(ReportAudioRecordRequest(entities.map {
                ReportAudioRecordEntity().also { recordEntity ->
                    recordEntity.ossPath = it.getOssPath()
                    recordEntity.ossResult = it.ossResult
                    recordEntity.recordStartTime = it.recordStartTime
                    // This is the end of the whole recording, shared by all of its splits, and not
                    // the end of this split; in the example above both entries get 121000.
                    recordEntity.recordEndTime = array["${it.orderId}_${it.recordStartTime}"]
                    recordEntity.orderGuid = it.orderId
                    recordEntity.orderStatus = it.orderStatus
                    recordEntity.role = it.roleType
                    recordEntity.splitRecordStartTime = it.splitStartTime
                    // Same sum as tmpTime in the first pass, so this split's own end never exceeds
                    // recordEndTime when recordEndTime is set.
                    recordEntity.splitRecordEndTime = it.splitStartTime + it.duration
                    // loadVolumeEntity is called with identical arguments for each of the three
                    // decibel fields; if it returns null, the field is left null instead of
                    // failing.
                    recordEntity.decibelMin = VolumeRecorder.loadVolumeEntity(
                        it.orderId, it.fragmentIndex, it.path
                    )?.decibelMin
                    recordEntity.decibelMax = VolumeRecorder.loadVolumeEntity(
                        it.orderId, it.fragmentIndex, it.path
                    )?.decibelMax
                    recordEntity.decibelAvg = VolumeRecorder.loadVolumeEntity(
                        it.orderId, it.fragmentIndex, it.path
                    )?.decibelAvg
                }
            })).await()
    }

    /**
     * Returns the configuration as a map of nullable string keys and values. It blocks like the
     * other execute() calls, and any exception is printed and converted to null.
     */
    fun getAudioConfig(request: AudioConfigRequest): HiResponse<Map<String?, String?>?>? {
        return try {
            val response = SCNetClient.fetch().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType)
                .create(SecurityCenterService::class.java)
                .getAudioConfig(request).execute()
            if (response.isSuccessful) {
                response.body()
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The explicit return exits the try expression with null, the same value the catch
            // branch would otherwise produce.
            return null
        }
    }

}
