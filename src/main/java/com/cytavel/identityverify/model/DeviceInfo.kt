/*
 * Mutable Jackson-bound bean of device and session details; unknown JSON properties are ignored on
 * reading, and every field starts null.
 */
package com.cytavel.identityverify.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class DeviceInfo {
    var deviceFingerprinting: String? = null
    var authToken: String? = null
    var userGuid: String? = null
    var phone: String? = null
    var sdkVersion: String? = null
    var appVersion: String? = null
    var screenWidth: Int? = null
    var screenHeight: Int? = null
    var pixelRatio: Float? = null
    var deviceMacAddress: String? = null
    var phoneBrand: String? = null
    var model: String? = null
}
