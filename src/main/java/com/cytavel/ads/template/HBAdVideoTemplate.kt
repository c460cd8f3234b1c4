package com.cytavel.ads.template

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.cytavel.ads.base.view.RatioVideoView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.template.ITemplate.InsertClickListener
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import com.cytavel.ads.utils.FileUtils
import java.io.File
import kotlin.math.abs

/**
 * 视频模板（开屏）：[TemplateBean]中video的地址，优先播放已下载的本地文件；
 * 视频准备好开始播放时才通知模板加载完成。
 */
class HBAdVideoTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    private var templateType: TemplateType = TemplateType("temp_video")
    private var listener: InsertClickListener? = null
    private val videoView = RatioVideoView(context)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    override fun bindingData(templateBean: TemplateBean?) {
        val videoUrl = templateBean?.video?.videoUrl
        if (videoUrl.isNullOrEmpty()) {
            onTemplateLoadFailed("url is null")
            return
        }
        val localFilePath = FileUtils.getAbsoluteFileName(abs(videoUrl.hashCode()).toString())
        val uri = if (localFilePath.isNullOrEmpty()) Uri.parse(videoUrl) else Uri.fromFile(File(localFilePath))
        videoView.setOnPreparedListener {
            videoView.start()
            onTemplateLoadSuccess()
        }
        videoView.setOnErrorListener { _, what, extra ->
            onTemplateLoadFailed("视频加载失败:$what,$extra")
            true
        }
        videoView.initUri(uri)
    }

    override fun getView(): View {
        return this
    }

    override fun setInsertCLickListener(insertClickListener: InsertClickListener?) {
        this.listener = insertClickListener
    }

    override fun onDetachedFromWindow() {
        videoView.destroy()
        super.onDetachedFromWindow()
    }
}
