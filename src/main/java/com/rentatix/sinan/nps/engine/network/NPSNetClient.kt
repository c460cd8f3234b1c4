/*
 * Sends NPS survey traffic through one shared Retrofit instance: it loads a template, submits
 * answers and cancels a survey. init must run before client is read, and every call builds a fresh
 * NPSService proxy. Server replies come back as HiResponse, where code 0 with the expected payload
 * counts as success. Submit and load turn any other reply or stream error into the failure
 * callback. Cancel only logs its errors.
 */
package com.rentatix.sinan.nps.engine.network

import android.util.Log

import com.cytavel.networking.http.core.HiResponse
import com.rentatix.sinan.engine.Config
import com.rentatix.sinan.nps.engine.network.model.NPSSaveDataInfo
import com.rentatix.sinan.nps.engine.network.model.NPSTemplateInfo
import com.rentatix.sinan.nps.engine.network.req.NPSCancelRequest
import com.rentatix.sinan.nps.engine.network.req.NPSSaveDataRequest
import com.rentatix.sinan.nps.engine.network.req.NPSTemplateRequest

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import retrofit2.Retrofit

class NPSNetClient private constructor(config: Config) {
    /**
     * Taken from the Config given to init. The class never builds its own Retrofit instance.
     */
    private val retrofit: Retrofit = config.retrofit

    companion object{
        @JvmStatic
        @Volatile
        lateinit var client: NPSNetClient
            private set

        @JvmStatic
        fun init(config: Config) {
            // Each call replaces the previous client with one built on the new Config's Retrofit.
            client = NPSNetClient(config)
        }
    }

    //提交调查
    fun submitSurveyData(npsSaveData: NPSSaveDataInfo, callback: SurveySubmitCallback?) {
        // The proxy is created for each call, and the call thread is whatever the NPSService
        // Observable uses, since no scheduler is set here. The callback is nullable, so a null
        // callback only logs the result.
        retrofit.create(NPSService::class.java)
                .saveData(NPSSaveDataRequest(npsSaveData))
                .subscribe(object : Observer<HiResponse<Any>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: HiResponse<Any>) {
                        Log.d("NPSNetClient", "get response {$response}")
                        // Only code 0 counts as success. The response data is not read.
                        if (response.code==0){
                            callback?.onSubmitSuccess()
                        } else{
                            Log.e("NPSNetClient", "get response fail msg = ${response.msg} , code = ${response.code}" )
                            callback?.onSubmitFailure()
                        }


                    }

                    // A transport error is logged and reported as failure.
                    override fun onError(e: Throwable) {
                        Log.e("NPSNetClient", "submitSurveyData...error ${e.message}")
                        callback?.onSubmitFailure()
                    }
                })
    }

    /**
     * Fire-and-forget: the success handler is empty and there is no callback, so callers cannot
     * learn the outcome.
     */
    fun cancelSurvey(adGuid: String) {
        retrofit.create(NPSService::class.java)
                .cancel(NPSCancelRequest(adGuid))
                .subscribe({}, { e -> Log.e("NPSNetClient", "cancelSurvey...error ${e.message}") })

    }

    interface LoadTemplateCallback {
        fun onLoadSuccess(template: NPSTemplateInfo)
        fun onLoadFailure()
    }

    /**
     * Inside this class, the SurveySubmitCallback parameter of submitSurveyData resolves to this
     * nested interface, not the same-named top-level one in the engine package.
     */
    interface SurveySubmitCallback {
        fun onSubmitSuccess()
        fun onSubmitFailure()
    }

    //加载一个NPS模板
    fun loadNPSTemplate(adGuid: String, callback: LoadTemplateCallback?) {
        retrofit.create(NPSService::class.java)
                .loadTemplate(NPSTemplateRequest(adGuid))
                .subscribe(object : Observer<HiResponse<NPSTemplateInfo>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // For example, code 0 with null data takes the else branch and calls
                    // onLoadFailure.
                    override fun onNext(response: HiResponse<NPSTemplateInfo>) {
                        Log.d("NPSNetClient", "get response {$response}")
                        // A code 0 reply without data counts as a failed load.
                        if (response.code==0 && response.data != null){
                            callback?.onLoadSuccess(response.data)
                        } else {
                            // The failure callback runs before the log line.
                            callback?.onLoadFailure()
                            Log.e("NPSNetClient", "get response fail msg = ${response.msg} , code = ${response.code}" )
                        }


                    }

                    // As in submit, a failed request reports onLoadFailure.
                    override fun onError(e: Throwable) {
                        Log.e("NPSNetClient", "loadNPSTemplate...error ${e.message}")
                        callback?.onLoadFailure()
                    }
                })

    }
}
