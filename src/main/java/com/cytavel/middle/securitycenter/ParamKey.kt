/*
 * Collects the string keys that name parameters passed to the security center.
 */
package com.cytavel.middle.securitycenter

object ParamKey {

    const val userTypeKey = "userType"
    const val productTypeKey = "productType"
    const val orderGuidKey = "orderGuid"
    const val nameKey = "name"
    const val orderStatusKey = "orderStatus"
    const val journeyInfoKey = "journeyInfo"
    const val recordSceneInfoKey = "recordSceneInfo"
    const val recordAuthSourceKey = "recordAuthSource"
    /**
     * Unlike the other keys, this value starts with an uppercase letter, so lookups must match
     * that case exactly.
     */
    const val safeGuaranteeInfoKey = "SafeGuaranteeInfo"
    const val driverOrderGuidKey = "driverOrderGuid"
    const val sceneNoKey = "sceneNo"
}
