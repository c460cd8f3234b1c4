/*
 * Mutable holder of four error strings, each starting empty rather than null.
 */
package com.cytavel.facebundle.model

class TencentErrorInfo {
    var domain: String = ""
    var code: String = ""
    var desc: String = ""
    var reason: String = ""
}
