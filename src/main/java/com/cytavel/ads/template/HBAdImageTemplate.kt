/*
 * Shows an ad as a single image that fills the view, loaded from a TemplateBean's image URL. If
 * the URL is empty, bindingData reports failure to both the load listener and the template.
 * Otherwise it starts the load and reports template success at once, while the listener hears
 * success or failure later from the loader callbacks.
 */
package com.cytavel.ads.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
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
 * 图片信息流模板
 * 通过[templateBean]中image拿到url！
 */
open class HBAdImageTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    /**
     * 图片加载回调
     */
    private var imageLoadListener: ImageLoadListener? = null
    private var templateType: TemplateType = TemplateType("temp_img")
    private var listener: InsertClickListener? = null
    /**
     * Built as a RatioImageView but typed as AppCompatImageView; it is created here, before the
     * init block that adds it.
     */
    private val imageView: AppCompatImageView = RatioImageView(context)

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    /**
     * 图片地址为空时隐藏图片并通知加载失败，否则加载图片。
     */
    override fun bindingData(templateBean: TemplateBean?) {
        val imageUrl = templateBean?.image?.url
        if (imageUrl.isNullOrEmpty()) {
            imageLoadListener?.fail("url is null")
            imageView.invisible()
            // Unlike the image-and-text template, an empty URL here ends in onTemplateLoadFailed
            // rather than success.
            onTemplateLoadFailed("url is null")
            return
        } else {
            imageView.visible()
        }
        //优先使用本地缓存文件，没有则使用网络地址
        var localFilePath = FileUtils.getAbsoluteFileName(abs(imageUrl.hashCode()).toString())
        // Same cache rule as before: a local file named after the URL's absolute hash code is
        // preferred, and otherwise the URL is loaded.
        if (localFilePath.isNullOrEmpty()) {
            localFilePath = imageUrl
        }
        val imageStrategy = ImageStrategy.Builder()
            .withPlaceholderRes(R.drawable.hb_ad_icon_image_default)
            .withErrorRes(R.drawable.hb_ad_icon_image_default)
            .build()
        // The callbacks read imageLoadListener when they fire, so they use whatever listener is
        // set at that moment, not the one present at binding time.
        ImageLoaderManager.loadImageWithCallbacks(
            ImageRequestStrategy.Builder2(
                localFilePath,
                imageStrategy
            ).build(),
            imageView,
            onLoadFailed = {
                imageLoadListener?.fail("图片加载失败")
            },
            onResourceReady = {
                imageLoadListener?.success()
            }
        )
        //通知模板加载完成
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

    /**
     * Placed after the property declarations because Kotlin runs initializers in declaration
     * order, so imageView already exists when it is added at full size.
     */
    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

}
