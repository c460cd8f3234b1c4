/*
 * Groups the parameters of an app update check, with the action name filled in by default.
 */
package com.cytavel.versionupdate.entity

data class RequestModel(
    val systemCode: String,
    val appVersion: String,
    val sourceId: String,
    val adCode: String,
    val cdCode: String,
    val cityGuid: String,
    val tag: Map<String, Any>?,
    val userId:String? = null,
    val testId:String? = null,
    val action: String = "user.mobileconfig.checkAppUpdate",


) {
     /**
      * Declared outside the constructor, so equals, copy and toString ignore it.
      */
     var deviceAbi:String = ""
}
