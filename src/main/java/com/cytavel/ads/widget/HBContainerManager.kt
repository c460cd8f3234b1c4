/*
 * Builds and refreshes the view that hosts a container ad: a grid, a horizontal list or a rotating
 * banner, chosen by slot type. initView gives the chosen view a TemplateHolderCreator built from
 * the shared template registry and click-listener map. It also routes the view's clicks and page
 * or item exposures back to the BaseAdView. refreshUI later pushes an HBAdSourcesBean into
 * whichever of those three view types it receives. verifyData keeps only creatives whose
 * templateId is in the same registry that setCustomTemplate extends.
 */
package com.cytavel.ads.widget

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.hello.pet.R
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.base.view.GridLayoutView
import com.cytavel.ads.base.view.banner.BannerViewPager
import com.cytavel.ads.base.view.banner.indicator.IndicatorView
import com.cytavel.ads.base.view.slidead.AdsRecyclerView
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.ext.getDp2px
import com.cytavel.ads.template.IOnTemplateDataChangedListener
import com.cytavel.ads.template.IOnTemplateInteractiveListener
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.HBAdAITemplate
import com.cytavel.ads.template.HBAdCompassTemplate
import com.cytavel.ads.template.HBAdImageAndTextTemplate
import com.cytavel.ads.template.HBAdLottieAnimationTemplate
import com.cytavel.ads.template.HBAdTextTemplate
import com.cytavel.ads.template.HBDSLActivityTemplate
import com.cytavel.ads.template.HBDSLTemplate
import com.cytavel.ads.template.holder.TemplateHolderCreator
import com.cytavel.ads.template.manager.HBAdTemplateManager
import com.cytavel.ads.widget.container.HBContainerAdView

class HBContainerManager {

    /**
     * Slot type codes; initView treats only GRID_AD and SCROLL_AD specially, and every other
     * value, including null, gets a banner.
     */
    companion object {
        const val BANNER_AD = 1 // 轮播广告
        const val SPLASH_AD = 2 // 开屏广告
        const val INSERT_AD = 3 // 全屏广告
        const val VIDEO_AD = 4 // 视频广告
        const val BUOY_AD = 6 // 浮标广告
        const val ROLL_BANNER_AD = 7 // 跑马灯广告
        const val GRID_AD = 8 // 宫格广告
        const val DIALOG_AD = 9 // 弹窗广告
        const val SCROLL_AD = 10 // 左右滑动广告
    }

    //拓展其他类型的点击事件
    private val clickListenerMap = hashMapOf<String, ITemplate.InsertClickListener>()

    /**
     * Created on first use with seven built-in template ids; setCustomTemplate, verifyData and
     * every holder creator built by this instance share this one registry, so a custom id also
     * passes verifyData's match.
     */
    private val templateManager: HBAdTemplateManager by lazy {
        HBAdTemplateManager().apply {
            registerTemplate("temp_text", HBAdTextTemplate::class.java)
            registerTemplate("temp_img_text", HBAdImageAndTextTemplate::class.java)
            registerTemplate("temp_gif_json", HBAdLottieAnimationTemplate::class.java)
            registerTemplate("temp_compass", HBAdCompassTemplate::class.java)
            registerTemplate("temp_ai", HBAdAITemplate::class.java)
            registerTemplate("temp_style", HBDSLTemplate::class.java)
            registerTemplate("temp_activity", HBDSLActivityTemplate::class.java)
        }
    }

    /**
     * A null ext keeps the banner's current timing, autoplay and ratio; a null creative list
     * leaves the pages unchanged and does not start turning.
     */
    private fun refreshBanner(
        bannerView: BannerViewPager,
        creativeBean: List<HBAdCreativeBean>?,
        creativeExt: HBAdSourcesBean.AdSourcesExtBean?
    ) {
        // Settings are applied before setPages so the ratio and timing are in place when
        // startTurning runs.
        creativeExt?.let { creativeExt ->
            bannerView.setAutoTurningTime(creativeExt.carouselTime)
            bannerView.setAutoPlay(creativeExt.autoCarousel)
            bannerView.setItemRatio(creativeExt.width, creativeExt.height)
        }
        creativeBean?.let {
            bannerView.setPages(it)
            bannerView.startTurning()
        }
    }

