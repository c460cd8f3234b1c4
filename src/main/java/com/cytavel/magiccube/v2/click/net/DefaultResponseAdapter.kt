/*
 * Presents an HttpDataTemplate's outcome through IResponseAdapter, pairing the template's success
 * flag and response with the request adapter given at construction.
 */
package com.cytavel.magiccube.v2.click.net

import com.cytavel.magiccube.v2.template.HttpDataTemplate
import com.cytavel.networking.http.core.HiResponse
import java.util.HashMap

class DefaultResponseAdapter(private val template: HttpDataTemplate, private val request: IRequestAdapter) : IResponseAdapter {

    override fun isSuccess(): Boolean {
        return template.isSuccessful()
    }

    override fun getResponse(): HiResponse<HashMap<String, Any>> {
        return template.response
    }

    override fun getRequest(): IRequestAdapter {
        return request
    }

    override fun getSafeResponse(): HiResponse<Any?> {
        return try {
            // The generic cast is unchecked because of erasure. If anything throws, a response
            // with code -999999 and null data is returned instead.
            getResponse() as HiResponse<Any?>
        } catch (e: Throwable) {
            e.printStackTrace()
            HiResponse(
                -999999,
                "response.data 不是字典类型!",
                null
            )
        }
    }
}
