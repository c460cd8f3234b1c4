/*
 * Holds the parameters of an A/B result query: device fields come from Build, appName from
 * InitDataHolder.config (empty if unset), and init picks the action from experimentId.
 */
package com.cytavel.abtest.core.bean

import android.os.Build
import com.cytavel.abtest.core.config.InitDataHolder
import com.cytavel.networking.http.core.BaseApiModel

/**
 * des: 和C.端约定的参数
 */
data class AbRequest(
    var experimentConfigVersion: Map<String, String>? = null,
    val terminalType: String = "Android",
    val appName: String = InitDataHolder.config?.sourceTag ?: "",
    val userGuid: String? = null,
    val userNewId: String? = null,
    val ssId: String? = "",
    val phoneBrand: String = Build.BRAND,
    val phoneModel: String = Build.MODEL,
    val appVersion: String? = "",
    val timestamp: Long, //时间戳
    //实验id, 没有默认都会刷新
    //特定 experimentId将单实验刷新
    val experimentId: String? = null,
    val cacheVersionId: String? = null,
    val cacheTime: Long = 0,
    var cityCode: String? = null,
    var adCode: String? = null,
    var lat: Number? = 0f,
    var lng: Number? = 0f
) : BaseApiModel() {

    var customVariable: Map<String, String>? = null

    var defaultArgs: Map<String, String>? = null

    var isNewLoad: Boolean = false

    var configVersion: String = ""

    /**
     * Runs once at construction, so the action follows the experimentId given then: null requests
     * the batch result, while any value, such as "e1", requests the single result.
     */
    init {
        if (experimentId == null) {
            setAction("get.ab.batch.result")
        } else {
            setAction("get.ab.single.result")
        }
    }

    /**
     * Returns the non-null isNewLoad through a nullable Boolean, so it never yields null.
     */
    fun getisNewLoad(): Boolean? {
        return isNewLoad
    }

}
