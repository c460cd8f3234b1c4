package com.hello.pet.support.ubt

/**
 * 基础埋点参数
 */
class PetBaseUbtInfo {
    /**
     * 广告来源
     */
    var adSource: String? = null

    /**
     * 拓展参数1
     */
    var businessInfo1: String? = null

    /**
     * 拓展参数2
     */
    var businessInfo2: String? = null
}
