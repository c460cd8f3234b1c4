/*
 * An ad template view that inflates a text layout, shows a coloured multi-run title on a
 * background colour, and loads optional left and right float images. bindingData converts the
 * template's segment through JSON into TextBean, applies the colour and title, and stores the
 * image URLs and the size settings found in ext. The images are not loaded there:
 * processImageSize, run from onSizeChanged, sizes and loads them. The images therefore appear only
 * if processImageSize runs after bindingData has stored the URLs.
 */
package com.cytavel.ads.template

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.hello.pet.R
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.ext.getDp2px
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.FileUtils
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.bundlelibrary.util.spannablestring.SpannableStringUtil
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import java.io.Serializable

class HBAdTextTemplate @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseTemplate(context, attrs, defStyleAttr) {
    override fun setInsertCLickListener(insertClickListener: ITemplate.InsertClickListener?) {

    }

    /**
     * Taken from buoy_left_img and buoy_right_img; a null or empty value means that side is never
     * loaded.
     */
    private var leftImageUlr: String? = null
    private var rightImageUlr: String? = null

    /**
     * Set to temp_text in init, so getTemplateType returns a value even if setTemplateType is
     * never called.
     */
    private lateinit var templateType: TemplateType

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    init {
        // The layout is inflated without a parent, so its root layout params are dropped; the next
        // line replaces them with match-parent (-1, -1) centred params.
        val view = LayoutInflater.from(context).inflate(R.layout.hb_ad_temp_text, null)
        view.layoutParams = FrameLayout.LayoutParams(-1, -1, Gravity.CENTER)
        addView(view)
        templateType = TemplateType("temp_text")
    }

    /**
     * Sizes used for the last image load on each side; -1 means nothing has loaded yet, so the
     * first processImageSize call always differs.
     */
    private var orgLeftWidth = -1
    private var orgLeftHeight = -1
    private var orgRightWidth = -1
    private var orgRightHeight = -1
    /**
     * Stays null until bindingData parses ext; while it is null both sides keep a size of 0.
     */
    private var floatImgSizeBean: FloatImgSize? = null
    override fun bindingData(templateBean: TemplateBean?) {
        try {
            // The segment is copied into TextBean by serializing it and parsing it back. A null
            // result returns early, yet the finally block still reports the load as successful.
            val adBean = JsonUtils.fromJson(JsonUtils.toJson(templateBean?.segment), TextBean::class.java)
                    ?: return
            var mainTitleList: List<TextStyleBean>? = null
            // main_title is itself a JSON string holding a list of styled runs; a parse failure is
            // swallowed and the title text is left untouched.
            try {
                mainTitleList = JsonUtils.fromJson<List<TextStyleBean>>(adBean.main_title, object : TypeToken<List<TextStyleBean>>() {}.type)
            } catch (e: Exception) {
            }
            // Missing colour falls back to white; a malformed colour string makes Color.parseColor
            // throw, which leaves this method after the finally block runs.
            setBackgroundColor(Color.parseColor(adBean.color_bottom
                    ?: "#ffffff"))
            if (mainTitleList != null && mainTitleList.isNotEmpty()) {
                val builder = SpannableStringUtil.getBuilder("")
                mainTitleList.forEach {
                    // Runs with null or empty text are skipped. For example,
                    // [{"text":"Hi","color":"#ff0000"},{"text":""}] yields a red "Hi", and a run
                    // without a colour is drawn in #333333.
                    if (it.text.isNullOrEmpty()) {
                        return@forEach
                    }
                    builder.append(it.text!!).setForegroundColor(Color.parseColor(it.color ?: "#333333"))
                }
                findViewById<TextView>(R.id.adTvTitle).text = builder.create()
            }
            leftImageUlr = adBean.buoy_left_img
            rightImageUlr = adBean.buoy_right_img
            // ext is converted to FloatImgSize the same way; any failure leaves null, which means
            // no explicit image sizing.
            floatImgSizeBean = try {
                JsonUtils.fromJson(JsonUtils.toJson(adBean.ext), FloatImgSize::class.java)
            } catch (e: Exception) {
                null
            }
        } finally {
            onTemplateLoadSuccess()
        }
    }

