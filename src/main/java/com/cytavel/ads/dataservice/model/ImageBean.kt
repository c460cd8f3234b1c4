package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

data class ImageBean(
    var url: String? = null, var width: Int = 0, var height: Int = 0
) : Parcelable {
    /**
     * Reads url, width, height in the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString(), source.readInt(), source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeInt(width)
        writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageBean> = object : Parcelable.Creator<ImageBean> {
            override fun createFromParcel(source: Parcel): ImageBean = ImageBean(source)
            override fun newArray(size: Int): Array<ImageBean?> = arrayOfNulls(size)
        }
    }
}
