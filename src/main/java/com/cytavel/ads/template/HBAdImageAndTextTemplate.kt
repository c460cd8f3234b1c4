/*
 * Shows an ad as a title, a description and an image stacked in one inflated layout, filled from a
 * TemplateBean. bindingData stores the bean and shows or hides each text view depending on whether
 * its string is empty. It then starts the image load from a cached file path or from the raw URL,
 * and reports template success in every case, even when the URL is empty. Later, onSizeChanged
 * reads the stored bean's image width and height and sizes the image view to fit below the two
 * text views. The load listener is only ever told of a failure, and only when the URL is empty.
 */
package com.cytavel.ads.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.hello.pet.R
import com.cytavel.ads.base.ImageLoadListener
import com.cytavel.ads.base.view.RatioImageView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.ext.getDp2px
import com.cytavel.ads.ext.gone
import com.cytavel.ads.ext.invisible
import com.cytavel.ads.ext.visible
import com.cytavel.ads.template.ITemplate.InsertClickListener
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.FileUtils
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.loadImageWithRequest
import kotlin.math.abs

/**
 * @Description 图文信息流模板
 * 通过[templateBean]中image拿到url！
 */
class HBAdImageAndTextTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    init {
        // Inflating with no parent means the root's XML layout params are not applied, so the next
        // statement supplies them before the view is added.
        val templateView = LayoutInflater.from(context).inflate(R.layout.hb_ad_temp_text_image, null)
        templateView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        addView(templateView)
    }

    /**
     * 图片加载回调
     */
    private var imageLoadListener: ImageLoadListener? = null
    private var templateType: TemplateType = TemplateType("temp_img_text")
    /**
     * Kept from the last bindingData call so onSizeChanged can read the image dimensions; binding
     * alone never resizes the image.
     */
    private var templateBean: TemplateBean? = null
    private var listener: InsertClickListener? = null

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    /**
     * 绑定标题、描述和图片；标题或描述为空时隐藏，图片地址为空时隐藏图片。
     */
    @SuppressLint("SetTextI18n")
    override fun bindingData(templateBean: TemplateBean?) {
        this.templateBean = templateBean
        try {
            val title = templateBean?.title
            if (title.isNullOrEmpty()) {
                findViewById<AppCompatTextView>(R.id.titleTextViewAds).gone()
            } else {
                findViewById<AppCompatTextView>(R.id.titleTextViewAds).visible()
            }
            // The text is set even when the view is hidden, so an empty title also clears old text
            // from a reused view.
            findViewById<AppCompatTextView>(R.id.titleTextViewAds).text = title

            val desc = templateBean?.desc
            if (desc.isNullOrEmpty()) {
                findViewById<AppCompatTextView>(R.id.descTextViewAds).gone()
            } else {
                findViewById<AppCompatTextView>(R.id.descTextViewAds).visible()
            }
            findViewById<AppCompatTextView>(R.id.descTextViewAds).text = desc

            val imageUrl = templateBean?.image?.url
            if (imageUrl.isNullOrEmpty()) {
                imageLoadListener?.fail("url is null")
                findViewById<RatioImageView>(R.id.imageViewAds).invisible()
                // Returning here still runs the finally block, so an empty URL is reported as a
                // template success while the image view stays hidden.
                return
            } else {
                findViewById<RatioImageView>(R.id.imageViewAds).visible()
            }
            //优先使用本地缓存文件，没有则使用网络地址
            var localFilePath = FileUtils.getAbsoluteFileName(abs(imageUrl.hashCode()).toString())
            // The cache name is the absolute hash code of the URL; when the lookup yields a null
            // or empty path, the URL itself is loaded.
            if (localFilePath.isNullOrEmpty()) {
                localFilePath = imageUrl
            }
            val imageStrategy = ImageStrategy.Builder()
                .withPlaceholderRes(R.drawable.hb_ad_icon_image_default)
                .withErrorRes(R.drawable.hb_ad_icon_image_default)
                .build()
            findViewById<RatioImageView>(R.id.imageViewAds).loadImageWithRequest(
                ImageRequestStrategy.Builder2(localFilePath, imageStrategy).build()
            )
        } finally {
            //无论结果如何都通知模板加载完成
            onTemplateLoadSuccess()
        }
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

    // 重写 onSizeChanged 方法
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val templateBean = this.templateBean
        val image = templateBean?.image
        if (image == null) {
            return
        }
        // The bean's image sizes are halved and then passed to getDp2px; for example, a 600×400
        // image asks for 300×200 before conversion.
        val imagew = getDp2px(image.width / 2F)
        val imageh = getDp2px(image.height / 2F)
        // The fit test below uses measuredWidth and measuredHeight rather than w and h; h only
        // confirms that the view has some height.
        if (imagew > 0 && h > 0) {
            val titleH = findViewById<AppCompatTextView>(R.id.titleTextViewAds).measuredHeight
            val desH = findViewById<AppCompatTextView>(R.id.descTextViewAds).measuredHeight
            val imageLayoutParams = findViewById<RatioImageView>(R.id.imageViewAds).layoutParams
            // This is the room left for the image below the texts; for example, measuredHeight 500
            // with a title of 60 and a description of 40 leaves 400.
            val imageViewMaxH = this.measuredHeight - titleH - desH
            // Worked case for the else branch: a converted 800×600 image with 400 of room becomes
            // width 800/600*400 = 533 and height 400, which keeps the aspect ratio.
            if (imageh <= imageViewMaxH && imagew <= this.measuredWidth) {
                // 固定宽度
                imageLayoutParams.width = imagew.toInt()
                // 固定高度
                imageLayoutParams.height = imageh.toInt()
            } else {
                // 按比例缩放到最大高度
                imageLayoutParams.width = (imagew / imageh * imageViewMaxH).toInt()
                // 固定高度
                imageLayoutParams.height = imageViewMaxH
            }
            // Reassigning layoutParams requests a new layout so the changed size takes effect.
            findViewById<RatioImageView>(R.id.imageViewAds).layoutParams = imageLayoutParams
        }
    }

}
