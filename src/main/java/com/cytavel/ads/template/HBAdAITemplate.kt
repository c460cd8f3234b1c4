package com.cytavel.ads.template

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.cytavel.ads.base.view.RatioImageView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.visible
import com.cytavel.ads.template.ITemplate.InsertClickListener
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.imageloader.loadImageUrl

/**
 * AI 模板：segment 里的图片（img）、主标题（main_title）和副标题（second_title）及其颜色，
 * 与首页 temp_ai_text 卡片的字段相同。
 */
class HBAdAITemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    private var templateType: TemplateType = TemplateType(TemplateType.TEMP_AI)
    private var listener: InsertClickListener? = null
    private val imageView = RatioImageView(context)
    private val titleView = textView()
    private val subTitleView = textView()

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        texts.addView(titleView)
        texts.addView(subTitleView)
        content.addView(imageView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        content.addView(texts, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun textView() = AppCompatTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    override fun bindingData(templateBean: TemplateBean?) {
        val bean = JsonUtils.fromJson(JsonUtils.toJson(templateBean?.segment), AIBean::class.java)
        if (bean == null) {
            onTemplateLoadFailed("segment is null")
            return
        }
        if (bean.img.isNullOrEmpty()) imageView.gone() else {
            imageView.visible()
            imageView.loadImageUrl(bean.img)
        }
        titleView.text = bean.main_title
        titleView.setTextColor(parseColor(bean.color_main_title))
        subTitleView.text = bean.second_title
        subTitleView.setTextColor(parseColor(bean.color_second_title))
        onTemplateLoadSuccess()
    }

    private fun parseColor(color: String?): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        Color.parseColor("#333333")
    }

    override fun getView(): View {
        return this
    }

    override fun setInsertCLickListener(insertClickListener: InsertClickListener?) {
        this.listener = insertClickListener
    }

    private data class AIBean(
        val img: String? = null,
        val main_title: String? = null,
        val second_title: String? = null,
        val color_main_title: String? = null,
        val color_second_title: String? = null
    )
}
