package com.cytavel.component.cache.contract

/**
 * The data space an entry belongs to. Callers send the ordinal, so new spaces go at the end; value is the name
 * stored with an entry and reported.
 */
enum class HelloCacheDataSpace(val value: String) {
    HelloCacheDataSpaceUndefined("undefined"),
    HelloCacheDataSpacePlatform("platform"),
    HelloCacheDataSpaceMoments("moments"),
    HelloCacheDataSpaceRiskControl("riskControl")
}
