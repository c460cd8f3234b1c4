/*
 * Holds a scheme, a host and two path strings, each defaulting to empty.
 */
package com.cytavel.allpay.init

import java.io.Serializable

class SchemePayConfig : Serializable {
    var schemePath = ""
    var bocSchemePath = ""
    var scheme = ""
    var host = ""
}
