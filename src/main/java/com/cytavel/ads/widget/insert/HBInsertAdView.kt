/*
 * Shows an ad in a dialog, with this view as the dialog's content. The view model preprocesses an
 * ad source and publishes it, and the observer passes it on when its impid equals this view's tag.
 * createChildView asks TemplateHolderCreator for a template; on success createDialog sizes the
 * template view, adds it here, wraps this view in an HBAdvertDialog and hands the dialog to the
 * listener. Failures and dialog dismissal both end in onDestroy, which detaches the observer. The
 * tag has to be set through setAdUnitIdTag before data arrives, or every bean is ignored.
 */
package com.cytavel.ads.widget.insert

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.cytavel.ads.adapters.IAdsResponseAdapter
import com.cytavel.ads.annotation.BindViewModel
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.dataservice.Tactics
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.download.HBDownloadManager
import com.cytavel.ads.ext.logd
import com.cytavel.ads.ext.OnLazyClickListener
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.template.HBDSLActivityTemplate
import com.cytavel.ads.template.HBDSLTemplate
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.holder.TemplateHolderCreator
import com.cytavel.ads.template.manager.HBAdTemplateManager
import com.cytavel.ads.widget.HBAdViewModel
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.IOnTemplateClickListener
import com.cytavel.ads.widget.insert.dialog.HBAdvertDialog
import kotlin.math.abs

class HBInsertAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAdView(context, attrs, defStyleAttr), FeedbackInterface, IOnAdContainerHandler {

    @BindViewModel
    internal lateinit var viewModel: InsertViewModel

    /**
     * Built on first use with two template ids. setCustomTemplate adds to the same map, and
     * createChildView goes on only if some creative's templateId is one of its keys.
     */
    private val templateManager by lazy {
        HBAdTemplateManager().apply {
            registerTemplate("temp_style", HBDSLTemplate::class.java)
            registerTemplate("temp_activity", HBDSLActivityTemplate::class.java)
        }
    }

    private var adInsertEventListener: AdInsertEventListener? = null
    private var iDialog: Dialog? = null

    /**
     * Beans for another id are dropped, and so is every bean after a dialog exists, so one view
     * builds at most one dialog.
     */
    private val observer = Observer<HBAdSourcesBean> { appAdSourcesBean ->
        if (tag != appAdSourcesBean.impid || iDialog != null) {
            return@Observer
        }
        createChildView(appAdSourcesBean)
    }

    init {
        // Runs during construction, so viewModel must already be assigned here; reading an unset
        // lateinit property throws.
        viewModel.adsSourcesBean.observe(lifecycleOwner, observer)
    }

    private fun createChildView(adSourcesBean: HBAdSourcesBean) {
        this.adSourcesBean = adSourcesBean
        val templateMap = templateManager.templateMap
        if (templateMap.isNullOrEmpty()) {
            onExceptionListener(3, "模版列表为空！")
            return
        }
        val creative = adSourcesBean.creative
        if (creative.isNullOrEmpty()) {
            onExceptionListener(1, "创意列表为空！")
            return
        }
        // This filtered list only decides whether any creative matches a registered template; the
        // template below is still built from the first creative.
        val adCreativeBean = creative.filter {
            templateMap.keys.contains(it.templateId)
        }
        if (adCreativeBean.isNullOrEmpty()) {
            onExceptionListener(3, "模版不匹配！")
            return
        }
        val templateInitBean = creative[0]
        val templateHolderCreator =
            TemplateHolderCreator(templateManager).setOnTemplateLoadListener(object :
                ITemplate.IOnTemplateLoadListener {
                override fun onTemplateLoadFailed(
                    exceptionCode: Int,
                    message: String?,
                    errorMap: HashMap<String, String>?
                ) {
                    onExceptionListener(
                        exceptionCode,
                        message ?: "模版数据绑定失败!"
                    )
                }

                override fun onTemplateLoadSuccess(template: ITemplate) {
                    createDialog(template, adSourcesBean)
                }
            }).setOnTemplateInteractiveListener(this).setAdSourceBean(adSourcesBean)
        // The result comes back through the listener above: a failure goes to onExceptionListener
        // with a default message, and a success goes to createDialog.
        templateHolderCreator.createTemplate(
            context, 0, templateInitBean, this, this
        )
    }

