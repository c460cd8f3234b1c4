/*
 * Provides pickup spots by querying smart recommendation points near a coordinate and returning at
 * most getSpotCount() of them as RecommendSpotInfo entries. The query runs on a shared coroutine
 * scope while the caller blocks on a latch for up to getTimeout() milliseconds. Settings are read
 * through open getters, so a subclass can change what the query uses.
 */
package com.cytavel.recommend.recommend

import android.app.Application

import com.amap.api.maps.model.LatLng
import com.amap.pickupspot.IRecommendSpotProvider
import com.amap.pickupspot.RecommendSpotInfo
import com.cytavel.map.manager.HLMapLbsManager
import com.cytavel.map.model.base.HLLatLonPoint
import com.cytavel.map.model.recommend.HLSmartRecommendPointQuery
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

open class VehicleRecommendSpotProvider(
    private val context: Application,
    private val searchRadius: Int = 100,
    private val spotCount: Int = 3,
    private val timeout: Long = 1000,
    private val actionFeatureCallback: RecommendSpotActionFeatureCallback? = null
) : IRecommendSpotProvider {

    /**
     * Supplies a feature string that is passed unchanged into each query.
     */
    interface RecommendSpotActionFeatureCallback {
        /**
         * @return MAP动态参数(用户透传参数)
         */
        fun getUserActionFeature(): String
    }

    companion object{
        /**
         * Private to this class, so a subclass uses its own scope.
         */
        private val mCoroutineScope by lazy { CoroutineScope(Dispatchers.Default) }
    }

    override fun getSearchRadius(): Int {
        return this.searchRadius
    }

    override fun getSpotCount(): Int {
        return spotCount
    }

    /**
     * Returns null in four cases: a missing point, a zero coordinate, an empty response or a
     * missed timeout.
     */
    override fun getRecommendSpotInfos(lng: LatLng?): List<RecommendSpotInfo>? {
        var recommendSpotInfos: List<RecommendSpotInfo>? = null
        if (lng == null || lng.latitude == 0.0 || lng.longitude == 0.0) {
            return null
        }
        else {
            // Released only after recommendSpotInfos is assigned.
            val cdLatch = CountDownLatch(1);
            val job = mCoroutineScope.launch {
                // 推荐点查询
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
                smartRecommendPointQuery.setUserGuid(UserServiceManager.getUserModuleService()?.accountService?.userInfoRemoteService?.userToken.toString())
                // 查询
                val response = HLMapLbsManager.getSmartRecommendPoint(getContext(), smartRecommendPointQuery)
                if (response.recommendPoints.isNotEmpty()) {
                    // With 8 points and the default count of 3, only points 0–2 are kept.
                    recommendSpotInfos = response.recommendPoints.subList(
                        0,
                        min(response.recommendPoints.size, getSpotCount())
                    ).map {
                        RecommendSpotInfo().apply {
                            this.title = it.name
                            this.location = LatLng(it.lat, it.lon)
                            this.distance = it.distance.toInt()
                        }
                    }
                }
                // If the query throws, this is skipped and the caller waits out the whole timeout.
                cdLatch.countDown()
            }
            try {
                // On timeout or interruption the job is cancelled and the current value, normally
                // null, is returned.
                if (!cdLatch.await(getTimeout(), TimeUnit.MILLISECONDS)) { // 超时自动取消Job
                    job.cancel()
                }
            } catch (ex: Exception) {
                job.cancel()
            }
        }
        return recommendSpotInfos
    }

    override fun getTimeout(): Long {
        return timeout
    }

    /**
     * Open so a subclass can supply its own callback and context.
     */
    open fun getActionFeatureCallback() = actionFeatureCallback

    open fun getContext() = context
}
