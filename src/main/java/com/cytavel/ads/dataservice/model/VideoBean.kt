/*
 * Holds a video's URL, width and height and carries them through an Android Parcel. writeToParcel
 * writes the three fields in order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

data class VideoBean(
    var videoUrl: String? = null, var width: Int = 0, var height: Int = 0
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(), source.readInt(), source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(videoUrl)
        writeInt(width)
        writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoBean> = object : Parcelable.Creator<VideoBean> {
            override fun createFromParcel(source: Parcel): VideoBean = VideoBean(source)
            override fun newArray(size: Int): Array<VideoBean?> = arrayOfNulls(size)
        }
    }
}
