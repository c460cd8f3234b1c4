/*
 * Renders an ad whose layout comes from a remote DSL style. bindingData turns the template bean's
 * segment into a DSLBean, checks its style id and URL, and passes the URL and data to a
 * MagicBoxLayout that is created once and then reused. The MagicInfo callbacks feed events back
 * into the base template: reports become click exports, clicks either open URLs or remove the
 * item, and HTTP results update the data, may close the item based on coupon config, and are
 * passed on as interactive results. The box joins contentFl only after a load succeeds, and
 * hasAlreadyShowSuccess, reset on each bind, makes later load failures be ignored.
 */
package com.cytavel.ads.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.adapters.DefaultAdsResponseAdapter
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.reporter.ExtendParams
import com.cytavel.ads.reporter.HBReporterManager
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.click.IOnCubeClickListener
import com.cytavel.magiccube.v2.click.IOnCubeHttpListener
import com.cytavel.magiccube.v2.click.IOnCubeReportListener
import com.cytavel.magiccube.v2.click.net.IResponseAdapter
import com.cytavel.magiccube.v2.click.report.IReportAdapter
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import java.io.Serializable

class HBDSLActivityTemplate @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseTemplate(context, attrs, defStyleAttr) {

    override fun setInsertCLickListener(insertClickListener: ITemplate.InsertClickListener?) {

    }

