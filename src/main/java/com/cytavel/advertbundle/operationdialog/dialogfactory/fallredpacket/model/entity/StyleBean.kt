/*
 * Holds the background style of a dialog: gradient start and end colours, a solid colour, type and
 * direction codes, and an image. It is Parcelable so it can be passed through a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so reordering one side
 * without the other would shift values into the wrong fields.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity

import android.os.Parcel
import android.os.Parcelable

data class StyleBean(
    var backgroundStart: String? = null,
    var backgroundEnd: String? = null,
    var backgroundPure: String? = null,
    /**
     * 背景色类型： 1=渐变色
     */
    var backgroundType: Int = 0,
    /**
     * 渐变色方向：1=水平
     */
    var linearDirection: Int = 0,
    var backgroundImage: String? = null,
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readString(),
    )

    /**
     * Only a type of 1 counts as gradient; the default 0 and every other value do not.
     */
    fun isGradient() = backgroundType == 1

    /**
     * Only 1 means horizontal; every other value, including the default 0, returns false.
     */
    fun isHorizontal() = linearDirection == 1

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(backgroundStart)
        writeString(backgroundEnd)
        writeString(backgroundPure)
        writeInt(backgroundType)
        writeInt(linearDirection)
        writeString(backgroundImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StyleBean> = object : Parcelable.Creator<StyleBean> {
            override fun createFromParcel(source: Parcel): StyleBean = StyleBean(source)
            override fun newArray(size: Int): Array<StyleBean?> = arrayOfNulls(size)
        }
    }
}
