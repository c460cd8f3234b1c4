package com.cytavel.recommend.recommend

import androidx.lifecycle.MutableLiveData
import com.amap.pickupspot.AreaInfo
import com.cytavel.recommend.model.IRecommendLatLng
import com.cytavel.recommend.model.IRecommendPoi

interface HLIVehicleGeocode {
    val recommendPoi: MutableLiveData<IRecommendPoi?>
    val areaInfoList: MutableLiveData<List<AreaInfo>?>
    val enabled: MutableLiveData<Boolean>
    val recommendSpotStatus: MutableLiveData<RecommendSpotStatus>

    fun isSpotReady():Boolean

    /**
     * Suspends the caller; both the position and the result may be null, so callers must handle a
     * missing POI.
     */
    suspend fun fetchRecommendPoi(latLng: IRecommendLatLng?): IRecommendPoi?

    fun reset()

    fun setConfig(config: VehicleRecommendConfig)

    fun setCityCode(cityCode: String)

    /**
     * The returned pair has the same types as recommendSpotStatus and recommendPoi, so callers can
     * observe status and result together; latLng defaults to null when no position is given.
     */
    fun initRecommendSpot(
        latLng: IRecommendLatLng? = null
    ): Pair<MutableLiveData<RecommendSpotStatus>, MutableLiveData<IRecommendPoi?>>

    fun startLocating()

    fun requestRecommend()

    fun setRecommendPoi(poi: IRecommendPoi)


    fun setTimeout(time:Long)

    fun cancelRequest()

    /**
     * Status values are observed through recommendSpotStatus, a MutableLiveData.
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
