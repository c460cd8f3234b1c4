/*
 * Models an experiment read through Jackson, which skips unknown JSON keys, and tracks when its
 * cached copy expires. fixCacheExpireTime stamps the expiry as a string, and isExperimentExpire
 * reads that string later. If the stamp was never set, the experiment counts as expired.
 */
package com.cytavel.abtest.core.bean

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Experiment(
    var experimentId: String = "",
    var experimentName: String? = null,
    var versionName: String? = null,
    var versionId: String = "",
    var timeout: Long = 0L,
    var timeToLive: Long = 0L,
    /***
     * 记录实验本身的结果类型
     */
    var resultType: String? = null,
    /***
     * 记录真正使用的结果类型
     */
    var ubtResultType: String? = null,
    var configVersion: String = "",
    var localCacheTime:Long = 0L,
    var endTime:Long = 0L,
    var experimentStatus: Int = 0,
    var stageId: Int = 1,
    var splitKey:String = "",
    var versionArgs: MutableMap<String, String>? = null,
    var endAppVersion: String? = "",
    var splitKeyType: String? = "",
    @get:JsonProperty("isMetrics")
    var isMetrics: Boolean? = true,
    @get:JsonProperty("isSync")
    var isSync: Boolean? = true

){
    var cacheExpireTime: String? = ""

    /**
     * 计算出具体的过期时间
     */
    fun fixCacheExpireTime() {
        // Runs only when no expiry is set, so repeated calls keep the first stamp.
        if (cacheExpireTime.isNullOrBlank()) {
            //除去-1 -2 的缓存过期时间,超时策略为纯缓存和缓存优先的时候, experiment里timeToLive值为-1/-2
            cacheExpireTime = ((if (timeToLive == -1L || timeToLive == -2L) {
                timeToLive
            } else {
                System.currentTimeMillis() + timeToLive
            }).toString())

        }
    }

    /**
     * 判断实验数据是否过期
     */
    fun isExperimentExpire(isExperimentFirstLoad: Boolean): Boolean {
        //过期时间为空默认缓存过期
        if (cacheExpireTime.isNullOrBlank()) {
            return true
        }
        //请求超时,但是有缓存数据时 使用缓存
        if (cacheExpireTime == "-1"){
            return isExperimentFirstLoad
        }
        //有缓存数据优先,本次使用缓存数据,下次再请求网络
        if (cacheExpireTime == "-2") {
            return false
        }
        // An unparsable value leaves 0, so the current time always exceeds it and the experiment
        // counts as expired.
        var cacheExpireTimeLong = 0L
        try {
            cacheExpireTimeLong = cacheExpireTime!!.toLong()
        } catch (e: Exception) {

        }
        if (System.currentTimeMillis() > cacheExpireTimeLong) {
            return true
        }
        return false
    }

}
