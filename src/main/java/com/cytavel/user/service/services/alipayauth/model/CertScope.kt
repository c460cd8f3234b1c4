package com.cytavel.user.service.services.alipayauth.model

/**
 * Scope of an Alipay certification; str is the scope sent to the server. DEFAULT is the usual "sfc" scope.
 */
enum class CertScope(val str: String) {
    DEFAULT("sfc")
}
