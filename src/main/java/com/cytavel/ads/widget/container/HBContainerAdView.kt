/*
 * Shows a combined ad inside a FrameLayout that holds a single child container view, built for the
 * ad's slot type. An observer on the view model's ad source data drives the work: it ignores beans
 * whose impid differs from this view's tag, builds or replaces the container, then verifies the
 * data. Valid data is stored and drawn into the container, and the listener gets onAdLoaded.
 * Invalid data goes through onExceptionListener. Load calls go through the view model with this
 * view passed along, and corner settings are kept in one helper that is handed to the container.
 */
package com.cytavel.ads.widget.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.annotation.BindViewModel
import com.cytavel.ads.base.AdClickListener
import com.cytavel.ads.base.AdInteractiveListener
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.base.OnAdEventListener
import com.cytavel.ads.base.view.GridLayoutView
import com.cytavel.ads.base.view.banner.BannerViewPager
import com.cytavel.ads.base.view.slidead.AdsRecyclerView
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.provider.ItemRoudMethodInterface
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.widget.HBAdViewModel

import java.util.HashMap

import kotlin.ReplaceWith

/**
 * @desc 组合广告
 */
class HBContainerAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAdView(context, attrs, defStyleAttr), ItemRoudMethodInterface {

    /**
     * The one child view; it is created lazily in refreshView and replaced when another child is
     * in slot 0.
     */
    private var containerView: View? = null
    /**
     * Receives load, failure and interactive callbacks; setOnAdEventListener also registers it as
     * the click listener.
     */
    private var adHBContainerAdViewEventListener: OnHBContainerAdViewEventListener? = null

    /**
     * Reads the same attrs as the view, so corner settings from XML are held here before any
     * container exists.
     */
    private val hbItemRoudHelper = HBItemRoudHelper(context, attrs)
    @BindViewModel
    internal lateinit var viewModel: HBContainerAdViewModel


    /**
     * 订阅广告数据
     */
    init {
        // Each emission repeats the whole cycle, so a later load rebuilds the container if needed
        // and redraws it.
        viewModel.adsSourcesBean.observe(lifecycleOwner) {
            // The tag is set by setAdUnitIdTag, so only beans whose impid equals this view's tag
            // are handled.
            if (tag != it.impid) return@observe
            refreshView(it.ext?.slotType)
            // refreshView runs first, so refreshData finds a container already attached when it
            // draws the verified bean.
            hbContainerManager.verifyData(it, success = {
                refreshData(it)
                adHBContainerAdViewEventListener?.onAdLoaded()
            }, fail = { c, m ->
                onExceptionListener(c, m)
            })
        }
    }

    /**
     * A null slotType is passed unchanged to initView; the slot type only matters when the
     * container is created.
     */
    private fun refreshView(slotType: Int?) {
        if (containerView == null) {
            containerView = hbContainerManager.initView(this, slotType)
        }
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the ad fills the width and
        // takes its content's height.
        if (childCount == 0) {
            addView(containerView, FrameLayout.LayoutParams(-1, -2))
        } else {
            // A container that is still attached is reused even if a new bean has another slot
            // type.
            if (getChildAt(0) != containerView) {
                // 当前子视图与容器不一致时，重新创建容器
                containerView = hbContainerManager.initView(this, slotType)
                removeAllViews()
                addView(containerView, FrameLayout.LayoutParams(-1, -2))
            }
        }
        // Runs on every refresh, so a container rebuilt here also gets the current corner
        // settings.
        setItemRoundCorner(hbItemRoudHelper)
    }

    /**
     * 重新加载、刷新 广告数据
     */
    internal fun refreshData(adSourcesBean: HBAdSourcesBean?) {
        // The bean is stored even when no container exists yet, and in that case nothing is drawn.
        this.adSourcesBean = adSourcesBean
        containerView?.let {
            hbContainerManager.refreshUI(it, adSourcesBean)
        }
    }

    /**
     * The tag is the key that the observer compares with each bean's impid.
     */
    override fun setAdUnitIdTag(adUnitId: String?) {
        tag = adUnitId
    }

    /**
     * 根据策略加载广告
     * @param tactics 广告策略
     */
    override fun loadAdFormTactics(tactics: Tactics, adParam: Any?) {
        // This view is passed to the view model, which can call back into it, for example through
        // refreshData or loadFail.
        viewModel.loadAd(getAdUnitId(), adParam,
            tactics, this)
    }

    /**
     * Same as above, but also forwards partner-supplied source data to the view model.
     */
    override fun loadAdFormTactics(
        tactics: Tactics,
        adParam: Any?,
        partnerData: HBAdSourcesBean?
    ) {
        viewModel.loadAd(getAdUnitId(), adParam,
            tactics, this, partnerData)
    }

    /**
     * 校验是否有 广告缓存
     * @param adUnitId 广告位
     */
    fun hasCache(adUnitId: String?): Boolean {
        return viewModel.hasCache(adUnitId)
    }

    /**
     * 加载广告 失败回调
     */
    fun loadFail(errorCode: Int, errorMsg: String?) {
        // Only notifies the listener and leaves the current views as they are, unlike
        // onExceptionListener.
        adHBContainerAdViewEventListener?.onAdFailedToLoad(errorCode, errorMsg)
    }

