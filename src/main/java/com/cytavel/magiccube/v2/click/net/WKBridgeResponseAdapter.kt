/*
 * Adapts the native request result carried in SetStateFuncArgs to IResponseAdapter. getResponse
 * passes the bridge response through only when its data is a HashMap. Otherwise it returns code
 * -999999 with an empty map. getSafeResponse passes any response through and falls back to code
 * -999999 with null data only when none is present or the cast throws.
 */
package com.cytavel.magiccube.v2.click.net

import com.cytavel.magiccube.v2.js.bridges.model.SetStateFuncArgs
import com.cytavel.networking.http.core.HiResponse
import java.util.HashMap

class WKBridgeResponseAdapter(private val args: SetStateFuncArgs, private val request: IRequestAdapter) : IResponseAdapter {

    override fun isSuccess(): Boolean {
        // A missing onNativeRequestEnd counts as failure.
        return args.onNativeRequestEnd?.hasSuccess ?: false
    }

    override fun getResponse(): HiResponse<HashMap<String, Any>> {
        return try {
            val map = args.onNativeRequestEnd?.response?.data
            // Null data also fails this check. An absent response therefore gets the message about
            // data not being a dictionary, not the unknown-error one.
            if (map is HashMap<*, *>) {
                (args.onNativeRequestEnd?.response as? HiResponse<HashMap<String, Any>>)
                    ?: HiResponse(
                        -999999,
                        "遇到了一些未知的错误",
                        hashMapOf()
                    )
            } else {
                HiResponse(
                    -999999,
                    "response.data 不是字典类型!",
                    hashMapOf()
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            HiResponse(
                -999999,
                "遇到了一些未知的错误",
                hashMapOf()
            )
        }
    }


    override fun getRequest(): IRequestAdapter {
        return request
    }

    override fun getSafeResponse(): HiResponse<Any?> {
        return try {
            // A null response, or a failed cast caught below, reaches the elvis fallback.
            args.onNativeRequestEnd?.response as HiResponse<Any?>?
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: HiResponse(
            -999999,
            "遇到了一些未知的错误",
            null
        )
    }
}
