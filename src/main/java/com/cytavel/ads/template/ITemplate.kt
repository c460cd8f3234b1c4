/*
 * Defines what every ad template view provides: binding data, its root view, its type, and
 * listener setters for clicks, feedback, interaction, container handling and data changes. Callers
 * bind data and attach listeners; implementations may ignore listeners they do not support.
 */
package com.cytavel.ads.template

import android.view.View
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.widget.IOnAdContainerHandler
import com.cytavel.ads.widget.IOnTemplateClickListener
import java.util.HashMap

interface ITemplate {

    /**
     * A null bean is allowed by the signature; handling it is left to the implementation.
     */
    fun bindingData(templateBean: TemplateBean?)

    fun getView(): View

    fun setInsertCLickListener(insertClickListener: InsertClickListener?)

    fun setOnOnTemplateClickListener(listener: IOnTemplateClickListener?)

    fun setFeedbackClickListener(feedClickListener: FeedbackClickListener?)

    fun setOnTemplateInteractiveListener(listener: IOnTemplateInteractiveListener?)

    fun setOnOnAdContainerHandler(handler: IOnAdContainerHandler?)

    fun setOnTemplateDataChangedListener(listener: IOnTemplateDataChangedListener?)

    fun bindImpid(impid: String?)

    fun getTemplateType(): TemplateType

    fun setTemplateType(templateType: TemplateType)

    fun processFeedbackView(feedbackType: Int, feedbackList: List<HBAdSourcesBean.AdFeedbackBean>?)

    fun processRecommendTag(isInsert: Boolean, showTxt: String?)

    fun setItemRoundCorner(itemRoudHelper: HBItemRoudHelper?)

    interface InsertClickListener {
        // The extra payload defaults to null, so callers can pass just the view.
        fun onClick(view: View?, any: Any? = null)
    }

    /**
     * Callbacks for the feedback popup: item selection by value, button tap and dismissal.
     */
    interface FeedbackClickListener {

        fun feedbackItemClick(value: Int)

        fun feedbackBtnClick()

        fun onFeedbackPopDismiss()
    }

    /**
     * Reports whether a template finished loading; failures carry a code, a message and optional
     * string extras that default to null.
     */
    interface IOnTemplateLoadListener {

        fun onTemplateLoadSuccess(template: ITemplate)

        fun onTemplateLoadFailed(
            code: Int,
            message: String?, extra: HashMap<String, String>? = null
        )

    }

}