    /**
     * Unlike the banner, setData is called even when the creative list is null.
     */
    private fun refreshGridLayout(
        gridLayoutView: GridLayoutView,
        creativeBean: List<HBAdCreativeBean>?,
        creativeExt: HBAdSourcesBean.AdSourcesExtBean?
    ) {
        creativeExt?.let { creativeExt ->
            gridLayoutView.setSpanCount(creativeExt.lineCount)
            // Margins are halved before the dp conversion, so a horizontalMargin of 16 becomes 8
            // dp in pixels; this replaces the 8 dp and 4 dp defaults set in initView.
            gridLayoutView.setHorizontalSpacing((creativeExt.horizontalMargin / 2).getDp2px())
            gridLayoutView.setVerticalSpacing((creativeExt.verticalMargin / 2).getDp2px())
            gridLayoutView.setItemRatio(creativeExt.gridWidth, creativeExt.gridHeight)
        }
        gridLayoutView.setData(creativeBean)
    }

    /**
     * The container ratio comes from width and height, while each item uses gridWidth and
     * gridHeight.
     */
    private fun refreshRecyclerView(
        recyclerView: AdsRecyclerView,
        creativeBean: List<HBAdCreativeBean>?,
        creativeExt: HBAdSourcesBean.AdSourcesExtBean?
    ) {
        creativeExt?.let { creativeExt ->
            recyclerView.setContainerRatio(creativeExt.width,creativeExt.height)
                .setItemRatio(creativeExt.gridWidth,creativeExt.gridHeight)
                .setHorizontalMargin(creativeExt.horizontalMargin)
        }
        recyclerView.setData(creativeBean)
    }

    /**
     * Only an HBContainerAdView supplies an indicator config; for other views the banner falls
     * back to the fixed indicator style below.
     */
    fun initView(baseAdView: BaseAdView,slotType: Int? = BANNER_AD): View{
        val indicatorConfig: HBContainerAdView.IndicatorConfig? = if (baseAdView is HBContainerAdView)
            baseAdView.indicatorConfig else null
        val holderCreator = TemplateHolderCreator(templateManager).apply {
            setAdSourceBean(baseAdView.getAdSourceBean())
            setTemplateClickListenerMap(clickListenerMap)

            // These casts require baseAdView to implement all three listener interfaces, otherwise
            // initView throws ClassCastException.
            setOnTemplateDataChangedListener(baseAdView as IOnTemplateDataChangedListener)
            setOnTemplateLoadListener(baseAdView as ITemplate.IOnTemplateLoadListener)
            setOnTemplateInteractiveListener(baseAdView as IOnTemplateInteractiveListener)
        }
        // Any slot type other than GRID_AD or SCROLL_AD, null included, falls through to the
        // banner branch.
        return when(slotType){
            GRID_AD ->{
                GridLayoutView(baseAdView.context).apply {
                    parentContainer = baseAdView
                    setAdSourceBean(baseAdView.getAdSourceBean())
                    setHolderCreator(holderCreator)
                    // Default spacing until refreshGridLayout overrides it from the source's ext
                    // settings.
                    setHorizontalSpacing(8.getDp2px())
                    setVerticalSpacing(4.getDp2px())
                    setOnGridLayoutViewListener(object: GridLayoutView.OnGridLayoutViewListener{
                        override fun onCellClick(view: View, pos: Int, data: Any?) {
                            baseAdView.onAdClicked(view,pos,data)
                        }

                        override fun onPageSelected(selectedPos: Int) {
                            // Each newly selected grid page is reported as an exposure of that
                            // position, with false as the first argument.
                            baseAdView.onAdExposed(false,selectedPos)
                        }
                    })
                }
            }
            SCROLL_AD ->{
                AdsRecyclerView(baseAdView.context).apply {
                    parentContainer = baseAdView
                    setAdSourceBean(baseAdView.getAdSourceBean())
                    setHolderCreator(holderCreator)
                    // Clipping is turned off so items can draw into the padding area set below.
                    clipChildren = false
                    clipToPadding = false
                    val paddingLeft = baseAdView.innerPaddingLeft.toInt()
                    val paddingRight = baseAdView.innerPaddingRight.toInt()
                    // An inner padding of zero or less keeps the view's existing padding on that
                    // side; positive values are truncated by toInt, so 12.7 becomes 12.
                    setPadding((if (paddingLeft<=0) this.paddingLeft else paddingLeft),
                        this.paddingTop,if (paddingRight<=0) this.paddingRight else paddingRight,
                        this.paddingBottom
                    )
                    setOnItemClickListener(object : AdsRecyclerView.OnItemClickListener {
                        override fun onItemClick(view: View, pos: Int, data: Any?) {
                            baseAdView.onAdClicked(view,pos,data)
                        }
                    })
                    setOnItemShowListener(object : AdsRecyclerView.OnItemShowListener {
                        override fun onItemShow(pos: Int) {
                            baseAdView.onAdExposed(false, pos)
                        }
                    })
                }
            }
            else ->{
                BannerViewPager(baseAdView.context).apply {
                    parentContainer = baseAdView
                    setAdSourceBean(baseAdView.getAdSourceBean())
                    setHolderCreator(holderCreator)
                    setIndicator(IndicatorView(context).apply {
                        if (indicatorConfig != null) {
                            setIndicatorColor(indicatorConfig.unSelectedIndicatorColor)
                                .setIndicatorSelectorColor(indicatorConfig.selectedIndicatorColor)
                                .setIndicatorStyle(0)
                                .setBottomMargin(indicatorConfig.bottomMargin)
                                .setIndicatorSpacing(indicatorConfig.horizontalSpace)
                            // Circle indicators use radius 2.5 at ratio 1; every other type gets
                            // radius 1.2 at ratio 8.
                            if (indicatorConfig.type==HBContainerAdView.IndicatorType.TYPE_CIRCLE){
                                setIndicatorRadius(2.5F).setIndicatorRatio(1.0f)
                            }else{
                                setIndicatorRadius(1.2F).setIndicatorRatio(8.0f)
                            }
                            // Visibility is only changed when the config hides the indicator, so a
                            // visible config leaves the view's default alone.
                            if (!indicatorConfig.indicatorVisible) setIndicatorVisible(indicatorConfig.indicatorVisible)
                        }else {
                            // Without a config the indicator uses a fixed resource color for
                            // unselected dots, white for the selected one and the bar-like 1.2
                            // radius at ratio 8.
                            setIndicatorColor(ContextCompat.getColor(context, R.color.hb_ad_color_10a_12161a))
                                .setIndicatorSelectorColor(Color.WHITE)
                                .setIndicatorStyle(0)
                                .setIndicatorRadius(1.2f)
                                .setIndicatorRatio(8.0f)
                        }
                    })
                    setBannerPageChangeListener(object : BannerViewPager.OnBannerPageChangeListener {
                        override fun onCellClick(view: View, pos: Int, data: Any?) {
                            baseAdView.onAdClicked(view,pos,data)
                        }

                        override fun onPageSelected(selectedPos: Int) {
                            baseAdView.onAdExposed(false,selectedPos)
                        }

                    })
                }
            }
        }
    }

