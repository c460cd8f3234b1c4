/*
 * Mutable holder that is not Serializable; its only field has no default value.
 */
package com.cytavel.user.service.services.alipayauth.model

class AutonymInfo(
    // 认证状态
    var certStatus: Int
)
