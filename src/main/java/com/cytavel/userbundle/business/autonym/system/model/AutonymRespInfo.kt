package com.cytavel.userbundle.business.autonym.system.model

/**
 * 实名认证info
 */
data class AutonymRespInfo(var verifyCode: String? = "")
