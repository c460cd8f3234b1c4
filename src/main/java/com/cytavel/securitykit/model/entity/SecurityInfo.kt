/*
 * Serializable value holding an encryptList, pubKey and kToken, each defaulting to empty.
 */
package com.cytavel.securitykit.model.entity

import java.io.Serializable

data class SecurityInfo(
    val encryptList:ArrayList<String> = arrayListOf(),
    val pubKey:String?="",
    val kToken:String?=""
):Serializable
