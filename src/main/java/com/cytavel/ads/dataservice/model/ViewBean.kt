/*
 * Describes one view element by its type, position, text list, URL and size, and carries it
 * through an Android Parcel. writeToParcel writes the five fields, and the Parcel constructor that
 * CREATOR calls must read them in exactly the same order, because a Parcel stores no field names.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

data class ViewBean(
    var type: String? = null,
    var position: Position? = null,
    var text: List<Text>? = null,
    var url: String? = null,
    var viewSize: ViewSize? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readParcelable<Position>(Position::class.java.classLoader),
        source.createTypedArrayList(Text.CREATOR),
        source.readString(),
        source.readParcelable<ViewSize>(ViewSize::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeParcelable(position, 0)
        // A null text list is written as a length of -1, which createTypedArrayList reads back as
        // null, so null survives the round trip.
        writeTypedList(text)
        writeString(url)
        writeParcelable(viewSize, 0)
    }

    companion object {
        /**
         * 视图控件类型
         */
        const val VIEW_TYPE_TEXT = "text"
        const val VIEW_TYPE_IMAGE = "image"

        const val BOLD = 2
        const val NORMAL = 0

        @JvmField
        val CREATOR: Parcelable.Creator<ViewBean> = object : Parcelable.Creator<ViewBean> {
            override fun createFromParcel(source: Parcel): ViewBean = ViewBean(source)
            override fun newArray(size: Int): Array<ViewBean?> = arrayOfNulls(size)
        }
    }
}
