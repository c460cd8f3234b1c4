/*
 * Carries the recording authorization page content, its status and its buttons, and moves them
 * across Android Parcels. Jackson fills it from JSON and skips unknown properties. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them: six strings, the
 * visible flag, the status string, then the button list. Nullable non-string fields get a leading
 * int marker before their value: 0 for null, 1 for present.
 */
package com.cytavel.middle.securitycenter.net.result

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * entity: 录音授权信息
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecordAuthResult(
        // 网页顶部标题字段
        var pageTitle: String? = "",

        // 标题
        var title: String? = "",

        // 副标题
        var subTitle: String? = "",

        // 正文
        var pageBody: String? = "",

        // 底部文案超链接跳转网址
        var url: String? = null,

        // 底部文案
        var urlDesc: String? = null,

        // 底部文案是否展示
        var visible: Boolean? = null,

        // 授权状态
        var soundOpenStatus: String? = null,

        // 按钮信息集合
        var buttons: List<ButtonInfo>? = null
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt().let {
                // Marker 0 gives null. Otherwise the next int is the Boolean, and any nonzero
                // value means true.
                if (it == 0) null else source.readInt() != 0
            },
            source.readString(),
            source.readInt().let {
                // A null list is written as marker 0 alone. An empty list is written as 1 then
                // size 0, and it reads back as an empty ArrayList, not null.
                if (it == 0) null
                else {
                    // 非空标记之后是列表长度
                    val size = source.readInt()
                    ArrayList<ButtonInfo>(size).apply {
                        for (i in 0 until size) {
                            // Each button is read by its own CREATOR, so it must consume exactly
                            // what ButtonInfo.writeToParcel wrote.
                            add(ButtonInfo.CREATOR.createFromParcel(source))
                        }
                    }
                }
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(pageTitle)
        writeString(title)
        writeString(subTitle)
        writeString(pageBody)
        writeString(url)
        writeString(urlDesc)
        writeInt(if (visible == null) 0 else 1)
        if (visible != null)
            writeInt(if (visible!!) 1 else 0)
        writeString(soundOpenStatus)
        writeInt(if (buttons == null) 0 else 1)
        if (buttons != null) {
            writeInt(buttons!!.size)
            buttons!!.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecordAuthResult> {
            override fun createFromParcel(source: Parcel): RecordAuthResult = RecordAuthResult(source)
            override fun newArray(size: Int): Array<RecordAuthResult?> = arrayOfNulls(size)
        }
    }
}
