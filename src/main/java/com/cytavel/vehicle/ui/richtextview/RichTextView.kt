/*
 * Renders a RichTextEntity into a styled TextView. setRichText first applies view-level settings
 * such as alignment, line spacing, max lines, auto-size, ellipsize and a whole-view click. It then
 * walks richTextDetailList and builds one SpannableStringBuilder, layering color, size, typeface,
 * weight, spacing, decoration, border and click spans over each detail's range. The current style
 * lives in mutable fields: each detail's non-empty values overwrite them, and applyDefaults resets
 * them to the entity defaults after each non-empty text is appended. Images first get a one-space
 * placeholder and are filled in later by Glide, and richTextGeneration drops bitmaps that belong
 * to an earlier build. onMeasure temporarily caps DynamicLayout's shared StaticLayout line count
 * through reflection.
 */
package com.cytavel.vehicle.ui.richtextview

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.DynamicLayout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.vehicle.ui.richtextview.placeholder.PlaceHolderDrawable
import com.cytavel.vehicle.ui.richtextview.span.AlignVerticalImageSpan
import com.cytavel.vehicle.ui.richtextview.span.FakeBoldSpan
import com.cytavel.vehicle.ui.richtextview.span.RichBorderSpan
import com.cytavel.vehicle.ui.richtextview.span.RichClickableSpan
import com.cytavel.vehicle.ui.richtextview.span.RichLetterSpacingSpan
import com.cytavel.vehicle.ui.richtextview.span.RichTypefaceSpan
import java.lang.reflect.Field

/**
 * 根据RichTextEntity渲染富文本的TextView
 */
class RichTextView : AppCompatTextView {

    //记录span标记
    private var spanFlags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    /**
     * Defaults copied from the entity by loadDefaults; font sizes here and below are in sp and are
     * converted with sp2px when spans are built.
     */
    private var defaultTextFontSize = 0f
    /**
     * Auto-size bounds in sp; auto-size is turned on only when both are positive, max exceeds min
     * and a finite maxWidth is set.
     */
    private var autoTextSizeMin = 0
    private var autoTextSizeMax = 0
    /**
     * When true, appendTextSpan and appendBorderSpan add no RichClickableSpan; only
     * setTextViewAttr sets it, and it sets it only to true.
     */
    private var allClick = false
    /**
     * Current style used by the span builders: reset by applyDefaults, then overwritten by each
     * detail's non-empty or positive values; color strings go through Color.parseColor.
     */
    private var textColor = ""
    private var textBgColor = ""
    private var textFontSize = 0f
    private var textFontName = ""
    private var textFontWeight = ""
    private var defaultTextColor = ""
    private var defaultTextBgColor = ""
    private var defaultTextFontName = ""
    private var defaultTextFontWeight = ""
    /**
     * Incremented on each span build; image callbacks compare it with the value they captured to
     * ignore bitmaps from an older build.
     */
    private var richTextGeneration = 0

    /**
     * The XML-style constructors show nothing until setRichText is called.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Called before the view has a parent, so parent is null and the ConstraintLayout width
     * adjustment in setTextViewAttr is skipped.
     */
    constructor(context: Context, richTextEntity: RichTextEntity) : super(context) {
        setRichText(richTextEntity)

    }

    /**
     * clickParentId is forwarded to ClickLinkMovementMethod.obtain when a detail has a click link.
     */
    constructor(context: Context, richTextEntity: RichTextEntity, clickParentId: Int) : super(context) {
        setRichText(richTextEntity, clickParentId)
    }

    /**
     * clickAction is used for the whole-view click when the link needs a callback, and it is also
     * handed to every RichClickableSpan.
     */
    constructor(
        context: Context,
        richTextEntity: RichTextEntity,
        clickParentId: Int,
        clickAction: (String, TextClickLink) -> Unit
    ) : super(context) {
        setRichText(richTextEntity, clickParentId, clickAction)
    }

    //记录textview相关的默认属性
    private fun loadDefaults(richTextEntity: RichTextEntity) {
        richTextEntity.run {
            this@RichTextView.defaultTextColor = this@run.defaultTextColor
            this@RichTextView.defaultTextBgColor = this@run.defaultTextBgColor
            this@RichTextView.defaultTextFontSize = this@run.defaultTextFontSize
            this@RichTextView.defaultTextFontName = this@run.defaultTextFontName
            this@RichTextView.defaultTextFontWeight = this@run.defaultTextFontWeight
            // Runs after the copy so the current style starts from this entity's defaults, not
            // from values left over from the previous entity.
            applyDefaults()
        }
    }

