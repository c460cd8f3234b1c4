package com.cytavel.hotfix.entity

import org.codehaus.jackson.annotate.JsonProperty
import java.io.Serializable

/**
 * Description: 补丁信息
 */
class PatchInfo : Serializable {
    /**
     * 补丁ID
     */
    @JsonProperty("patchId")
    var patchId: String? = null

    /**
     * app 版本号
     */
    var appVersion: String? = null

    /**
     * patch 版本号
     */
    @JsonProperty("patchVersion")
    var patchVersion: String? = null

    /**
     * 下载URL
     */
    @JsonProperty("downloadUrl")
    var downloadUrl: String? = null

    /**
     * 文件MD5
     */
    @JsonProperty("patchMD5")
    var patchMD5: String? = null

    /**
     * 是否作废
     */
    @JsonProperty("isDestroy")
    var isDestroy: Boolean? = null

    /**
     * 补丁releaseId
     */
    @JsonProperty("releaseId")
    var releaseId: String? = null
}