    /**
     * Any view that is neither a grid nor a list is cast to BannerViewPager, so passing another
     * view type throws ClassCastException; the source bean is set on the view before the data is
     * refreshed.
     */
    fun refreshUI(view: View, adSourcesBean: HBAdSourcesBean?){

        when(view){
            is GridLayoutView ->{
                //设置父布局数据
                view.setAdSourceBean(adSourcesBean)
                refreshGridLayout(view,adSourcesBean?.creative,adSourcesBean?.ext)
            }
            is AdsRecyclerView -> {
                //设置父布局数据
                view.setAdSourceBean(adSourcesBean)
                refreshRecyclerView(view,adSourcesBean?.creative,adSourcesBean?.ext)
            }
            else ->{
                //设置父布局数据
                (view as BannerViewPager).setAdSourceBean(adSourcesBean)
                refreshBanner(view,adSourcesBean?.creative,adSourcesBean?.ext)
            }
        }
    }

    /**
     * A null listener leaves any listener already stored for this templateId in place; a non-null
     * one replaces it.
     */
    fun setCustomTemplate(templateId: String, template: Class<*>, templateClickListener: ITemplate.InsertClickListener? = null) {
        templateManager.registerTemplate(templateId, template)
        if (templateClickListener != null) {
            clickListenerMap[templateId] = templateClickListener
        }
    }

    /**
     * Reports failure through fail with code 1 or 3; on success it narrows the bean's creative
     * list and passes the same bean on.
     */
    fun verifyData(adSourcesBean: HBAdSourcesBean, success: (HBAdSourcesBean) -> Unit, fail: ((Int, String) -> Unit)?) {
        val sourceList = adSourcesBean.creative
        // Code 1 with the empty-creative message is also used when no templates are registered at
        // all; this access also triggers the registry's lazy creation.
        if (sourceList.isNullOrEmpty() || templateManager.templateMap.isNullOrEmpty()) {
            fail?.invoke(1,"创意列表为空！")
            return
        }
        // For example, creatives with templateIds temp_text and an unregistered id leave only the
        // temp_text creative.
        val finalCreatives: List<HBAdCreativeBean>? = adSourcesBean.creative?.filter {
            templateManager.templateMap.keys.contains(it.templateId)
        }
        if (finalCreatives.isNullOrEmpty()) {
            fail?.invoke(3,"模版不匹配！")
            return
        }
        // The caller's bean is changed in place, so the unmatched creatives are gone from it after
        // success.
        adSourcesBean.creative = finalCreatives.toMutableList()
        success.invoke(adSourcesBean)
    }
}
