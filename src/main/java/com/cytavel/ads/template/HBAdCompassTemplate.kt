package com.cytavel.ads.template

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.template.ITemplate.InsertClickListener
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType

/**
 * 指南针模板：展示[TemplateBean]的标题（segment 的 main_title）；没有标题时通知加载失败。
 */
class HBAdCompassTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    private var templateType: TemplateType = TemplateType(TemplateType.TEMP_COMPASS)
    private var listener: InsertClickListener? = null
    private val titleView = AppCompatTextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(Color.parseColor("#333333"))
    }

    init {
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    override fun bindingData(templateBean: TemplateBean?) {
        val title = templateBean?.title
        titleView.text = title
        if (title.isNullOrEmpty()) {
            onTemplateLoadFailed("title is null")
            return
        }
        onTemplateLoadSuccess()
    }

    override fun getView(): View {
        return this
    }

    override fun setInsertCLickListener(insertClickListener: InsertClickListener?) {
        this.listener = insertClickListener
    }
}