    //重置为默认属性
    private fun applyDefaults() {
        // Called after each non-empty text append, so a detail's unset properties fall back to the
        // defaults instead of inheriting the previous detail's overrides.
        textColor = defaultTextColor
        textBgColor = defaultTextBgColor
        textFontSize = defaultTextFontSize
        textFontName = defaultTextFontName
        textFontWeight = defaultTextFontWeight
    }

    //设置textview属性
    private fun setTextViewAttr(
        richTextEntity: RichTextEntity,
        clickAction: ((String, TextClickLink) -> Unit)? = null
    ) {
        // Must run before setTextViewSpan: it stores autoTextSizeMin/Max and calls loadDefaults,
        // and the span builders read both.
        richTextEntity.run {
            //文本对齐
            textAlignment = when (this@run.textAlign) {
                // Any value other than LEFT or MIDDLE, including an unknown one, aligns to
                // TEXT_END.
                TextAlignType.LEFT.type -> {
                    TEXT_ALIGNMENT_TEXT_START
                }
                TextAlignType.MIDDLE.type -> {
                    TEXT_ALIGNMENT_CENTER
                }
                else -> {
                    TEXT_ALIGNMENT_TEXT_END
                }
            }
            //行间距
            this@run.lineSpacing?.run {
                // Line spacing is in dp and is added as extra pixels with multiplier 1.0; null or
                // non-positive leaves the current spacing unchanged.
                if (this > 0) {
                    setLineSpacing(DeviceUtil.dip2px(context, this).toFloat(), 1.0f)
                }
            }
            //最大行
            this@run.maxLines?.run {
                // Null or non-positive keeps the view's existing maxLines, which onMeasure also
                // reads.
                if (this > 0) {
                    setMaxLines(this)
                }
            }
            //文字自适应
            this@RichTextView.autoTextSizeMin = this@run.autoTextSizeMin
            this@RichTextView.autoTextSizeMax = this@run.autoTextSizeMax

            // The maxWidth check needs an explicit maximum width, because TextView reports
            // Integer.MAX_VALUE when none is set; for example min 10 and max 16 with step 1 lets
            // the size range over 10..16 sp.
            if (autoTextSizeMin > 0 && autoTextSizeMax > 0 && autoTextSizeMax > autoTextSizeMin && maxWidth < Integer.MAX_VALUE) {
                gravity = Gravity.CENTER_VERTICAL
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    this@RichTextView,
                    autoTextSizeMin,
                    autoTextSizeMax,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            //文字省略效果
            this@run.ellipsize.run {
                // Any other value, including null, falls back to END truncation.
                this@RichTextView.ellipsize = when (this) {
                    EllipsizeMode.MARQUEE.type -> {
                        TextUtils.TruncateAt.MARQUEE
                    }
                    EllipsizeMode.START.type -> {
                        TextUtils.TruncateAt.START
                    }
                    EllipsizeMode.MIDDLE.type -> {
                        TextUtils.TruncateAt.MIDDLE
                    }
                    else -> {
                        TextUtils.TruncateAt.END
                    }
                }
            }
            //点击事件
            if (this@run.allClickFlag) {
                allClick = true
                // Uses the first detail whose link has a non-empty URL, so a detail with only a
                // callback link and no URL is never chosen here; a callback gets an empty string
                // as its first argument, otherwise the trimmed URL is opened with WebStarter.
                setOnClickListener {
                    val link = richTextDetailList.firstOrNull {
                        it.textClickLink?.textLinkUrl.isNullOrEmpty().not()
                    }
                    val linkModel = link?.textClickLink
                    if (linkModel != null) {
                        if (linkModel.isNeedCallback) {
                            clickAction?.invoke("", linkModel)
                        } else {
                            val linkTarget = linkModel.textLinkUrl.run {
                                if (this.isNullOrEmpty()) {
                                    null
                                } else {
                                    this
                                }
                            }
                            linkTarget?.let {
                                WebStarter.with(context).setUrl(it.trim()).start()
                            }
                        }
                    }
                }
            }
            //默认属性
            loadDefaults(richTextEntity)

            //父布局是约束布局且宽度为wrap时，启用constrainedWidth
            val marginLayoutParams = layoutParams
            // With wrap_content inside a ConstraintLayout, constrainedWidth keeps the text within
            // its constraints; the cast relies on a ConstraintLayout parent supplying
            // ConstraintLayout.LayoutParams, and reassigning layoutParams requests a new layout.
            if (parent is ConstraintLayout && marginLayoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                (marginLayoutParams as ConstraintLayout.LayoutParams).constrainedWidth = true
                layoutParams = marginLayoutParams
            }
        }
    }

    /**
     * 设置整个textview的span结构
     */
    private fun setTextViewSpan(
        richTextEntity: RichTextEntity,
        function: ((String, TextClickLink) -> Unit)? = null
    ) {
        val spanStr = SpannableStringBuilder()
        // Bumped before any span is built, so image loads still pending from the previous text see
        // a mismatch and are dropped.
        richTextGeneration++
        richTextEntity.run {
            for (info in richTextDetailList) {

                //文字span
                val textStart = spanStr.length
                var textEnd: Int
                // applyDefaults runs only for non-empty text; for example if detail A "ab" sets
                // size 20 and detail B has empty text and an image, B keeps size 20 and its image
                // placeholder is sized at 20 sp.
                if (info.text.isNotEmpty()) {
                    spanStr.append(info.text)
                    //追加文字后重置为默认属性
                    applyDefaults()
                }
                // For empty text textEnd equals textStart, so the text spans below cover an empty
                // range.
                textEnd = textStart + info.text.length

                // A bordered detail gets only a RichBorderSpan and possibly a click span; font
                // name, weight, letter spacing and line decorations are not applied to it.
                if (info.borderColor.isNotEmpty()) {
                    appendBorderSpan(spanStr, info, info.borderColor, textStart, textEnd, function)
                } else {
                    appendTextSpan(spanStr, info, textStart, textEnd, info.text, function)
                }

                //空白占位span
                appendImageSpan(spanStr, info, textEnd, textEnd + 1)
            }
        }
        setText(spanStr)
    }

    private fun appendImageSpan(spanStr: SpannableStringBuilder, info: RichTextDetail, start: Int, end: Int) {
        val url = info.imageUrlString
        // No URL means nothing is appended, so the next detail starts right after this text.
        if (url.isNullOrEmpty()) {
            return
        }
        // Captured now because the Glide callback runs later, possibly after setRichText has
        // started a new build.
        val generation = richTextGeneration
        //占位符
        spanStr.append(" ")
        //占位符字号
        spanStr.setSpan(
            AbsoluteSizeSpan(DeviceUtil.sp2px(context, textFontSize)),
            start,
            end,
            spanFlags
        )
        //图片加载前的占位
        if (info.imageWidth != null && info.imageWidth!! > 0) {
            // The placeholder drawable uses imageWidth as given for both arguments, and it stays
            // until the bitmap span is added.
            spanStr.setSpan(
                AlignVerticalImageSpan(
                    PlaceHolderDrawable(info.imageWidth!!.toInt(), info.imageWidth!!.toInt()),
                    info.imageAlign
                ),
                start,
                end,
                spanFlags
            )
        }
        //插入图片
        try {
            // Any URL starting with "http", https included, is loaded remotely; anything else is
            // looked up as a drawable resource name in this package, and getIdentifier returns 0
            // for an unknown name.
            val byGlide = if (url.startsWith("http")) {
                Glide.with(context)
                    .load(url)
            } else {
                Glide.with(context)
                    .load(resources.getIdentifier(url, "drawable", context.packageName))
            }.asBitmap()

            // Sizes are converted from dp to px; a missing or non-positive size becomes
            // SIZE_ORIGINAL, so width 20 with no height gives override(dip2px(20), SIZE_ORIGINAL)
            // fitted with fitCenter.
            val widthDp =
                if (info.imageWidth != null && info.imageWidth!! > 0) DeviceUtil.dip2px(
                    context,
                    info.imageWidth!!
                ) else Target.SIZE_ORIGINAL

            val heightDp =
                if (info.imageHeight != null && info.imageHeight!! > 0) DeviceUtil.dip2px(
                    context,
                    info.imageHeight!!
                ) else Target.SIZE_ORIGINAL

            byGlide.override(widthDp, heightDp).fitCenter()
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        glideAnimation: GlideAnimation<in Bitmap?>?
                    ) {
                        // Skips the bitmap if it is null or if another build started after this
                        // load began.
                        if (resource != null && generation == richTextGeneration) {
                            // Adds the bitmap span to the same builder over the placeholder range,
                            // then sets the text again so the view lays it out.
                            spanStr.setSpan(
                                AlignVerticalImageSpan(context, resource, info.imageAlign),
                                start,
                                end,
                                spanFlags
                            )
                            text = spanStr
                        }
                    }

                })
        } catch (e: Exception) {
            // A failure here, such as an invalid load setup, leaves only the placeholder span in
            // place.
            e.printStackTrace()
            Logger.errorTagged("RichTextView", "图片资源解析异常：${e.printStackTrace()}")
        }
    }

    /**
     * Each property follows the same pattern: adopt the detail's value if it is set, then build
     * the span from the current style, which may be the default or an earlier override.
     */
    private fun appendTextSpan(
        spanStr: SpannableStringBuilder,
        info: RichTextDetail,
        start: Int,
        end: Int,
        text: String,
        function: ((String, TextClickLink) -> Unit)? = null
    ) {
        //textColor颜色span
        info.textColor.run {
            //为空不修改
            if (!this.isNullOrEmpty()) {
                textColor = this
            }
        }
        try {
            // parseColor throws on an empty or malformed string, for example when neither the
            // entity nor the detail gives a color; the span is then skipped, and debuggable builds
            // also show a toast.
            spanStr.setSpan(ForegroundColorSpan(Color.parseColor(textColor)), start, end, spanFlags)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.errorTagged("RichTextView", "textColor色值解析异常：${e.printStackTrace()}")
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Toast.makeText(context, "textColor色值解析失败！", Toast.LENGTH_SHORT).show()
            }
        }

        //textBgColor颜色span
        info.textBgColor.run {
            //为空不修改
            if (!this.isNullOrEmpty()) {
                textBgColor = this
            }
        }
        //为空不需要设置背景span 让用户觉察不到背景变化
        if (textBgColor.isNotEmpty()) {
            try {
                spanStr.setSpan(
                    BackgroundColorSpan(Color.parseColor(textBgColor)),
                    start,
                    end,
                    spanFlags
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.errorTagged("RichTextView", "textBgColor色值解析异常：${e.printStackTrace()}")
                if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    Toast.makeText(context, "textBgColor色值解析失败！", Toast.LENGTH_SHORT).show()
                }
            }
        }
        //textFontSize字体大小span
        info.textFontSize.run {
            //为空不修改
            if (this != null && this > 0) {
                textFontSize = this
            }
        }
        // Adds the fixed size span only when auto-size was not enabled; this mirrors, negated, the
        // condition in setTextViewAttr, so an AbsoluteSizeSpan does not override auto-sizing.
        if (autoTextSizeMin <= 0 || autoTextSizeMin <= 0 || autoTextSizeMax <= autoTextSizeMin || maxWidth >= Integer.MAX_VALUE) {
            spanStr.setSpan(
                AbsoluteSizeSpan(DeviceUtil.sp2px(context, textFontSize)),
                start,
                end,
                spanFlags
            )
        }
        //textFontName span
        info.textFontName.run {
            //为空不修改
            if (!this.isNullOrEmpty()) {
                textFontName = this
            }
        }
        // textFontName is an asset path for createFromAsset; if loading fails, the error is logged
        // and no typeface span is added.
        if (textFontName.isNotEmpty()) {
            try {
                val typeface = Typeface.createFromAsset(context.assets, textFontName)
                spanStr.setSpan(RichTypefaceSpan(typeface), start, end, spanFlags)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.errorTagged("RichTextView", "字体名解析异常：${e.printStackTrace()}")
            }
        }

        //textFontWeight span
        info.textFontWeight.run {
            //为空不修改
            if (!this.isNullOrEmpty()) {
                textFontWeight = this
            }
        }
        if (textFontWeight.isNotEmpty()) {
            // MEDIUM and SEMIBOLD both map to FakeBoldSpan and BOLD to a real bold style; DINA,
            // DINABLOD and DINABOLD load asset fonts, and any other weight applies a NORMAL style.
            when (textFontWeight) {
                FontWeightType.MEDIUM.type -> {
                    spanStr.setSpan(FakeBoldSpan(), start, end, spanFlags)
                }
                FontWeightType.SEMIBOLD.type -> {
                    spanStr.setSpan(FakeBoldSpan(), start, end, spanFlags)
                }
                FontWeightType.BOLD.type -> {
                    spanStr.setSpan(StyleSpan(Typeface.BOLD), start, end, spanFlags)
                }
                FontWeightType.DINA.type -> {
                    try {
                        val typeface = Typeface.createFromAsset(
                            context.assets,
                            FontNameType.DINAlternate.type
                        )
                        spanStr.setSpan(RichTypefaceSpan(typeface), start, end, spanFlags)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.errorTagged("RichTextView", "字体名解析异常：${e.printStackTrace()}")
                    }
                }
                FontWeightType.DINABLOD.type -> {
                    try {
                        val typeface = Typeface.createFromAsset(
                            context.assets,
                            FontNameType.DINAlternateBold.type
                        )
                        spanStr.setSpan(RichTypefaceSpan(typeface), start, end, spanFlags)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.errorTagged("RichTextView", "字体名解析异常：${e.printStackTrace()}")
                    }
                }
                FontWeightType.DINABOLD.type -> {
                    try {
                        val typeface = Typeface.createFromAsset(
                            context.assets,
                            FontNameType.DINAlternateBold.type
                        )
                        spanStr.setSpan(RichTypefaceSpan(typeface), start, end, spanFlags)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.errorTagged("RichTextView", "字体名解析异常：${e.printStackTrace()}")
                    }
                }
                else -> {
                    spanStr.setSpan(StyleSpan(Typeface.NORMAL), start, end, spanFlags)
                }
            }
        }

        //letterSpacing span
        info.letterSpacing.run {
            // The spacing is converted from dp to px, so 2 dp at density 3 gives 6 px; the
            // reference width is the first character measured with a default Paint, not the span's
            // own text size.
            if (this != null && this > 0 && text.isNotEmpty()) {
                val paint = Paint()
                val size = paint.measureText(text, 0, 1)
                spanStr.setSpan(
                    RichLetterSpacingSpan(
                        DeviceUtil.dip2px(
                            context,
                            this
                        ).toFloat(), size
                    ), start, end, spanFlags
                )
            }
        }

        //deleteline strikethrough span
        if (info.isHasDeleteline) {
            spanStr.setSpan(StrikethroughSpan(), start, end, spanFlags)
        }

        //underline span
        if (info.isHasUnderline) {
            spanStr.setSpan(UnderlineSpan(), start, end, spanFlags)
        }

        //clickable span
        if (!allClick) {
            info.textClickLink?.run {
                spanStr.setSpan(
                    RichClickableSpan(
                        text,
                        textColor,
                        this,
                        isUnderlineText = true,
                        clickAction = function
                    ),
                    start,
                    end,
                    spanFlags
                )
            }
        }
    }

    /**
     * Updates only the color, size and background state; a parse failure in either color skips
     * both the border span and the click span.
     */
    private fun appendBorderSpan(
        spanStr: SpannableStringBuilder,
        info: RichTextDetail,
        borderColor: String,
        start: Int,
        end: Int,
        function: ((String, TextClickLink) -> Unit)? = null
    ) {
        try {
            info.textColor.run {
                if (!this.isNullOrEmpty()) {
                    textColor = this
                }
            }
            info.textFontSize.run {
                //为空不修改
                if (this != null && this > 0) {
                    textFontSize = this
                }
            }
            info.textBgColor.run {
                if (!this.isNullOrEmpty()) {
                    textBgColor = this
                }
            }
            // A positive borderInset in px applies the same padding to all four sides; otherwise
            // each side uses its own inset, for example borderInset 0 and borderInsetLeft 4 give
            // paddingLeft dip2px(4), and an empty background color passes null.
            spanStr.setSpan(
                RichBorderSpan(
                    textColor = Color.parseColor(textColor),
                    textSize = DeviceUtil.sp2px(context, textFontSize).toFloat(),
                    borderWidth = info.borderWidth,
                    borderColor = Color.parseColor(borderColor),
                    borderRadius = DeviceUtil.dip2px(context, info.borderCornerRadius).toFloat(),
                    padding = DeviceUtil.dip2px(context, info.borderInset),
                    paddingLeft = if (DeviceUtil.dip2px(
                            context,
                            info.borderInset
                        ) > 0
                    ) DeviceUtil.dip2px(context, info.borderInset) else DeviceUtil.dip2px(context, info.borderInsetLeft),
                    paddingTop = if (DeviceUtil.dip2px(
                            context,
                            info.borderInset
                        ) > 0
                    ) DeviceUtil.dip2px(context, info.borderInset) else DeviceUtil.dip2px(context, info.borderInsetTop),
                    paddingRight = if (DeviceUtil.dip2px(
                            context,
                            info.borderInset
                        ) > 0
                    ) DeviceUtil.dip2px(context, info.borderInset) else DeviceUtil.dip2px(context, info.borderInsetRight),
                    paddingBottom = if (DeviceUtil.dip2px(
                            context,
                            info.borderInset
                        ) > 0
                    ) DeviceUtil.dip2px(context, info.borderInset) else DeviceUtil.dip2px(context, info.borderInsetBottom),
                    margin = DeviceUtil.dip2px(context, info.borderOutset),
                    bgColor = if (textBgColor.isNotEmpty()) Color.parseColor(textBgColor) else null,
                ),
                start,
                end,
                spanFlags
            )
            // Uses info.text because this method has no separate text parameter.
            if (!allClick) {
                info.textClickLink?.run {
                    spanStr.setSpan(
                        RichClickableSpan(
                            info.text,
                            textColor,
                            this,
                            isUnderlineText = true,
                            clickAction = function
                        ),
                        start,
                        end,
                        spanFlags
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Logger.errorTagged("RichTextView", "边框色值解析异常：${e.printStackTrace()}")
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Toast.makeText(context, "border色值解析失败！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 测量时通过反射将DynamicLayout内部StaticLayout的最大可见行数设为maxLines，测量后恢复
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The field is static, so it is read with the class as its receiver; if it cannot be found
        // or read, staticLayout stays null and measurement runs unchanged.
        var staticLayout: StaticLayout? = null
        try {
            val layoutField = DynamicLayout::class.java.getDeclaredField("sStaticLayout")
            layoutField.isAccessible = true
            staticLayout = layoutField[DynamicLayout::class.java] as StaticLayout?
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        var mMaximumVisibleLineCount: Field? = null
        if (staticLayout != null) {
            try {
                mMaximumVisibleLineCount =
                    StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
                mMaximumVisibleLineCount.isAccessible = true
                // Sets the cap to this view's current maxLines just before measuring.
                mMaximumVisibleLineCount.setInt(staticLayout, maxLines)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
        // The cap applies only to this measurement pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (staticLayout != null && mMaximumVisibleLineCount != null) {
            try {
                // Restores Integer.MAX_VALUE rather than the earlier value, so other layouts using
                // the shared object are not capped afterwards.
                mMaximumVisibleLineCount.setInt(staticLayout, Integer.MAX_VALUE)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    fun setRichText(
        richTextEntity: RichTextEntity?,
        clickParentId: Int? = null,
        clickAction: ((String, TextClickLink) -> Unit)? = null
    ) {
        // A null entity leaves the current text and settings as they are; attributes come before
        // spans because span building reads the defaults and auto-size bounds stored by
        // setTextViewAttr.
        richTextEntity?.run {
            //设置textview相关属性
            setTextViewAttr(this, clickAction)
            //设置textspan相关属性
            setTextViewSpan(this, clickAction)
        }
        //有点击链接时设置clickspan的点击处理
        if (richTextEntity?.richTextDetailList?.any {
                it.textClickLink != null
            } == true) {
            // The movement method is set whenever any detail has a link, including when allClick
            // means no click spans exist; a missing clickParentId becomes 0.
            movementMethod = ClickLinkMovementMethod.obtain(clickParentId ?: 0)
            // A transparent highlight means a tapped link does not get the default selection
            // background.
            highlightColor = Color.TRANSPARENT
        }
    }
}
