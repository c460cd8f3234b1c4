package com.cytavel.ads.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cytavel.ads.base.ImageLoadListener
import com.cytavel.ads.base.view.RatioImageView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.ext.invisible
import com.cytavel.ads.ext.visible
import com.cytavel.ads.template.ITemplate.InsertClickListener
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.FileUtils
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.hello.pet.R
import kotlin.math.abs

/**
 * GIF动图模板：[TemplateBean]中image的url指向动图，加载后循环播放。
 */
class HBAdGifTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    private var imageLoadListener: ImageLoadListener? = null
    private var templateType: TemplateType = TemplateType(TemplateType.TEMP_GIF)
    private var listener: InsertClickListener? = null
    private val imageView = RatioImageView(context)

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    /**
     * 动图地址为空时隐藏并通知加载失败；否则优先播放已下载的本地文件。
     */
    override fun bindingData(templateBean: TemplateBean?) {
        val imageUrl = templateBean?.image?.url
        if (imageUrl.isNullOrEmpty()) {
            imageLoadListener?.fail("url is null")
            imageView.invisible()
            onTemplateLoadFailed("url is null")
            return
        }
        imageView.visible()
        val localFilePath = FileUtils.getAbsoluteFileName(abs(imageUrl.hashCode()).toString())
        val imageStrategy = ImageStrategy.Builder()
            .withPlaceholderRes(R.drawable.hb_ad_icon_image_default)
            .withErrorRes(R.drawable.hb_ad_icon_image_default)
            .build()
        // The loader's view target starts an animated drawable once it is set.
        ImageLoaderManager.loadImageWithCallbacks(
            ImageRequestStrategy.Builder2(
                if (localFilePath.isNullOrEmpty()) imageUrl else localFilePath,
                imageStrategy
            ).build(),
            imageView,
            onLoadFailed = {
                imageLoadListener?.fail("动图加载失败")
            },
            onResourceReady = {
                imageLoadListener?.success()
            }
        )
        onTemplateLoadSuccess()
    }

    override fun getView(): View {
        return this
    }

    fun setImageLoadListener(imageLoadListener: ImageLoadListener?) {
        this.imageLoadListener = imageLoadListener
    }

    override fun setInsertCLickListener(insertClickListener: InsertClickListener?) {
        this.listener = insertClickListener
    }
}
