package com.cytavel.networking.http.core

import org.codehaus.jackson.annotate.JsonIgnore
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Body of every gateway reply: a result code, its message and the typed data.
 * Code 0 is success; 103 (not logged in) and -10003 (login expired, answered locally by
 * CytavelInterceptor) are token errors; any other code is an API failure. [exception] marks a
 * response built on the client after the call itself failed (network, parse or other error).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class HiResponse<T> @JvmOverloads constructor(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null
) {

    /** Built locally because the call failed, not a server reply. */
    var exception: Boolean = false

    /** Served from the local response cache (header "cacheResponse"). */
    var isCache: Boolean = false

    val isSuccess: Boolean
        @JsonIgnore get() = !exception && code == SUCCESS_CODE

    val isTokenError: Boolean
        @JsonIgnore get() = !exception && (code == HiResponseCode.ERROR_CODE_103 || code == HiResponseCode.ERROR_CODE_10003)

    val isApiFailed: Boolean
        @JsonIgnore get() = !exception && !isSuccess && !isTokenError

    val isException: Boolean
        @JsonIgnore get() = exception

    override fun toString(): String {
        return "HiResponse(code=$code, msg=$msg, data=$data, exception=$exception, isCache=$isCache)"
    }

    companion object {
        const val SUCCESS_CODE = 0
    }
}
