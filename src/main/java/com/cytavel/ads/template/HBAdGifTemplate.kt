package com.cytavel.ads.template

import android.content.Context
import android.util.AttributeSet
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.template.type.TemplateType

/**
 * GIF动图模板：[TemplateBean]中image的url指向动图；绑定与图片模板相同（优先本地下载文件），
 * 加载器的视图目标在设置动图后即循环播放。
 */
class HBAdGifTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HBAdImageTemplate(context, attrs, defStyleAttr) {

    init {
        setTemplateType(TemplateType(TemplateType.TEMP_GIF))
    }
}
