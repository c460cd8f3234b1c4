/*
 * Wraps a single template id string as a Parcelable value and gathers the known template id
 * constants. The companion's parseItemViewType turns an id into an int with String.hashCode, so
 * equal ids always yield the same int. HBAdTemplateManager uses that int as a lookup key, and
 * itemViewType applies it to this instance's current id.
 */
package com.cytavel.ads.template.type

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告模版类型
 */
data class TemplateType constructor(
    var templateId: String
) : Parcelable {


    companion object {
        fun parseItemViewType(templateId: String) = templateId.hashCode()

        /**
         * 打开网页模版 --- Web模版
         */
        const val TEMP_WEB = "temp_web"


        /**
         * 文本模版
         */
        const val TEMP_TEXT = "temp_text"

        /**
         * 指南针模版
         */
        const val TEMP_COMPASS = "temp_compass"

        /**
         * AI 模版
         */
        const val TEMP_AI = "temp_ai"

        /**
         * 图片+文本模版
         */
        const val TEMP_IMG_TEXT = "temp_img_text"


        /**
         * 图片模版
         */
        const val TEMP_IMAGE = "temp_img"

        /**
         * GIF模版
         */
        const val TEMP_GIF = "temp_gif"

        /**
         * Lottie动画模版
         */
        const val TEMP_LOTTIE = "temp_gif_json"

        /**
         * 视频模版
         */
        const val TEMP_VIDEO = "temp_video"

        /**
         * DSL模版
         */
        const val TEMP_DSL = "temp_style"

        /**
         * DSL活动模版
         */
        const val TEMP_DSL_ACTIVITY = "temp_activity"


        @JvmField
        val CREATOR: Parcelable.Creator<TemplateType> = object : Parcelable.Creator<TemplateType> {
            override fun createFromParcel(source: Parcel): TemplateType {
                return TemplateType(source)
            }

            override fun newArray(size: Int): Array<TemplateType?> {
                return arrayOfNulls(size)
            }
        }
    }


    val itemViewType: Int
        get() = parseItemViewType(templateId)


    /**
     * Reads back the one string written by writeToParcel, so the two must change together; a null
     * read becomes the text "null" through toString.
     */
    constructor(source: Parcel) : this(
        source.readString().toString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(templateId)
    }
}
