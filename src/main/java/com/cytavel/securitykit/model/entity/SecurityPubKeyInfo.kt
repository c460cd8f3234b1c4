/*
 * Serializable public-key payload with pubKey and ktoken, both defaulting to empty strings.
 */
package com.cytavel.securitykit.model.entity

import java.io.Serializable

data class SecurityPubKeyInfo(
    val pubKey:String?="",
    val ktoken:String?=""
):Serializable
