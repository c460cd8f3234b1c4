/*
 * Holds a certificate number, its type name, and a numeric type that defaults to 0.
 */
package com.cytavel.userbundle.business.autonym.status.model.api

class InterceptIdCardInfo {
    var certificateNumber: String? = null
    var certificateTypeName: String? = null
    var certificateType: Int? = 0
}
