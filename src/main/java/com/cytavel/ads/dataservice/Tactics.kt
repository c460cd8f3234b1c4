package com.cytavel.ads.dataservice

/**
 * Where an ad view takes its content from.
 */
enum class Tactics {
    /** 网络请求 */
    ReadNet,

    /** 网络请求并缓存 */
    ReadNetAndCache,

    /** 本地缓存 */
    ReadCache,

    /** 先读缓存，没有缓存再请求网络 */
    ReadCacheAndNet,

    /** 合作方占位数据 */
    ReadPartner
}
