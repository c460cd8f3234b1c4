/*
 * Holds one patch-result event and turns it into string pairs for upload. The constructor maps
 * null strings to empty ones and stores the status code as text, and toMap adds the shared
 * companion version.
 */
package com.cytavel.hotfix.track

/**
 * 用于点亭上报的事件决策树内容体
 */
class DiTingTrackEvent(
    releaseId: String?,
    status: String?,
    oldReleaseId: String? = "",
    statusCode: Int = 0,
    message: String? = ""
) {

    companion object {

        // 固定 key
        private const val KEY_RELEASE_ID = "releaseId"
        private const val KEY_OLD_RELEASE_ID = "oldReleaseId"
        private const val KEY_STATUS = "status"
        private const val KEY_STATUS_CODE = "statusCode"
        private const val KEY_MESSAGE = "message"

        private const val KEY_VERSION = "version"
        /**
         * Shared by every event and read when an event's map is first built.
         */
        var version =""

    }

    var releaseId = ""
    var status = ""
    private var oldReleaseId = ""  // 热修版本
    private var statusCode = "0"   // 状态码
    var message = ""

    private var cachedMap: Map<String, String>? = null

    init {
        this.releaseId = releaseId ?: ""
        this.status = status ?: ""
        this.oldReleaseId = oldReleaseId ?: ""
        this.statusCode = statusCode.toString()
        this.message = message ?: ""
    }

    fun toMap(): Map<String, String> {
        // The first call builds and caches the map, and later calls return it, so fields or
        // version changed afterwards do not show in it.
        return cachedMap ?: hashMapOf<String, String>().also {
            it[KEY_VERSION]=version
            it[KEY_RELEASE_ID] = releaseId
            it[KEY_OLD_RELEASE_ID] = oldReleaseId
            it[KEY_STATUS] = status
            it[KEY_STATUS_CODE] = statusCode
            it[KEY_MESSAGE] = message
        }.also {
            cachedMap = it
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        toMap().forEach {
            sb.append("${it.key}=${it.value}\\n")
        }
        return sb.toString()
    }

}
