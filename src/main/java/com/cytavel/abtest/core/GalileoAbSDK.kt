/*
 * Wraps a Retrofit service for the A/B-test backend and offers coroutine and callback ways to
 * fetch experiments and send feedback. The constructor picks the base URL from the environment tag
 * and builds the service once, and every call goes through that instance. The coroutine fetches
 * first fill the request's location fields from the global init config, while the callback fetch
 * sends the request as given.
 */
package com.cytavel.abtest.core

import com.talrelia.cknetworking.logger.Logger
import com.cytavel.abtest.core.bean.AbFeedbackRequest
import com.cytavel.abtest.core.bean.AbRequest
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.bean.ExperimentRespInfo
import com.cytavel.abtest.core.config.InitDataHolder
import com.cytavel.abtest.core.net.AbService
import com.cytavel.abtest.core.net.Config
import com.cytavel.networking.http.core.Fetch
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.NetworkingProvider
import com.cytavel.networking.http.core.await
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GalileoAbSDK(envTag: String) {
    private val abService: AbService

    init {
        val galileoProvider = object : NetworkingProvider() {
            override fun onTestFailed() {
            }

            override fun url(): String {
                // fall back to the production address when the env tag is unknown
                return Config.baseUrls[envTag] ?: Config.baseUrls["pro"]!!
            }
        }
        abService = Fetch.createRetrofit(galileoProvider).create(AbService::class.java)
    }

    /**
     * Suspends until the call completes and returns the response data only when its success flag
     * is set; otherwise returns null.
     */
    suspend fun feedbackAbTestResult(request: AbFeedbackRequest): String? {
       val result = abService.submitFeedback(request).await()
        return if(result.isSuccess){
            result.data
        }else null
    }

    suspend fun fetchAbTestResult(request: AbRequest) : HiResponse<List<Experiment>> {
        // Overwrites the caller's request in place. Without a config or location, the codes become
        // empty strings and the coordinates become 0f.
        val config = InitDataHolder.config
        request.adCode = config?.locationInfo?.getAddress().orEmpty()
        request.cityCode = config?.locationInfo?.getCityCode().orEmpty()
        request.lat = config?.locationInfo?.getLatitude()?:0f
        request.lng = config?.locationInfo?.getLongitude()?:0f
        return abService.fetchExperiments(request).await()
    }


    fun getAbTestResult(request: AbRequest, callback: OnResult) {
        // Outcomes reach the callback as follows: an HTTP success with a body passes body.data,
        // which may itself be null, while an HTTP error, a null body or a transport failure passes
        // null.
        abService.fetchExperiments(request)
            .enqueue(object : Callback<HiResponse<List<Experiment>>> {
                override fun onResponse(
                    call: Call<HiResponse<List<Experiment>>>,
                    response: Response<HiResponse<List<Experiment>>>
                ) {
                    Logger.d("abtest","onResponse , " + response.isSuccessful)
                    var data: List<Experiment>? = null
                    if (response.isSuccessful) {
                        val body = response.body()
                        body?.let { data = body.data }
                    }
                    callback?.onResult(data)
                }

                override fun onFailure(call: Call<HiResponse<List<Experiment>>>, t: Throwable) {
                    Logger.d("abtest","onFailure")
                    callback?.onResult(null)
                }
            })
    }

    fun getAbTestResultWithCallback(request: AbRequest, onResult: (List<Experiment>?) -> Unit) {
        // Adapts a Kotlin lambda to the OnResult interface so that callers do not need to create
        // an object.
        getAbTestResult(request, object : OnResult {
            override fun onResult(experiments: List<Experiment>?) {
                onResult(experiments)
            }
        })
    }

    suspend fun getAbTestResultSingle(request: AbRequest) : ExperimentRespInfo {
        val config = InitDataHolder.config
        request.adCode = config?.locationInfo?.getAddress().orEmpty()
        request.cityCode = config?.locationInfo?.getCityCode().orEmpty()
        request.lat = config?.locationInfo?.getLatitude()?:0f
        request.lng = config?.locationInfo?.getLongitude()?:0f
        // Uses the single-experiment endpoint. The response code is always copied, then either the
        // experiment (on success) or the message (otherwise) is set, never both.
        val result = abService.fetchExperiment(request).await()
        return ExperimentRespInfo().apply {
            code = result.code
            if(result.isSuccess){
                experiment = result.data
            }else{
                msg = result.msg
            }
        }
    }
}
