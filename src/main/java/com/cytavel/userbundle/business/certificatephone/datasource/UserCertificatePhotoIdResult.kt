/*
 * Carries the name, ID number, validity date, type and both photos that the OCR request returns,
 * wrapped in a HiResponse.
 */
package com.cytavel.userbundle.business.certificatephone.datasource

import java.io.Serializable

open class UserCertificatePhotoIdResult(
        var name: String? = null,
        var idNumber: String? = null,
        var idValidityDate: String? = null,
        var idType: Int? = null,
        var prosIdPhoto: String? = null,
        var consIdPhoto: String? = null
) : Serializable
