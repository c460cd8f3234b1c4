/*
 * Carries share and recording settings read from JSON: share URLs, icon URLs, share text and two
 * nullable switches.
 */
package com.hello.pet.livefeed.repo.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * A plain class with mutable properties, so it gets no generated equals or copy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PetBlockConfigDataResponse {

    /**
     * 分享链接
     */
    var goldIconShareUrl: String? = null

    /**
     * 直播分享icon地址
     */
    var liveShareIconUrl: String? = null

    /**
     * Nullable like the other URLs.
     */
    var picVideoShareIconUrl: String? = null

    /**
     * 是否开启拍摄视频
     */
    var recordVideoFlag: Boolean? = null

    /**
     * 分享开关
     */
    var shareFlag: Boolean? = null

    /**
     * 分享文案
     */
    var shareWord: String? = null

}
