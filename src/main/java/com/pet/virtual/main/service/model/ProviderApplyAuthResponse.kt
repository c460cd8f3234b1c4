/*
 * Apply flag and event type; they default to false and -1, not null.
 */
package com.pet.virtual.main.service.model

/**
 * 后台返回信息
 */
class ProviderApplyAuthResponse {
    var isApply: Boolean? = false
    var providerEventType: Int? = -1
}
