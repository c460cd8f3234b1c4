package com.cytavel.userbundle.business.coupon.homepage.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One property of a goods item in the coupon store; the store reports its virtual id with the
 * goods it shows.
 */
data class PropertyDetail(
    var virtualId: String? = null
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(virtualId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PropertyDetail> = object : Parcelable.Creator<PropertyDetail> {
            override fun createFromParcel(source: Parcel): PropertyDetail = PropertyDetail(source)
            override fun newArray(size: Int): Array<PropertyDetail?> = arrayOfNulls(size)
        }
    }
}
