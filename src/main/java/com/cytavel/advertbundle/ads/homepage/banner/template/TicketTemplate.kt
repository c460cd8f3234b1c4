/*
 * Shows a home-page banner ad made of one image, a title and a subtitle. The layout is inflated
 * into this view at construction, and bindingData later fills it by converting the template's
 * segment into a TicketBean through JSON. The template type starts as the TICKET_TEMPLATE key and
 * can be replaced through setTemplateType, while the click and corner hooks do nothing.
 */
package com.cytavel.advertbundle.ads.homepage.banner.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.ads.base.view.RatioImageView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.provider.HBItemRoudHelper
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.advertbundle.ads.homepage.banner.model.entity.TicketBean
import com.cytavel.imageloader.loadImageUrl

class TicketTemplate @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Type key given to every new instance in init.
         */
        const val TICKET_TEMPLATE = "temp_ai_text"
    }

    // 模板类型
    private var templateType: TemplateType

    /**
     * Inflation has to come first, because bindingData looks the child views up by id inside this
     * view.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.ad_view_home_page_ticket_template, this)

        // 初始化模板类型
        templateType = TemplateType(TICKET_TEMPLATE)
    }

    override fun bindingData(templateBean: TemplateBean?) {
        // Serializing segment and parsing it back turns whatever object it holds into a
        // TicketBean; when the parse yields null, the views keep their previous content.
        val toJson = JsonUtils.toJson(templateBean?.segment)
        val fromJson = JsonUtils.fromJson(toJson, TicketBean::class.java)
        fromJson?.let {
            findViewById<RatioImageView>(R.id.imageIv).loadImageUrl(it.img)
            findViewById<TextView>(R.id.titleTv).text = it.main_title
            findViewById<TextView>(R.id.titleTv).setTextColor(it.getMainColor())
            findViewById<TextView>(R.id.subTitleTv).text = it.second_title
            findViewById<TextView>(R.id.subTitleTv).setTextColor(it.getSubColor())
        }
    }

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    override fun getView(): View {
        return this
    }

    override fun setInsertCLickListener(insertClickListener: ITemplate.InsertClickListener?) {
    }

    override fun setItemRoundCorner(itemRoudHelper: HBItemRoudHelper?) {
    }
}