    override fun getView() = this

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        processImageSize()
    }

    /**
     * Each configured dimension is halved before getDp2px, so buoy_left_img_w 120 and h 80 pass
     * 60f and 40f. Both width and height must be above -1, otherwise that side keeps size 0.
     */
    fun processImageSize() {
        var leftWidth = 0
        var leftHeight = 0
        var rightWidth = 0
        var rightHeight = 0
        floatImgSizeBean?.apply {
            if (this.buoy_left_img_h > -1 && this.buoy_left_img_w > -1) {
                val width = (this.buoy_left_img_w / 2f).getDp2px()
                val height = (this.buoy_left_img_h / 2f).getDp2px()
                leftWidth = width.toInt()
                leftHeight = height.toInt()
                if (leftWidth != orgLeftWidth || leftHeight != orgLeftHeight) {
                    findViewById<ImageView>(R.id.adIvLeftImg).layoutParams.width = leftWidth
                    findViewById<ImageView>(R.id.adIvLeftImg).layoutParams.height = leftHeight
                }
            }

            if (this.buoy_right_img_h > -1 && this.buoy_right_img_w > -1) {
                val width = (this.buoy_right_img_w / 2f).getDp2px()
                val height = (this.buoy_right_img_h / 2f).getDp2px()
                rightWidth = width.toInt()
                rightHeight = height.toInt()
                if (rightWidth != orgRightWidth || rightHeight != orgRightHeight) {
                    findViewById<ImageView>(R.id.adIvRightImg).layoutParams.width = rightWidth
                    findViewById<ImageView>(R.id.adIvRightImg).layoutParams.height = rightHeight
                }
            }
        }

        // The image only loads when its size differs from the last load, so a relayout with
        // unchanged sizes does not reload; the recorded sizes start at -1, so the first call loads
        // even when no size is configured and both stay 0.
        if (!leftImageUlr.isNullOrEmpty() && (leftWidth != orgLeftWidth || leftHeight != orgLeftHeight)) {
            // The cache file name comes from the absolute hash of the URL; for Int.MIN_VALUE
            // Math.abs stays negative, so the name keeps its minus sign.
            val absoluteFileName = FileUtils.getAbsoluteFileName(Math.abs(leftImageUlr.hashCode()).toString())
            val strategyDynamic = ImageStrategy.Builder()
                .withPlaceholderRes(R.drawable.hb_ad_icon_image_default)
                .withErrorRes(R.drawable.hb_ad_icon_image_default).build()
            // A non-empty local file name is loaded in place of the remote URL.
            val actualUrl = if (absoluteFileName.isNullOrEmpty()) leftImageUlr else absoluteFileName
            val requestStrategy = ImageRequestStrategy.Builder2(actualUrl, strategyDynamic).build()
            // The same default icon serves as placeholder and error image; a failed load hides the
            // view, and a successful one shows it again.
            ImageLoaderManager.loadImageWithCallbacks(
                requestStrategy, findViewById<ImageView>(R.id.adIvLeftImg),
                onLoadFailed = {
                    findViewById<ImageView>(R.id.adIvLeftImg).visibility = View.GONE
                },
                onResourceReady = {
                    findViewById<ImageView>(R.id.adIvLeftImg).visibility = View.VISIBLE
                }
            )
            // Recorded as soon as the request starts, so a failed load is not retried until the
            // size changes.
            orgLeftWidth = leftWidth
            orgLeftHeight = leftHeight
        }
        // Same flow as the left image, using the right-hand URL, sizes and view.
        if (!rightImageUlr.isNullOrEmpty() && (rightWidth != orgRightWidth || rightHeight != orgRightHeight)) {
            val absoluteFileName = FileUtils.getAbsoluteFileName(Math.abs(rightImageUlr.hashCode()).toString())
            val strategyDynamic = ImageStrategy.Builder()
                .withPlaceholderRes(R.drawable.hb_ad_icon_image_default)
                .withErrorRes(R.drawable.hb_ad_icon_image_default).build()
            val actualUrl = if (absoluteFileName.isNullOrEmpty()) rightImageUlr else absoluteFileName
            val requestStrategy = ImageRequestStrategy.Builder2(actualUrl, strategyDynamic).build()
            ImageLoaderManager.loadImageWithCallbacks(
                requestStrategy, findViewById<ImageView>(R.id.adIvRightImg),
                onLoadFailed = {
                    findViewById<ImageView>(R.id.adIvRightImg).visibility = View.GONE
                },
                onResourceReady = {
                    findViewById<ImageView>(R.id.adIvRightImg).visibility = View.VISIBLE
                }
            )
            orgRightWidth = rightWidth
            orgRightHeight = rightHeight
        }
    }

    /**
     * Property names match the snake_case keys that the JSON conversion maps by name.
     */
    data class TextBean(
            var color_bottom: String? = null,
            var buoy_left_img: String? = null,
            var buoy_right_img: String? = null,
            var main_title: String? = null,
            var ext: Model? = null
    ) : Serializable

    /**
     * A -1 default marks a dimension as absent, which skips sizing for that side.
     */
    data class FloatImgSize(
            var buoy_left_img_w: Int = -1,
            var buoy_left_img_h: Int = -1,
            var buoy_right_img_w: Int = -1,
            var buoy_right_img_h: Int = -1
    ) : Serializable

    /**
     * One run of the title: its text and its colour string for Color.parseColor.
     */
    data class TextStyleBean(
            var text: String? = null,
            var color: String? = null
    ) : Serializable
}