    /**
     * Set in init to "temp_activity" and replaceable through setTemplateType; its templateId goes
     * into MagicInfo and into the failure extras.
     */
    private var templateType: TemplateType

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    /**
     * Container added to this view in init; magicLayout is placed inside it only after a
     * successful load.
     */
    var contentFl = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
    }
    var magicLayout: MagicBoxLayout? = null
    /**
     * True once a load has succeeded for the current binding; onLoadFailed checks it to avoid
     * removing an item that is already showing.
     */
    var hasAlreadyShowSuccess: Boolean = false

    init {
        addView(contentFl)
        templateType = TemplateType("temp_activity")
    }

    /**
     * Target shape for the JSON round trip of the segment; rendering needs both _styleId and a
     * non-blank styleUrl.
     */
    private data class DSLBean(
        var _styleId: String? = null,
        var data: Map<String, Any>? = null,
        var defaultImg: String? = null,
        var defaultUrl: String? = null,
        var ext: Model? = null,
        var styleUrl: String? = null
    ) : Serializable

    override fun getView(): View {
        return this
    }

    override fun bindingData(templateBean: TemplateBean?) {
        hasAlreadyShowSuccess = false
        // Only cleared before the first box exists; after that the box stays attached and is
        // reused.
        if (magicLayout == null) {
            contentFl.removeAllViews()
        }

        // Snapshot of creativeBean at bind time for onTemplateDataUpdated, while the other
        // callbacks read creativeBean when they fire.
        val creativeBeanTemp = creativeBean
        // Serialising the segment and parsing it back maps its keys onto DSLBean fields, including
        // the data map.
        var dslBean: DSLBean? = JsonUtils.fromJson(JsonUtils.toJson(templateBean?.segment),
                DSLBean::class.java)


        // For example, a styleUrl of "   " is blank, so the item is removed and a failure is
        // reported; both steps are posted, so they run after this bind returns.
        if (dslBean?._styleId == null || dslBean.styleUrl.isNullOrBlank()) {
            // 样式无效：移除当前条目并上报加载失败
            post {
                removeCurrentItem(templateBean)
                val map = hashMapOf<String, String>()
                map["template_id"] = templateType.templateId
                map["style_url"] = dslBean?.styleUrl ?: ""
                onTemplateLoadFailed("invalid dsl style url!", extra = map)
            }
            return
        }

        if (magicLayout == null) {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            magicLayout = MagicBoxLayout(context).also {
                it.layoutParams = params
            }
        }

        val info = MagicInfo.Builder()
                .setBusiness("ads")
                .setTemplateId(templateType.templateId)
                .setOnCubeReportListener(object : IOnCubeReportListener.OnCubeReportListenerWrapper() {
                    // Always consumes the report; with no creative, nothing is exported.
                    override fun onCubeReport(adapter: IReportAdapter): Boolean {
                        if (creativeBean == null) return true
                        val exParams = ExtendParams()
                        exParams.setBusInfo(adapter.busInfo)
                        BaseAdView.exportClickWithBusInfo(context, creativeBean!!, exParams)
                        return true
                    }
                })
                .setOnCubeClickListener(object : IOnCubeClickListener.OnCubeClickListenerWrapper() {
                    override fun onCubeClick(url: String): Boolean {
                        // Blank URLs are consumed and do nothing; close URLs remove the item
                        // instead of opening anything.
                        if (url.isBlank()) return true

                        if (AdsUtil.isDSLCloseUrl(url)) {
                            removeCurrentItem(templateBean)
                            return true
                        }

                        // replaceAdSourceParam may return null, so the inner click falls back to
                        // the original URL.
                        val realUrl = HBReporterManager.replaceAdSourceParam(context, url)
                        HBMobileAds.openUrl(context, realUrl)
                        onTemplateInnerClick(realUrl ?: url)
                        return true
                    }
                })
                .setOnCubeHttpListener(object : IOnCubeHttpListener.OnCubeHttpListenerWrapper() {
                    override fun onDataUpdated(data: HashMap<String, Any>) {
                        if (templateBean == null) return
                        // Stored under the same "data" key that DSLBean reads, so rebinding this
                        // bean renders the updated data.
                        templateBean.segment?.put("data", data)
                        onTemplateDataUpdated(templateBean, creativeBeanTemp)
                    }

                    override fun onResponse(adapter: IResponseAdapter) {
                        super.onResponse(adapter)
                        // On success, collarSuccessAction 1 closes the item; on failure,
                        // collarFailedAction 1 closes it unless the code is -10001.
                        if (adapter.isSuccess()) {
                            if (creativeBean?.ext?.collarCouponConfig != null
                                    && creativeBean!!.ext!!.collarCouponConfig!!.collarSuccessAction == 1){ // 领取成功则强制关闭
                                removeCurrentItem(templateBean)
                            }
                        } else {
                            // -10001 时不执行失败动作
                            if (adapter.getResponse().code == -10001) {

                            } else {
                                if (creativeBean?.ext?.collarCouponConfig != null
                                        && creativeBean!!.ext!!.collarCouponConfig!!.collarFailedAction == 1){ // 领取失败则强制关闭
                                    removeCurrentItem(templateBean)
                                }
                            }
                        }
                        // Passed on whether or not the item was removed above.
                        val adsResponseAdapter = DefaultAdsResponseAdapter(adapter)
                        onTemplateInteractiveResult(adsResponseAdapter)
                    }
                })
                .build()


        magicLayout!!.loadByUrl(dslBean.styleUrl, dslBean.data, info, object : OnLoadStateListener {
            override fun onLoadSuccess() {
                hasAlreadyShowSuccess = true
                // The child check stops a second success from adding the box twice or firing
                // onTemplateLoadSuccess again.
                if (magicLayout != null && contentFl.indexOfChild(magicLayout!!) < 0) {
                    val viewParentTmp = magicLayout?.parent
                    // A view that still has another parent cannot be added by addView, so it is
                    // detached from that parent first.
                    if (viewParentTmp == null || viewParentTmp == contentFl) {

                    } else {
                        (magicLayout?.parent as? ViewGroup)?.removeView(magicLayout)
                    }
                    contentFl.addView(magicLayout)
                    onTemplateLoadSuccess()
                }
            }

            override fun onLoadFailed(code: Int, message: String?) {
                // 如果已经显示了，忽略错误
                if (!hasAlreadyShowSuccess) {
                    // Posted so removal and reporting run outside the loader's callback, matching
                    // the invalid-style path.
                    post {
                        removeCurrentItem(templateBean)
                        val map = hashMapOf<String, String>()
                        map["template_id"] = templateType.templateId
                        map["style_url"] = dslBean.styleUrl ?: ""
                        onTemplateLoadFailed("$code: $message", 12, map)
                    }
                }
            }
        }, null)
    }

}
