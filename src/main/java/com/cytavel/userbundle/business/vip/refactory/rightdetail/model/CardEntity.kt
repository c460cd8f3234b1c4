/*
 * Carries one nullable target URL through an Android Parcel, where the Parcel constructor reads
 * back exactly the single string that writeToParcel writes.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.model

import android.os.Parcel
import android.os.Parcelable

data class CardEntity(val targetUrl: String? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(targetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardEntity> = object : Parcelable.Creator<CardEntity> {
            override fun createFromParcel(source: Parcel): CardEntity = CardEntity(source)
            override fun newArray(size: Int): Array<CardEntity?> = arrayOfNulls(size)
        }
    }
}
