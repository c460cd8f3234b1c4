package com.cytavel.recommend.recommend

import androidx.lifecycle.MutableLiveData
import com.amap.pickupspot.AreaInfo
import com.cytavel.recommend.model.IRecommendLatLng
import com.cytavel.recommend.model.IRecommendPoi

interface HLIVehicleGeocode {
    fun getRecommendPoi(): MutableLiveData<IRecommendPoi?>

    fun getAreaInfoList(): MutableLiveData<List<AreaInfo>?>

    fun getAreaVisible(): MutableLiveData<Boolean>

    fun getRecommendSpotStatus(): MutableLiveData<RecommendSpotStatus>

    /**
     * Suspends the caller; the result may be null, so callers must handle a missing POI.
     */
    suspend fun getGeoCoderInfo(latLng: IRecommendLatLng): IRecommendPoi?

    fun setRecommendConfig(config: VehicleRecommendConfig)

    /**
     * The returned pair has the same types as getRecommendSpotStatus and getRecommendPoi, so
     * callers can observe status and result together; latLng defaults to null when no position is
     * given.
     */
    fun initRecommendSpot(
        latLng: IRecommendLatLng? = null
    ): Pair<MutableLiveData<RecommendSpotStatus>, MutableLiveData<IRecommendPoi?>>

    fun adhereRecommendPoi(recommendPoi: IRecommendPoi?)

    fun selectArea(areaId: String?)

    fun setRequestTimeout(time: Long)

    fun isSingleFingerMoving(): Boolean

    fun getUserAction(): String

    fun resume()

    fun pause()

    fun stop()

    fun destroy()

    /**
     * Status values are observed through getRecommendSpotStatus, a MutableLiveData.
     */
    enum class RecommendSpotStatus {
        STATUS_IDLE,
        STATUS_LOCATION_LOADING,
        STATUS_LOCATION_LOAD_FAIL,
        STATUS_MAP_MOVING,
        STATUS_MAP_MOVED,
        STATUS_RECOMMEND_LOADING,
        STATUS_RECOMMEND_LOAD_SUCCESS,
        STATUS_RECOMMEND_LOAD_FAIL,
        STATUS_ZOOMING,
        STATUS_ZOOMED,
        STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION,
        STATUS_RECOMMEND_REQUEST_SUCCESS,
        STATUS_RECOMMEND_REQUEST_FAIL,
        STATUS_MAP_RELOCATE,
        STATUS_MAP_MOVE_POI,
        STATUS_RECOMMEND_GET_SUCCESS,
        STATUS_RECOMMEND_GET_FAIL,
        STATUS_RECOMMEND_LOAD_TIMEOUT,
    }
}
