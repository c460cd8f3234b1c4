package com.cytavel.advertbundle.ads.homepage.giftcard.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One award of the home page gift card: its description, name and count, its batch, and whether
 * the received coupon was used already or can still be opened at offerUrl.
 */
data class NewAwardBean(
        var comments: String? = null,
        var propertyName: String? = null,
        var amount: Int = 0,
        var batchCode: String? = null,
        var offerUsed: Boolean = false,
        var offerUrl: String? = null
) : Parcelable {

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            1 == source.readInt(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(comments)
        writeString(propertyName)
        writeInt(amount)
        writeString(batchCode)
        writeInt(if (offerUsed) 1 else 0)
        writeString(offerUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewAwardBean> = object : Parcelable.Creator<NewAwardBean> {
            override fun createFromParcel(source: Parcel): NewAwardBean = NewAwardBean(source)
            override fun newArray(size: Int): Array<NewAwardBean?> = arrayOfNulls(size)
        }
    }
}
