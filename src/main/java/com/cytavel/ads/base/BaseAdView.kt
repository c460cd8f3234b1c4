/*
 * Abstract ad container that reads its ad unit id from XML attributes, registers itself as a
 * lifecycle observer on the main thread and injects a ViewModel into an annotated field during
 * construction. Subclasses fill adSourcesBean and implement both loadAdFormTactics overloads; each
 * public load method only picks a Tactics value and passes extra through. getAdCreativeBean turns
 * a position into a creative with a stamped tracker, and click, exposure and link checks all go
 * through it. Template failures and ad errors both end in onAdException, while template data
 * changes replace the matching creative in place and notify the data-changed listener.
 */
package com.cytavel.ads.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.annotation.BindViewModel
import com.cytavel.ads.base.http.request.info.ExtendGeoInfo
import com.cytavel.ads.base.view.RatioFrameLayout
import com.cytavel.ads.base.viewmodel.factory.ViewModelFactory
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.reporter.ExtendParams
import com.cytavel.ads.reporter.HBReporterManager
import com.cytavel.ads.template.IOnTemplateDataChangedListener
import com.cytavel.ads.template.IOnTemplateInteractiveListener
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.widget.HBContainerManager
import com.cytavel.hellobikeatlas.R
import java.lang.reflect.Field