    private fun createDialog(template: ITemplate, adSourcesBean: HBAdSourcesBean) {
        // A template without a view is reported with code 9 before the current children are
        // removed.
        val templateView = template.getView() ?: kotlin.run {
            onExceptionListener(9, "创建View失败！")
            return
        }
        this.removeAllViews()

        val ext = adSourcesBean.ext
        val templateWidth =  ext?.width ?: 0
        val templateHeight = ext?.height ?: 0
        // A missing ext yields 0 for both sizes and fails here, which also keeps the aspect-ratio
        // divisions below away from zero.
        if (templateWidth <= 0 || templateHeight <= 0) {
            onExceptionListener(9, "图片宽高不能为0")
            return
        }

        val width: Int
        val height: Int
        // Activity templates take a share of the screen width equal to templateWidth/750. For
        // example, a 1080 px screen with a 600x400 template gives 1080*0.8=864 px wide and
        // 864/1.5=576 px high.
        if (templateView is HBDSLActivityTemplate) {
            val scaledWidth = context.resources.displayMetrics.widthPixels * (templateWidth / 750.0)
            width = scaledWidth.toInt()
            // Dividing by a Float keeps the ratio fractional; integer division of 600 by 400 would
            // give 1.
            height = (scaledWidth / (templateWidth / templateHeight.toFloat())).toInt()
            val layoutParams = ViewGroup.LayoutParams(width, height)
            templateView.layoutParams = layoutParams
        } else {
            // Other templates take 79.2% of the screen width. For example, 1080 px gives 855.36,
            // which is truncated to 855 wide, and a 600x400 ratio gives 570 high.
            val scaledWidth = context.resources.displayMetrics.widthPixels * 0.792
            width = scaledWidth.toInt()
            height = (scaledWidth / (templateWidth / templateHeight.toFloat())).toInt()
            val layoutParams = ViewGroup.LayoutParams(width, height)
            templateView.layoutParams = layoutParams
        }

        this.addView(templateView)
        adInsertEventListener?.onAdLoaded()
        val advertDialog = HBAdvertDialog.newInstance(this, width, getAdUnitId())
        advertDialog.setOnShowListener {
            onAdExposed(true)
        }
        // Every dismissal, from a click, an inner click, card removal or the user, notifies
        // onCancel and then tears the view down.
        advertDialog.setOnDismissListener {
            adInsertEventListener?.onCancel()
            onDestroy()
        }
        // Once this is set, the observer ignores further beans.
        this.iDialog = advertDialog
        templateView.setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(view: View) {
                // For an activity template with no click URL, taps are neither counted nor close
                // the dialog; every other case records the click and dismisses.
                if (hasAdClickUrl() || template !is HBDSLActivityTemplate) {
                    onAdClicked(view)
                    iDialog?.dismiss()
                }
            }
        })
        template.setOnOnTemplateClickListener(object : IOnTemplateClickListener {
            override fun onTemplateInnerClick(clickUrl: String) {
                logd("onTemplateInnerClick")
                adInsertEventListener?.onAdInnerClick(clickUrl)
                processAllDetele()
            }
        })
        // The dialog is only handed over here and is not shown by this method, so exposure is
        // reported only when someone shows it.
        adInsertEventListener?.onAdSuccessToLoad(advertDialog)
    }

    fun setCustomTemplate(templateId: String, clazz: Class<*>): HBInsertAdView {
        templateManager.registerTemplate(templateId, clazz)
        return this
    }

    fun buryBlockExposeEvent(traceData: Map<String, String?>) {
        buryExposeEvent(0, traceData)
    }

    override fun getAdSourcesBeanData(): HBAdSourcesBean? {
        return adSourcesBean
    }

    /**
     * The observer compares this tag with each bean's impid.
     */
    override fun setAdUnitIdTag(adUnitId: String?) {
        tag = adUnitId
    }

    override fun loadAdFormTactics(tactics: Tactics, any: Any?) {
        viewModel.loadAd(getAdUnitId(), any, tactics, this)
    }

    override fun loadAdFormTactics(tactics: Tactics, any: Any?, partnerData: HBAdSourcesBean?) {
        viewModel.loadAd(getAdUnitId(), any, tactics, this, partnerData)
    }

    /**
     * One listener serves both the insert-specific callbacks and the base class's click callback.
     */
    fun setOnAdInsertEventListener(onAdInsertEventListener: AdInsertEventListener?): HBInsertAdView {
        adInsertEventListener = onAdInsertEventListener
        setOnAdClickListener(onAdInsertEventListener)
        return this
    }

    override fun onDestroy() {
        viewModel.adsSourcesBean.removeObserver(observer)
        super.onDestroy()
    }

    /**
     * Each failure is reported to the listener and the base class, then onDestroy detaches the
     * observer so no later bean is handled.
     */
    override fun onExceptionListener(exceptionCode: Int, message: String, extra: HashMap<String, String>?) {
        adInsertEventListener?.onAdFailedToLoad(exceptionCode, message)
        super.onExceptionListener(exceptionCode, message, extra)
        onDestroy()
    }

    override fun onInteractiveResult(adapter: IAdsResponseAdapter) {
        super.onInteractiveResult(adapter)
        adInsertEventListener?.onAdInteractiveResult(adapter)
    }

    override fun processAllDetele() {
        iDialog?.dismiss()
    }

    override fun removeAdCardItem(adCreativeBean: HBAdCreativeBean?) {
        // 如果不能删除数据，就直接消失
        if (!removeItem(adCreativeBean)) {
            processAllDetele()
        }
    }

    /**
     * Always reports that nothing was removed.
     */
    override fun removeItem(adCreativeBean: HBAdCreativeBean?): Boolean {
        return false
    }

    override fun feedbackBtnClick() = Unit

    override fun feedbackPopDismiss() = Unit

    /**
     * Preprocessing trims the bean to its first creative and, when that creative has an image URL,
     * delivers the bean only after the image has downloaded.
     */
    class InsertViewModel : HBAdViewModel() {

        override suspend fun pretreatmentData(
            adSourceBean: HBAdSourcesBean,
            success: (bean: HBAdSourcesBean) -> Unit,
            error: (code: Int, msg: String) -> Unit
        ) {
            val creative = adSourceBean.creative
            if (creative.isNullOrEmpty()) {
                error?.invoke(1, "接口返回数据为空")
                return
            }
            val adCreativeBean = creative[0]
            val imageUrl = adCreativeBean.modeSegment?.image?.url
            if (imageUrl.isNullOrEmpty()) {
                // With no image there is nothing to preload, so the trimmed bean is delivered at
                // once.
                success.invoke(adSourceBean.apply {
                    this.creative = arrayListOf(adCreativeBean)
                })
                return
            }
            // The local name comes from abs of the URL's hash code; abs(Int.MIN_VALUE) stays
            // negative, so that one hash gives a name with a minus sign.
            val isDownloaded = HBDownloadManager.downloadFile(imageUrl, abs(imageUrl.hashCode()).toString())
            if (isDownloaded) {
                success.invoke(adSourceBean.apply {
                    this.creative = arrayListOf(adCreativeBean)
                })
            } else {
                // A failed download reports code 5 and the bean is never delivered.
                error?.invoke(5, "图片预加载失败")
            }
        }
    }
}
