/*
 * Decides whether a template may be shown, then downloads it and builds its view. showTemplate
 * first runs checkAntiFatigue, which answers from a local flag cache or else from the server. If
 * showing is allowed, prepareTemplateAsync fetches the template JSON with OkHttp through
 * fetchTemplate, and createTemplateView maps its template key to one of five view classes. Every
 * outcome reaches the caller's SNTemplateLifeCycleListener. One shared instance is created by
 * init4 and read by requireInstance, so init4 must run before any other use.
 */
package com.rentatix.sinan.engine

import android.content.Context
import com.cytavel.hiubt.HiUBT
import com.cytavel.mapbundle.LocationManager
import com.rentatix.sinan.engine.cache.TemplateLocalFrequencyCache
import com.rentatix.sinan.engine.network.SNTemplateService
import com.rentatix.sinan.engine.network.req.CheckAntiFatigueInfoReq
import com.rentatix.sinan.engine.network.req.SurveySubmitReq
import com.rentatix.sinan.engine.network.resp.CheckFrequencyResult
import com.rentatix.sinan.entity.servicesurvey.SNSurveyTemplateBean
import com.rentatix.sinan.view.outlink.SNOutLinkView
import com.rentatix.sinan.view.outlink.model.SNOutLinkBean
import com.rentatix.sinan.view.pointsurvey.SNPointSurveyView
import com.rentatix.sinan.view.pointsurvey.model.SNPointSurveyBean
import com.rentatix.sinan.view.problemcheck.SNProblemCheckView
import com.rentatix.sinan.view.problemcheck.model.SNProblemCheckBean
import com.rentatix.sinan.view.servicservey.SNServiceSurveyView
import com.rentatix.sinan.view.useguide.SNUseGuideView
import com.rentatix.sinan.view.useguide.model.SNUseGuideBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.HashMap
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit

/**
 * 管理模板的创建和生命周期
 */
class SNTemplateManager private constructor(config: Config) {
    /**
     * Process-wide instance. It is marked Volatile so a manager set by init4 on one thread is seen
     * by readers on other threads, and each init4 call replaces the previous one.
     */
    companion object {
        @Volatile
        private lateinit var manager: SNTemplateManager

        @JvmStatic
        fun init4(config: Config) {
            manager = SNTemplateManager(config)
        }

        @JvmStatic
        fun reset() {
        }

        @JvmStatic
        fun requireInstance(): SNTemplateManager {
            check(manager != null) { "must call init() method before getInstance() method" }
            return manager
        }
    }

    private val frequencyCache = TemplateLocalFrequencyCache()
    private val retrofit: Retrofit
    private val okHttpClient: OkHttpClient
    private val templateBaseUrl: String

    /**
     * When false, a "do not show" answer from the check is ignored and the template is fetched
     * anyway (see onNext in showTemplate).
     */
    var antiFatigueEnabled = true //防疲劳校验开关
    val linkStarter: SNLinkStarter

    /**
     * The network clients, the base URL and the link starter all come from Config; nothing here
     * builds them.
     */
    init {
        this.retrofit = config.retrofit
        this.okHttpClient = config.okHttpClient
        this.templateBaseUrl = config.templateBaseUrl
        this.linkStarter = config.linkStarter
    }

    /**
     * If business is already flagged in the local cache, an immediate result with isUpinfo false
     * is returned and no request is made. Otherwise the server is asked, and in the map step a
     * non-zero code becomes SNException(-101) and null data becomes a NullPointerException, both
     * reaching the subscriber's onError. A result with isUpinfo false flags businessId in the
     * cache.
     */
    private fun checkAntiFatigue(
        business: String,
        businessId: String,
    ): ObservableSource<CheckFrequencyResult> {
        try {
            if (frequencyCache.isFlagged(business)) {
                val t = CheckFrequencyResult()
                t.isUpinfo = false
                return Observable.just(t)
            } else {
                return retrofit.create(SNTemplateService::class.java)
                    .checkAntiFatigueInfo(CheckAntiFatigueInfoReq(business,
                        businessId,
                        LocationManager.getInstance()?.cityCode,
                        LocationManager.getInstance()?.adCode)).map { it ->
                        if (it.code != 0) {
                            throw SNException(-101, it.msg)
                        }
                        val data = it.data
                            ?: throw NullPointerException()
                        if (!data.isUpinfo) {
                            frequencyCache.setFlagged(businessId)
                        }
                        return@map data
                    }
            }
        } catch (t: InternalError) {
            val item = CheckFrequencyResult()
            item.isUpinfo = false
            return Observable.just(item)
        }
    }