@Suppress("unused")
abstract class BaseAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RatioFrameLayout(context, attrs, defStyleAttr),
    LifecycleObserver,
    IMvmView,
    ITemplate.IOnTemplateLoadListener,
    AdExceptionListener,
    IOnTemplateInteractiveListener,
    IOnTemplateDataChangedListener {

    private var adUnitId: String? = null

    fun getAdUnitId(): String? {
        return adUnitId
    }

    /**
     * Returns this so calls can be chained; the abstract tag setter runs on every call, including
     * the one from XML inflation.
     */
    fun setAdUnitId(adUnitId: String?): BaseAdView {
        this.adUnitId = adUnitId
        setAdUnitIdTag(adUnitId)
        return this
    }

    abstract fun setAdUnitIdTag(adUnitId: String?)

    protected var adSourcesBean: HBAdSourcesBean? = null

    private var adClickListener: AdClickListener? = null

    private var mOnAdDataChangedListener: IOnAdDataChangedListener? = null

    protected val hbContainerManager by lazy {
        HBContainerManager()
    }

    init{
        // setAdUnitId runs inside the constructor here, so a subclass setAdUnitIdTag override
        // executes before that subclass's own property initializers.
        if(attrs != null){
            // Index 0 is the first attribute of the BaseAdView styleable; recycle is called on the
            // TypedArray that apply returns.
            context.obtainStyledAttributes(attrs, R.styleable.BaseAdView).apply {
                setAdUnitId(getString(0))
            }.recycle()
        }
        clipChildren = false
        this.runCatching {
            // Lifecycle observers must be added on the main thread, so a view built on another
            // thread posts the registration instead.
            if(Looper.myLooper()==Looper.getMainLooper()){
                lifecycleOwner.lifecycle.addObserver(this)
            }else{
                Handler(Looper.getMainLooper()).post {
                    lifecycleOwner.lifecycle.addObserver(this)
                }
            }
        }.onFailure { it.printStackTrace() }
        // Runs inside BaseAdView's constructor, before any subclass initializers.
        initViewModel()
    }

    fun getAdSourceBean():HBAdSourcesBean?{
        return adSourcesBean
    }

    /**
     * Each private annotated handler only forwards to an open hook so subclasses can override
     * without the annotation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
       onDestroy()
    }
    /**
     * Overrides should call super, otherwise the observer stays registered after destroy.
     */
    open fun onDestroy(){
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent((Lifecycle.Event.ON_PAUSE))
    private fun pause(){
        onPause()
    }
    open fun onPause(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resume(){
        onResume()
    }
    open fun onResume(){

    }

    @OnLifecycleEvent((Lifecycle.Event.ON_STOP))
    private fun stop(){
        onStop()
    }
    open  fun onStop(){

    }

    /**
     * Delegates creation to ViewModelFactory, passing both this view and the target field.
     */
    private fun initViewModel(field: Field): ViewModel {
        return ViewModelFactory.createViewModel(
            this,
            field
        )
    }

    private fun initViewModel() {
        // Class.fields lists only public fields, inherited ones included; only the first annotated
        // one is injected, and if none exists nothing happens.
        this::class.java.fields.filter {
            it.isAnnotationPresent(BindViewModel::class.java)
        }.getOrNull(0)?.run {
            isAccessible = true
            set(this@BaseAdView, initViewModel(this))
        }
    }

    // 模板加载失败时回调
    override fun onTemplateLoadFailed(code: Int, message: String?, extra: HashMap<String, String>?) {
        // A null template message is replaced by a fixed default before reporting.
        onAdException(code, message ?: "模版数据绑定失败!", extra)
    }

    // 广告异常回调
    override  fun onExceptionListener(errorCode: Int, message: String, extra: HashMap<String, String>?) {
        onAdException(errorCode, message, extra)
    }

    override fun onInteractiveResult(adapter: IAdsResponseAdapter) {
    }

    override fun onTemplateLoadSuccess(template: ITemplate) {
    }

    override fun onTemplateDataChanged(creativeBean: HBAdCreativeBean) {
        // 如果外部传递了回调接口，则通过回调接口更新同步数据
        try {
            var findModel = false
            (adSourcesBean?.creative as? MutableList<HBAdCreativeBean>)?.run {
                if(this.isEmpty()) return
                for (index in 0 until this.size) {
                    // A creative matches only when both id and templateGuid are equal; only the
                    // first match is replaced.
                    if (this[index].id == creativeBean.id && this[index].templateGuid == creativeBean.templateGuid) {
                        findModel= true
                        this[index] = creativeBean
                        break
                    }
                }
                // The listener hears nothing when no creative matched, or when replacement threw
                // and the catch below printed the error.
                if(findModel){
                    mOnAdDataChangedListener?.run {
                        onAdDataChanged(adSourceBean = adSourcesBean!!)
                    }
                }
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun setOnAdClickListener(adClickListener: AdClickListener?) {
        this.adClickListener = adClickListener
    }

    fun setOnAdDataChangedListener(adDataChangedListener: IOnAdDataChangedListener) {
        mOnAdDataChangedListener = adDataChangedListener
    }

    /**
     * 从本地广告缓存中读取指定的本地广告数据
     * [extra] 预留扩展数据占位
     */
    fun loadCacheAd(extra: Any? = null) {
        // extra is passed unchanged to the subclass implementation, as in the other load methods.
        loadAdFormTactics(Tactics.ReadCache, extra)
    }

    /**
     * 从本地缓存读取本地广告数据，当本地没有广告数据缓存时，则尝试获取网络广告数据
     * [extra] 预留扩展数据占位
     */
    fun loadCacheAndNetAd(extra: Any? = null) {
        loadAdFormTactics(Tactics.ReadCacheAndNet, extra)
    }

    fun loadAd() {
        // A bare loadAd() call resolves to this overload rather than the defaulted one, and
        // passing null explicitly reaches the one-argument version without recursion.
        loadAd(null)
    }

    /**
     * 从网络读取指定的本地广告数据
     * [extra] 预留扩展数据占位
     */
    fun loadAd(extra: Any? = null) {
        loadAdFormTactics(Tactics.ReadNet, extra)
    }

    /**
     * 从网络读取指定的本地广告数据，并更新缓存
     * [extra] 预留扩展数据占位
     */
    fun loadAdAndCache(extra: Any? = null) {
        loadAdFormTactics(Tactics.ReadNetAndCache, extra)
    }

    /**
     * 从网络读取广告加载失败时，则使用占位的广告数据（但未包含创意信息）进行数据绑定
     * [partnerData] 兜底广告数据
     * [extra] 预留扩展数据占位
     */
    fun loadPlaceholder(partnerData: HBAdSourcesBean, extra: Any? = null) {
        // Only this method uses the three-argument overload; every other load method supplies no
        // partner data.
        loadAdFormTactics(Tactics.ReadPartner, extra, partnerData)
    }

    abstract fun loadAdFormTactics(tactics: Tactics, extra: Any?)

    abstract fun loadAdFormTactics(tactics: Tactics, extra: Any?, partnerData: HBAdSourcesBean?)

    /**
     * The city and area codes travel as an ExtendGeoInfo extra with the ReadNet tactic.
     */
    fun loadAdFromAssignLocation(citycode: String?, adcode: String?) {
        loadAd(ExtendGeoInfo(citycode, adcode))
    }

    /**
     * Same as above, but with the ReadNetAndCache tactic.
     */
    fun loadAdAndCacheFromAssignLocation(citycode: String?, adcode: String?) {
        loadAdAndCache(ExtendGeoInfo(citycode, adcode))
    }

    fun onAdException(errorCode: Int, message: String, extra: HashMap<String, String>?) {
        // Example: code 404, message "x", adUnitId "u1" gives {code=404, message=x,
        // categoryId=market, adUnitId=u1}; extra is merged last, so its keys overwrite these.
        val params = hashMapOf(
            "code" to "$errorCode",
            "message" to message,
            "categoryId" to "market"
        ).also {
            if (adUnitId.isNullOrEmpty().not()) {
                it["adUnitId"] = adUnitId!!
            }
            extra?.run {
                it.putAll(this)
            }
        }
        // No report is sent when the config has no UBT reporter.
        AdsUtil.adsConfig.getAdUbtReportImpl()?.addAdViewExceptionEvent(
            businessInfo = params,)
    }

    private fun getAdCreativeBean(position: Int): HBAdCreativeBean? {
        val adCreativeBeans = adSourcesBean?.creative
        // Null or empty creative lists and out-of-range positions yield null; with two creatives,
        // position 2 returns null.
        if (adCreativeBeans.isNullOrEmpty()) return null
        if (position >= 0 && position < adCreativeBeans.size) {
            val adCreativeBean = adCreativeBeans[position]
            // The tracker is filled with the source's ext and the position, then stamped with unit
            // id, trace id, source timestamp and the current time, so each call records a fresh
            // event time.
            return adCreativeBean.fillTracker(adSourcesBean?.ext, position).apply {
                tracker?.apply {
                    impId = adUnitId
                    adSourcesTraceId = adSourcesBean?.traceId
                    adSourcesTimestamp = adSourcesBean?.timestamp ?: null
                    adSourcesEventTime = "${System.currentTimeMillis()}"
                }
            }
        }
        return null
    }

    /**
     * 广告点击事件
     * @param position Int 展示广告的数组下标
     * @param url 非空字符串时替换创意的跳转链接
     */
    fun onAdClicked(view: View, position: Int = 0, url: Any? = null) {
        val adCreativeBean = getAdCreativeBean(position).run {
            // Clicks on a position without a creative are ignored entirely, with no report and no
            // listener call.
            this ?: return
        }
        // Only a non-empty String replaces the link; any other url value is ignored.
        if (url is String && url.isNotEmpty()) {
            adCreativeBean.link = url
        }
        // Reporting happens before the listener is told about the click.
        exportClick(context, adCreativeBean)
        adClickListener?.onAdClicked(view, position, adCreativeBean)
    }

    /**
     * 广告是否有跳转
     * @param position Int 展示广告的数组下标
     */
    fun hasAdClickUrl(position: Int = 0): Boolean {
        val creativeBean = getAdCreativeBean(position) ?: return false
        // A blank link counts the same as a missing one.
        return if (creativeBean.link.isNullOrBlank()) {
            false
        } else {
            true
        }
    }

    /**
     * 广告曝光事件
     * @param isRealTime 是否实时事件
     * @param position Int:展示广告的数组下标
     */
    fun onAdExposed(isRealTime: Boolean, position: Int = 0) {
        val adCreativeBean = getAdCreativeBean(position).run {
            this ?: return
        }
        // 上报曝光
        HBReporterManager.reportImpression(context, isRealTime, adCreativeBean)
        // 添加曝光UBT事件
        buryExposeEvent(position)
    }

    fun buryExposeEvent(position: Int = 0, extendParams: Map<String, String?>? = null) {
        // Resolves the creative again, which stamps a new event time on its tracker.
        val adCreativeBeans = getAdCreativeBean(position) ?: return
        val creativeTracker = adCreativeBeans.tracker ?: return
        val params = creativeTracker.transformMap().also { tracker ->
            extendParams?.keys?.forEach {
                extendParams[it]?.apply {
                    tracker[it] = this
                }
            }
        }
        AdsUtil.adsConfig.getAdUbtReportImpl()?.addAdViewModelExposeEvent(
            pageId = creativeTracker.pageId.orEmpty(),
            modelId = creativeTracker.moduleId.orEmpty(),
            businessInfo = params,
        )
    }

    /**
     * Kept static so click reporting works for creatives shown outside a BaseAdView.
     */
    companion object {
        /**
         * 上报广告点击
         * @param context Context 上下文对象
         * @param adCreativeBean 广告创意元素
         */
        fun exportClick(context: Context, adCreativeBean: HBAdCreativeBean) {
            // 上报点击
            HBReporterManager.reportClicked(context, adCreativeBean)
            // 添加UBT点击事件
            val tracker = adCreativeBean.tracker ?: return
            // moduleId is sent as the button name; the UBT event is skipped when the creative has
            // no tracker, though the click report above still runs.
            AdsUtil.adsConfig.getAdUbtReportImpl()?.addAdViewClickEvent(
                pageId = tracker.pageId.orEmpty(),
                buttonName = tracker.moduleId.orEmpty(),
                businessInfo = tracker.transformMap()
            )
        }

        /**
         * 上报广告点击^携带业务方响应信息上报
         * @param context Context 上下文对象
         * @param adCreativeBean 广告创意元素
         * @param extend 扩展字段
         */
        fun exportClickWithBusInfo(context: Context, adCreativeBean: HBAdCreativeBean, extend: ExtendParams) {
            // 上报点击
            HBReporterManager.reportClickedWithBusInfo(context, adCreativeBean, extend)
            // 添加UBT点击事件
            val tracker = adCreativeBean.tracker ?: return
            // Business info entries are merged last, so they overwrite tracker keys with the same
            // name.
            val params = tracker.transformMap().also {
                val busInfo = extend.busInfo
                if (busInfo.isNullOrEmpty().not()) {
                    it.putAll(busInfo!!)
                }
            }
            AdsUtil.adsConfig.getAdUbtReportImpl()?.addAdViewClickEvent(
                pageId = tracker.pageId.orEmpty(),
                buttonName = tracker.moduleId.orEmpty(),
                businessInfo = params
            )
        }
    }
}