    override fun onExceptionListener(
        errorCode: Int,
        errorMsg: String,
        events: HashMap<String, String>?
    ) {
        // Only error code 1 clears the shown ad; other codes leave the views in place while the
        // listener is still told.
        if (errorCode == 1) {
            removeAllViews()
        }
        adHBContainerAdViewEventListener?.onAdFailedToLoad(errorCode, errorMsg)
        // The base class is called after this view's listener, so the listener hears of the
        // failure first.
        super.onExceptionListener(errorCode, errorMsg, events)
    }

    /**
     * The base class handles the result before this view's listener gets it.
     */
    override fun onInteractiveResult(adapter: IAdsResponseAdapter) {
        super.onInteractiveResult(adapter)
        adHBContainerAdViewEventListener?.onAdInteractiveResult(adapter)
    }

    fun setOnAdEventListener(
        adHBContainerAdViewEventListener: OnHBContainerAdViewEventListener?
    ): HBContainerAdView {
        return apply {
            this.adHBContainerAdViewEventListener = adHBContainerAdViewEventListener
            // The same object also serves as the click listener, so one instance gets every event
            // from this view.
            setOnAdClickListener(adHBContainerAdViewEventListener)
        }

    }

    var indicatorConfig: IndicatorConfig? = null

    /**
     * 添加、设置自定义模板
     * @param templateId 模板id
     * @param template 模板class
     * @param templateClickListener 模板点击监听
     */
    fun setCustomTemplate(
        templateId: String,
        template: Class<*>,
        templateClickListener: ITemplate.InsertClickListener? = null
    ): HBContainerAdView {
        hbContainerManager.setCustomTemplate(templateId, template, templateClickListener)
        return this
    }

    /**
     * Indicator settings; the unselected color is read from a resource when the object is created,
     * so a Context is needed.
     */
    class IndicatorConfig(context: Context) {
        /** 指示器是否可见 */
        var indicatorVisible = true

        /** 未选中的下标颜色 */
        var unSelectedIndicatorColor =
            ContextCompat.getColor(context, com.hello.pet.R.color.hb_ad_color_10a_12161a)

        /** 选中的下标颜色 */
        var selectedIndicatorColor = Color.WHITE

        /** 指示器样式 */
        var type: IndicatorType = IndicatorType.TYPE_BAR

        /** 指示器距离底部一定距离 */
        var bottomMargin = 8f

        /** 指示器小点之间的间隔 */
        var horizontalSpace = 10f
    }

    enum class IndicatorType {
        TYPE_CIRCLE, TYPE_BAR
    }

    /**
     * 组合广告 单击监听
     */
    open class OnHBContainerAdViewEventListener : OnAdEventListener(), AdClickListener,
        AdInteractiveListener {
        /**
         * Both click methods have empty default bodies, so a subclass overrides only the callbacks
         * it needs.
         */
        @Deprecated("", ReplaceWith("onAdClicked(view,position, creative)"))
        override fun onAdClicked(position: Int, adCreativeBean: HBAdCreativeBean) {}
        override fun onAdClicked(view: View, position: Int, creative: HBAdCreativeBean) {}
        override fun onAdInnerClick(url: String) {}
        override fun onAdInteractiveResult(adapter: IAdsResponseAdapter) {}
    }

    class HBContainerAdViewModel : HBAdViewModel()

    /**
     * Each radius and stroke setter only updates the helper; the container gets the helper in
     * refreshView or setItemRoundCorner.
     */
    override fun setItemRadius(radiusDp: Float) {
        hbItemRoudHelper.setItemRadius(radiusDp)
    }

    override fun setItemRadius(
        radiusTopLeftDp: Float,
        radiusTopRightDp: Float,
        radiusBottomLeftDp: Float,
        radiusBottomRightDp: Float
    ) {
        hbItemRoudHelper.setItemRadius(
            radiusTopLeftDp, radiusTopRightDp, radiusBottomLeftDp,
            radiusBottomRightDp
        )
    }

    override fun setItemRadiusTop(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusTop(radiusDp)
    }

    override fun setItemRadiusBottom(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusBottom(radiusDp)
    }

    override fun setItemRadiusLeft(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusLeft(radiusDp)
    }

    override fun setItemRadiusRight(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusRight(radiusDp)
    }

    override fun setItemRadiusTopLeft(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusTopLeft(radiusDp)
    }

    override fun setItemRadiusTopRight(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusTopRight(radiusDp)
    }

    override fun setItemRadiusBottomLeft(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusBottomLeft(radiusDp)
    }

    override fun setItemRadiusBottomRight(radiusDp: Float) {
        hbItemRoudHelper.setItemRadiusBottomRight(radiusDp)
    }

    override fun setItemStrokeWidthColor(strokeWidthDp: Float, gradientRadiusDp: Float, strokeColor: Int) {
        hbItemRoudHelper.setItemStrokeWidthColor(strokeWidthDp, gradientRadiusDp,strokeColor)
    }

    /**
     * Only GridLayoutView, BannerViewPager and AdsRecyclerView containers take the helper. A null
     * or other container is skipped, and the view is returned for chaining.
     */
    fun setItemRoundCorner(itemHBItemRoudHelper:HBItemRoudHelper): HBContainerAdView {
        containerView.let {
            if(it is GridLayoutView){
                it.setItemRoundCorner(itemHBItemRoudHelper)
            }
            if(it is BannerViewPager){
                it.setItemRoundCorner(itemHBItemRoudHelper)
            }
            if(it is AdsRecyclerView){
                it.setItemRoundCorner(itemHBItemRoudHelper)
            }
        }
        return this
    }
}