    /**
     * Fetch errors are reported with the SNException code and message, or -100 for anything else.
     * Errors while building the view are reported through TemplatePrepareResult.
     */
    private fun prepareTemplateAsync(
        context: Context,
        businessId: String, //业务id
        quesId: String, //问卷id
        listener: SNTemplateLifeCycleListener, //模板生命周期
    ) {
        fetchTemplate(businessId, quesId).subscribe(object : Observer<TemplateModelWrapper> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: TemplateModelWrapper) {
                handleModel(t)
            }

            override fun onError(e: Throwable) {
                if (e is SNException) {
                    listener.onPrepareFinished(TemplatePrepareResult(e.code, e.msg))
                } else {
                    listener.onPrepareFinished(TemplatePrepareResult(-100, "unknow error"))
                }
            }

            private fun handleModel(t: TemplateModelWrapper) {
                try {
                    // When the listener intercepts, it takes over the model: no view is created
                    // and onPrepareFinished is not called from here.
                    if (listener.shouldIntercept(t)) {
                        return
                    }
                    val view = createTemplateView(context, t)
                    listener.onViewAttached(view)
                } catch (t: SNException) {
                    listener.onPrepareFinished(TemplatePrepareResult(t))
                } catch (t: Exception) {
                    listener.onPrepareFinished(TemplatePrepareResult.fromException(t))
                }
            }
        })
    }

    private fun fetchTemplate(
        businessId: String,
        quesId: String,
    ): Observable<TemplateModelWrapper> {
        return Observable.create(object : ObservableOnSubscribe<TemplateModelWrapper> {
            override fun subscribe(emitter: ObservableEmitter<TemplateModelWrapper>) {
                // No separator is inserted between templateBaseUrl and businessId, so the base
                // must end with "/". For example, base "tpl/", businessId "a" and quesId "7" give
                // "tpl/a/7.json".
                val request = Request.Builder()
                    .url("${templateBaseUrl}${businessId}/$quesId.json").get()
                    .build()
                // subscribe only enqueues the call; the result arrives through
                // TemplateFetchCallback on OkHttp's thread and is delivered on the main thread
                // because of observeOn.
                okHttpClient.newCall(request).enqueue(TemplateFetchCallback(emitter))
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @Throws(SNException::class)
    fun createTemplateView(
        context: Context,
        templateModelWrapper: TemplateModelWrapper,
    ): TemplateView {
        // Each key parses the JSON into its own bean type and casts the view to TemplateView. An
        // unknown key throws SNException(-4) with the key in its message, which
        // prepareTemplateAsync passes on to the listener.
        return when (templateModelWrapper.templateKey2) {
            "service_survey_template" -> {
                val bean = templateModelWrapper.parse(SNSurveyTemplateBean::class.java)
                val view = SNServiceSurveyView(context)
                view.data = bean
                view as TemplateView
            }
            "nps_link_template" -> {
                val bean = templateModelWrapper.parse(SNOutLinkBean::class.java)
                val view = SNOutLinkView(context)
                view.setOutLinkData(bean)
                view as TemplateView
            }
            "operation_guid_template" -> {
                val bean = templateModelWrapper.parse(SNUseGuideBean::class.java)
                val view = SNUseGuideView(context)
                view.setUseGuideData(bean)
                view as TemplateView
            }
            "point_survey_template" -> {
                val bean = templateModelWrapper.parse(SNPointSurveyBean::class.java)
                val view = SNPointSurveyView(context)
                view.snPointSurveyBean = bean
                view as TemplateView
            }
            "problem_check_template" -> {
                val bean = templateModelWrapper.parse(SNProblemCheckBean::class.java)
                val view = SNProblemCheckView(context)
                view.setData(bean)
                view as TemplateView
            }
            else -> {
                throw SNException(-4, "模板类型${templateModelWrapper.templateKey2}暂不支持")
            }
        }
    }

    /**
     * 开始检查防疲劳
     *
     * @param context
     * @param business 业务类型
     * @param eventKey 事件key
     * @param listener
     */
    fun showTemplate(
        context: Context,
        business: String,
        eventKey: String,
        listener: SNTemplateLifeCycleListener,
    ) {
        // eventKey serves as the businessId both for the fatigue check and as the path segment of
        // the template URL, while quesId comes from the check result.
        checkAntiFatigue(business, eventKey).subscribe(object : Observer<CheckFrequencyResult> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: CheckFrequencyResult) {
                // The template is blocked with code -2 only when the result says isUpinfo false
                // and the switch is on.
                if (!t.isUpinfo && antiFatigueEnabled) {
                    listener.onPrepareFinished(TemplatePrepareResult(-2, "防疲劳"))
                } else {
                    try {
                        prepareTemplateAsync(context,
                            eventKey,
                            t.quesId,
                            listener)
                    } catch (t2: Exception) {
                        // Synchronous failures while starting the fetch are routed to this
                        // observer's onError so the listener still hears about them.
                        this.onError(t2)
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Every error, including SNException(-101) and network failures, is reported with
                // code -1 and the throwable's message.
                if (e is IOException) {
                    listener.onPrepareFinished(TemplatePrepareResult(-1, e.message))
                } else {
                    listener.onPrepareFinished(TemplatePrepareResult(-1, e.message))
                }
            }
        })
    }

    fun submitSurvey(businessInfo: HashMap<String, String>) {
        // With an empty map nothing is sent. Missing keys default to "" and score defaults to "0".
        // A non-numeric score makes toInt throw NumberFormatException to the caller. The response
        // and any error of the submit request are discarded by the empty lambdas.
        if (businessInfo.size <= 0) return

        val req = SurveySubmitReq().apply {
            this.surveyGuid = businessInfo.get("surveyGuid") ?: ""
            this.optionGuid = businessInfo.get("optionGuid") ?: ""
            this.tagList = businessInfo.get("tagList")?:""
            this.score = (businessInfo.get("score")?:"0").toInt()
            this.extra = businessInfo.get("extra")?:""
            this.templateKey = businessInfo.get("templateKey")?:""
        }
        retrofit.create(SNTemplateService::class.java).submitSurvey(req).subscribe({ }, { })
    }

    fun trackCompassSurvey(businessInfo: HashMap<String, String>) {
        // The map is passed unchanged to HiUBT under the "compassSurvey" category.
        HiUBT.getInstance().trackCategory(
            "compassSurvey",
            "平台",
            businessInfo,
        )
    }
}
