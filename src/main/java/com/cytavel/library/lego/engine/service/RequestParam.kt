/*
 * Carries the page key and optional module keys for a data request.
 */
package com.cytavel.library.lego.engine.service

class RequestParam(
    var pageKey: String,
    var moduleKeyList: Array<String>? = null
) {
    var tag: Any? = null
}
