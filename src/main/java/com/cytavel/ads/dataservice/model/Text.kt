package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One text run of a creative's text view: content, colour, size and weight
 * (ViewBean.NORMAL or ViewBean.BOLD).
 */
data class Text(
    var content: String? = null,
    var color: String? = null,
    var size: Float = 0F,
    var style: Int = ViewBean.NORMAL
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readFloat(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(content)
        writeString(color)
        writeFloat(size)
        writeInt(style)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Text> = object : Parcelable.Creator<Text> {
            override fun createFromParcel(source: Parcel): Text = Text(source)
            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }
}
