/*
 * Queries smart pickup recommendations near a coordinate and packs the trimmed spot list, the
 * selected area of interest and the other areas into a RecommendModel. getRecommendSpotAndArea
 * runs the query on a coroutine from a scope shared by every instance. The calling thread blocks
 * on a one-count latch for up to getTimeout() milliseconds. The overridden getters return this
 * class's constructor values, and those values feed the query.
 */
package com.cytavel.recommend.recommend

import android.app.Application
import android.util.Log

import com.amap.api.maps.model.LatLng
import com.amap.pickupspot.RecommendSpotInfo
import com.cytavel.map.manager.HLMapLbsManager
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.map.model.recommend.HLSmartRecommendPointQuery
import com.cytavel.recommend.component.RecommendModel
import com.cytavel.recommend.galileo.GalileoUtils
import com.cytavel.user.service.UserServiceManager

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 推荐点
 *
 */

class VehicleRecommendProvider(
    private val context: Application,
    private val searchRadius: Int = 100,
    private val spotCount: Int = 10,
    private val timeout: Long = 1000,
    private val actionFeatureCallback: VehicleRecommendSpotProvider.RecommendSpotActionFeatureCallback? = null
    ):VehicleRecommendSpotProvider(context, searchRadius, spotCount, timeout, actionFeatureCallback) {

    companion object {
        /**
         * Created on first use and shared by all instances. It is never cancelled as a whole, so
         * each call cancels only its own job.
         */
        private val mCoroutineScope by lazy { CoroutineScope(Dispatchers.Default) }
        private const val TAG = "RecommendSpotProvider"
    }

    override fun getSearchRadius(): Int {
        return this.searchRadius
    }

    override fun getRecommendSpotInfos(lng: LatLng?): List<RecommendSpotInfo>? {
        TODO("Not yet implemented")
    }

    fun getRecommendSpotAndArea(lng: LatLng?): RecommendModel? {
        var result:RecommendModel? = null
        Log.d(TAG," getRecommendSpotAndArea")
        // A zero on either axis counts as no position, so (0.0, 121.5) returns null without
        // querying.
        if (lng == null || lng.latitude == 0.0 || lng.longitude == 0.0) {
            return null
        }
        else {
            // Counted down only after result is assigned, so a successful await means the model is
            // complete.
            val cdLatch = CountDownLatch(1);
            val job = mCoroutineScope.launch {
                // 推荐点查询
                Log.d(TAG,"userActionFeature " + getActionFeatureCallback()?.getUserActionFeature())
                val smartRecommendPointQuery = HLSmartRecommendPointQuery()
                // 搜索半径
                smartRecommendPointQuery.setRadius(getSearchRadius())
                // 当前位置
                smartRecommendPointQuery.setPoint(HLLatLonPoint(lng.latitude, lng.longitude))
                // 鉴权
                smartRecommendPointQuery.setAppKey("YOUR_APP_KEY")
                smartRecommendPointQuery.setSecretKey("YOUR_SECRET_KEY")
                // 参数透传
                smartRecommendPointQuery.setUserActionFeature(getActionFeatureCallback()?.getUserActionFeature().toString())
                // 实验参数透传
                smartRecommendPointQuery.setAbType(GalileoUtils.getAbType())
                // 支持多个aoi  isBatchRet： true
                smartRecommendPointQuery.setBatchRet(true)
                // The chain is null-safe, so a missing service or token is sent as the string
                // "null" rather than throwing.
                smartRecommendPointQuery.setUserGuid(UserServiceManager.getUserModuleService()?.accountService?.userInfoRemoteService?.userToken.toString())
                // 查询
                val response = HLMapLbsManager.getSmartRecommendPoint(getContext(), smartRecommendPointQuery)
                Log.d(TAG," response aoiinfo " + response.aoiInfo)
                Log.d(TAG," response otherAoiInfos " + response.otherAoiInfos)
                Log.d(TAG," response recommendPoints " + response.recommendPoints)
                val model = RecommendModel()
                // Spots are assigned only when points exist, but the two area fields below are set
                // either way.
                if (response.recommendPoints.isNotEmpty()) {
                    // Keeps the first min(size, getSpotCount()) points in response order. With 25
                    // points and the default count of 10, points 0–9 are kept; with 4 points, all
                    // 4 are kept.
                    val recommendSpotInfos = response.recommendPoints.subList(
                        0,
                        min(response.recommendPoints.size, getSpotCount())
                    ).map {
                        RecommendSpotInfo().apply {
                            this.title = it.name
                            this.location = LatLng(it.lat, it.lon)
                            this.distance = it.distance.toInt()
                        }
                    }
                    model.spots = recommendSpotInfos.toMutableList()
                }
                model.selectedAoi = response.aoiInfo
                model.aois = response.otherAoiInfos
                result = model
                // If anything above throws, this line is never reached and the caller waits out
                // the full timeout.
                cdLatch.countDown()
            }
            try {
                // On timeout the job is cancelled and result is returned as it stands, normally
                // still null.
                if (!cdLatch.await(getTimeout(), TimeUnit.MILLISECONDS)) { // 超时自动取消Job
                    Log.d(TAG,"cdLatch.await timeout")
                    job.cancel()
                }
            } catch (ex: Exception) {
                // Reached if the wait is interrupted; the job is cancelled the same way.
                Log.d(TAG,"exception")
                job.cancel()
            }
        }
        return result
    }

    override fun getSpotCount(): Int {
        return spotCount
    }

    override fun getTimeout(): Long {
        return timeout
    }

    override fun getActionFeatureCallback() = actionFeatureCallback

    override fun getContext() = context
}
