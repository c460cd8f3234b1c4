/*
 * Supplies the extra headers, as a mutable map, to add to outgoing network requests.
 */
package com.bytedance.labcv.bytedcertsdk

interface HttpHeaderProvider {
    /**
     * @return 网络请求 Header
     */
    fun addHttpHeader(): MutableMap<String, String>
}
