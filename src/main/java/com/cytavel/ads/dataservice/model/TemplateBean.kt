package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A creative's segment as a template binds it: the raw segment plus the title, text, image and
 * video the model adapter of its advertiser picked out of it.
 */
data class TemplateBean(
    var segment: Model? = null,
    var title: String? = null,
    var desc: String? = null,
    var image: ImageBean? = null,
    var video: VideoBean? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readSerializable() as Model?,
        source.readString(),
        source.readString(),
        source.readParcelable<ImageBean>(ImageBean::class.java.classLoader),
        source.readParcelable<VideoBean>(VideoBean::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeSerializable(segment)
        writeString(title)
        writeString(desc)
        writeParcelable(image, 0)
        writeParcelable(video, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateBean> = object : Parcelable.Creator<TemplateBean> {
            override fun createFromParcel(source: Parcel): TemplateBean = TemplateBean(source)
            override fun newArray(size: Int): Array<TemplateBean?> = arrayOfNulls(size)
        }
    }
}
