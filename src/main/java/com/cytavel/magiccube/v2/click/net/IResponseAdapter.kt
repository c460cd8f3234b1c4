package com.cytavel.magiccube.v2.click.net

import com.cytavel.networking.http.core.HiResponse
import java.util.HashMap

/**
 * Describes a request's outcome: success flag, map-typed response, originating request, and a
 * loosely typed response.
 */
interface IResponseAdapter {
    fun isSuccess(): Boolean
    fun getResponse(): HiResponse<HashMap<String, Any>>
    fun getRequest(): IRequestAdapter
    fun getSafeResponse(): HiResponse<Any?>
}
