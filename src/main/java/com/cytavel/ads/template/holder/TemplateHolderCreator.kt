/*
 * Turns ad creative data into ready templates by fetching a template from the HBAdTemplateManager,
 * by templateId or by item type, and wiring into it the listeners, impression id and click
 * handlers stored on this creator. Setters fill that shared state first, and each bind call reads
 * it at that moment, so later setter calls reach only templates bound afterwards. bindTemplateData
 * also fills the creative's tracker and binds its modeSegment. It then adds the feedback view and
 * the recommend tag, based on the ext of the feedback interface's ad source.
 */
package com.cytavel.ads.template.holder

import android.content.Context
import com.hello.pet.R
import com.cytavel.ads.base.ImageLoadListener
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.feedback.FeedbackInterface
import com.cytavel.ads.plugincore.hello.HBHelloReport
import com.cytavel.ads.template.HBAdGifTemplate
import com.cytavel.ads.template.HBAdImageTemplate
import com.cytavel.ads.template.HBAdLottieAnimationTemplate
import com.cytavel.ads.template.IOnTemplateDataChangedListener
import com.cytavel.ads.template.IOnTemplateInteractiveListener
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.manager.HBAdTemplateManager
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ui.widget.HMUIToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TemplateHolderCreator(var templateManager: HBAdTemplateManager) : HolderCreator {

    private var mIOnTemplateDataChangedListener: IOnTemplateDataChangedListener? = null
    /**
     * Read only for its impid, which bindTemplateData passes to each template; when this is null,
     * the template gets a null impid.
     */
    private var adSourcesBean: HBAdSourcesBean? = null
    private var mIOnTemplateLoadListener: ITemplate.IOnTemplateLoadListener? = null
    private var mOnTemplateInteractiveListener: IOnTemplateInteractiveListener? = null
    /**
     * Keyed by templateId; a null map or a missing key gives the template a null insert click
     * listener.
     */
    private var clickListenerMap: HashMap<String, ITemplate.InsertClickListener>? = null

    override fun createTemplate(
        context: Context,
        index: Int,
        any: Any,
        feedbackInterface: FeedbackInterface?,
        adContainerHandler: IOnAdContainerHandler?
    ): ITemplate? {
        // Throws ClassCastException if the item is not an HBAdCreativeBean; a null templateId or
        // an unknown template returns null without binding anything.
        val creativeBean = any as HBAdCreativeBean
        val template = templateManager.getTemplate(context, creativeBean.templateId ?: return null)
        template ?: return null
        bindTemplateData(context, template, creativeBean, index, feedbackInterface, adContainerHandler)
        return template
    }

    override fun createTemplateWithItemViewType(context: Context, itemType: Int): ITemplate? {
        return templateManager.getTemplateByItemType(context, itemType)
    }

    override fun bindTemplateData(
        context: Context,
        template: ITemplate,
        data: HBAdCreativeBean,
        position: Int,
        feedbackInterface: FeedbackInterface?,
        adContainerHandler: IOnAdContainerHandler?
    ) {
        // Listeners, the impression id and, for a BaseTemplate, the creative are all set before
        // bindingData, so they are already in place when the data is bound.
        template.setOnTemplateDataChangedListener(mIOnTemplateDataChangedListener)
        template.setOnOnAdContainerHandler(adContainerHandler)
        template.bindImpid(adSourcesBean?.impid)
        template.setInsertCLickListener(clickListenerMap?.get(data.templateId))
        template.setOnTemplateInteractiveListener(mOnTemplateInteractiveListener)
        if (template is BaseTemplate) {
            template.creativeBean = data
            template.setOnTemplateLoadListener(mIOnTemplateLoadListener)
        }
        // The tracker gets the source-level ext from the feedback interface (null when there is no
        // interface) together with the list position.
        data.fillTracker(
            adSourcesExt = feedbackInterface?.getAdSourcesBeanData()?.ext,
            position = position
        )
        template.bindingData(data.modeSegment)
        processFeedBack(context, feedbackInterface, data, template)
        processRecommendTag(feedbackInterface, data, template)
    }

    /**
     * 申诉处理
     */
    private fun processFeedBack(
        context: Context,
        feedbackInterface: FeedbackInterface?,
        adCreativeBean: HBAdCreativeBean,
        template: ITemplate?
    ) {
        // Feedback is shown only when both the ad source ext and the creative ext have
        // openFeedback set to true and the source lists at least one feedback type.
        if (feedbackInterface?.getAdSourcesBeanData()?.ext?.openFeedback == true
            && adCreativeBean.ext?.openFeedback == true) {
            val ext = feedbackInterface.getAdSourcesBeanData()?.ext
            if (ext?.feedbackTypes.isNullOrEmpty())
                return
            // Source slotType 9 maps to 2, and any other value, including null, maps to 1; for
            // example, slotType 3 gives 1.
            val slotType = if (ext?.slotType == 9) 2 else 1
            template?.processFeedbackView(slotType, ext?.feedbackTypes)
            template?.setFeedbackClickListener(object : ITemplate.FeedbackClickListener {
                override fun feedbackItemClick(value: Int) {
                    HBHelloReport.reportFeedbackClick(value, adCreativeBean)
                    // UI work runs on the main dispatcher in GlobalScope, so it is not tied to the
                    // template's lifetime. When removeItem returns false, processAllDetele is
                    // called instead, and the toast is shown in either case.
                    GlobalScope.launch(Dispatchers.Main) {
                        if (feedbackInterface.removeItem(adCreativeBean).not()) {
                            feedbackInterface.processAllDetele()
                        }
                        HMUIToast.toast(context, context.getString(R.string.hb_ad_feedback_recieve))
                    }
                }

                override fun feedbackBtnClick() {
                    HBHelloReport.reportBtnClick(adCreativeBean)
                    GlobalScope.launch(Dispatchers.Main) {
                        feedbackInterface?.feedbackBtnClick()
                    }
                }

                override fun onFeedbackPopDismiss() {
                    GlobalScope.launch(Dispatchers.Main) {
                        feedbackInterface.feedbackPopDismiss()
                    }
                }
            })
        }
    }

    private fun processRecommendTag(
        feedbackInterface: FeedbackInterface?,
        adCreativeBean: HBAdCreativeBean,
        template: ITemplate?
    ) {
        // Runs whenever the source ext exists, regardless of openFeedback. The boolean passed is
        // true only for slotType 9, and recommendText may be null.
        if (feedbackInterface?.getAdSourcesBeanData()?.ext != null && template!=null) {
            val slotType = if (feedbackInterface.getAdSourcesBeanData()?.ext?.slotType == 9) 2 else 1
            template.processRecommendTag(slotType==2,adCreativeBean.ext?.recommendText)
        }
    }

    fun setOnTemplateDataChangedListener(listener: IOnTemplateDataChangedListener) {
        mIOnTemplateDataChangedListener = listener
    }

    /**
     * These builder-style setters return this so calls can be chained;
     * setOnTemplateDataChangedListener and setTemplateClickListenerMap do not return it.
     */
    fun setAdSourceBean(adSourcesBean: HBAdSourcesBean?): TemplateHolderCreator {
        this.adSourcesBean = adSourcesBean
        return this
    }

    fun setOnTemplateLoadListener(listener: ITemplate.IOnTemplateLoadListener): TemplateHolderCreator {
        this.mIOnTemplateLoadListener = listener
        return this
    }

    fun setOnTemplateInteractiveListener(listener: IOnTemplateInteractiveListener): TemplateHolderCreator {
        mOnTemplateInteractiveListener = listener
        return this
    }

    /**
     * A lighter build path that sets only the insert click listener, the data-changed listener
     * and, for image, GIF and Lottie templates, the image load listener. It adds no impression id,
     * tracker, feedback or recommend tag. Unlike bindTemplateData, it assigns creativeBean after
     * bindingData.
     */
    fun createTemplateWithListener(context: Context,
                                   index: Int,
                                   any: Any,
                                   imageLoadListener: ImageLoadListener?): ITemplate? {
        val creativeBean = any as HBAdCreativeBean
        val template = templateManager.getTemplate(context, creativeBean.templateId ?: return null)
        template ?: return null
        template.setInsertCLickListener(clickListenerMap?.get(creativeBean.templateId))
        if (template is HBAdImageTemplate) {
            template.setImageLoadListener(imageLoadListener)
        }
        if (template is HBAdGifTemplate) {
            template.setImageLoadListener(imageLoadListener)
        }
        if (template is HBAdLottieAnimationTemplate) {
            template.setImageLoadListener(imageLoadListener)
        }
        template.setOnTemplateDataChangedListener(mIOnTemplateDataChangedListener)
        template.bindingData(creativeBean.modeSegment)
        if (template is BaseTemplate) {
            template.creativeBean = creativeBean
        }
        return template
    }

    /**
     * Replaces any earlier map; lookups by templateId happen at bind time.
     */
    fun setTemplateClickListenerMap(listener: HashMap<String, ITemplate.InsertClickListener>) {
        this.clickListenerMap = listener
    }
}
