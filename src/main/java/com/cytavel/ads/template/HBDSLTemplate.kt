/*
 * Shows an ad segment either as a layout loaded from a style URL or, as a fallback, as one image
 * with an optional click link. bindingData turns the segment into a DSLBean through a JSON round
 * trip. A missing styleUrl or an empty data map goes to displayRevealImg; otherwise a reused or
 * new magicLayout is loaded, and its success callback moves it into contentFl while failure falls
 * back to the image. magicLayout is the shared state: displayRevealImg clears it, which makes any
 * pending success callback a no-op and makes the next bind create a fresh layout.
 */
package com.cytavel.ads.template

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.base.view.RatioImageView
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.ext.logd
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.utils.isNotBlankText
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.widget.MagicBoxLayout
import java.io.Serializable

class HBDSLTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    /**
     * Holds whatever is currently shown; both display paths clear it before adding their own view,
     * so it has at most one child from them.
     */
    lateinit var contentFl: FrameLayout
    /**
     * Kept across binds so later style loads reuse it; null means the next bind with a styleUrl
     * builds a new one.
     */
    var magicLayout: MagicBoxLayout? = null

    override fun getView(): View = this

    init {
        setBackgroundColor(Color.WHITE)
        contentFl = FrameLayout(context)
        contentFl.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(contentFl)
    }

    /**
     * Default until setTemplateType is called; its templateId is sent with each style load.
     */
    private var templateType: TemplateType = TemplateType("temp_style")

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    /**
     * Intentionally ignores the listener; this template never reports insert clicks.
     */
    override fun setInsertCLickListener(insertClickListener: ITemplate.InsertClickListener?) {
    }

    /**
     * Clears magicLayout first, so a load still in flight is treated as stale in onLoadSuccess.
     * With a null defaultImg nothing is added or removed, and the previous content stays on
     * screen.
     */
    private fun displayRevealImg(segment: DSLBean) {
        magicLayout = null
        val createImage = RatioImageView(context)
        createImage.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val realImgUri = segment.defaultImg
        if (realImgUri != null) {
            ImageLoaderManager.loadImageWithCallbacks(
                ImageRequestStrategy.Builder2(
                    realImgUri,
                    ImageStrategy.Builder()
                        .withPlaceholderRes(R.drawable.hb_ad_icon_image_default)
                        .withErrorRes(R.drawable.hb_ad_icon_image_default)
                        .build()
                ).build(), createImage, {}, {}
            )
            val link = segment.defaultUrl
            // Without a non-blank link the image gets no click listener at all.
            if (isNotBlankText(link)) {
                createImage.setOnClickListener {
                    HBMobileAds.openUrl(context, segment.defaultUrl)
                }
            }
            contentFl.removeAllViews()
            contentFl.addView(createImage,0)
        }
    }

    override fun bindingData(templateBean: TemplateBean?) {
        try {
            // With no layout yet, old content is cleared at once; with a layout, the old view
            // stays visible until the new load succeeds or falls back.
            if (magicLayout == null) {
                contentFl.removeAllViews()
            }

            // Serialising and parsing again converts a segment of any shape into DSLBean; a result
            // without _styleId ends the bind with no further view changes.
            val templateStr = JsonUtils.toJson(templateBean?.segment)
            val segment: DSLBean? = JsonUtils.fromJson(templateStr, DSLBean::class.java)
            if (segment == null || segment.`_styleId` == null) {
                return
            }
            val styleUrl = segment.styleUrl
            if (styleUrl == null) {
//                重置到默认图片
                displayRevealImg(segment)
            } else {
                if (magicLayout == null) {
                    magicLayout = MagicBoxLayout(context)
                    magicLayout?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
                val data = segment.data
                // An empty data map shows the default image instead; a null map is still passed to
                // loadByUrl.
                if (data != null && data.isEmpty()) {
                    displayRevealImg(segment)
                } else {
                    magicLayout?.let {
                        val start = System.currentTimeMillis()
                        val listener = object : OnLoadStateListener {
                            override fun onLoadSuccess() {
                                // it is the layout this load started on; if displayRevealImg ran
                                // meanwhile, magicLayout is null or a newer instance and this
                                // result is dropped.
                                if (magicLayout !== it) return
                                // A view can only have one parent, so the layout is detached from
                                // wherever it was before being added to contentFl again.
                                val parent = magicLayout?.parent
                                val result = parent as? ViewGroup
                                result?.let { root ->
                                    root.removeView(magicLayout)
                                }
                                contentFl.removeAllViews()
                                contentFl.addView(magicLayout)
                                logd("dsl " + "Load success: >> duration: " + (System.currentTimeMillis() - start))
                            }

                            override fun onLoadFailed(code: Int, msg: String?) {
                                displayRevealImg(segment)
                                logd("dsl " + "Load failed [$code, $msg] >> duration:${System.currentTimeMillis() - start}")
                            }
                        }

                        // The "ads" business tag and the current template id go with every load
                        // request.
                        val magicInfo = MagicInfo.Builder().setBusiness("ads").setTemplateId(templateType.templateId)
                            .build()
                        it.loadByUrl(
                            styleUrl,
                            segment.data,
                            magicInfo,
                            listener
                        ) { linkUrl ->
                            HBMobileAds.openUrl(context, linkUrl)
                            // The URL is always opened; a non-empty link is also stored on the
                            // creative and reported as a click, but only when creativeBean is
                            // non-null.
                            creativeBean?.apply {
                                if (linkUrl.isNotEmpty()) {
                                    link = linkUrl
                                    BaseAdView.exportClick(context, this)
                                }
                            }
                        }

                    }
                }
            }
        } finally {
            // Runs on every call, including early returns and exceptions, right after loadByUrl is
            // started, so it does not wait for the load callbacks.
            onTemplateLoadSuccess()
        }
    }

    /**
     * Field names must match the segment's JSON keys for the round trip in bindingData to fill
     * them.
     */
    private data class DSLBean(
        var `_styleId`: String? = null,
        var data: Map<String, Any?>? = null,
        var defaultImg: String? = null,
        var defaultUrl: String? = null,
        var ext: Model? = null,
        var styleUrl: String? = null
    ) : Serializable

}
