/*
 * Bridges an OkHttp template download to the RxJava emitter created in fetchTemplate. A transport
 * failure, an empty body or a model that fails validate() ends the stream with an error. Otherwise
 * exactly one TemplateModelWrapper is emitted and the stream completes.
 */
package com.rentatix.sinan.engine

import io.reactivex.ObservableEmitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TemplateFetchCallback(private val emitter: ObservableEmitter<TemplateModelWrapper>) : Callback {


    override fun onFailure(call: Call, e: IOException) {
        emitter.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // A null body throws here, directly from onResponse, rather than being passed to the
        // emitter.
        val body = response.body() ?: throw NullPointerException()
        val bodyString = body.string()
        if (bodyString.isEmpty()) {
            // An empty body is reported as SNException(-3) without attempting to parse it.
            emitter.onError(SNException(-3, "服务端返回数据错误"))
        } else {
            val datum =
                TemplateModelWrapper(bodyString)
            try {
                datum.validate()
            } catch (e: SNException) {
                emitter.onError(e)
                // Returning after onError keeps onNext and onComplete from running on a stream
                // that already failed.
                return
            }
            emitter.onNext(datum)
            emitter.onComplete()
        }
    }

}
