/*
 * Holds a coupon's nullable name and icon URL and makes them parcelable for passing between
 * Android components.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail.model

import android.os.Parcel
import android.os.Parcelable

data class CouponEntity(
    val name: String? = null,
    val iconUrl: String? = null
): Parcelable {
    /**
     * Reads name, then iconUrl, the same order writeToParcel writes them; swapping either side
     * would put each value into the other field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponEntity> = object : Parcelable.Creator<CouponEntity> {
            override fun createFromParcel(source: Parcel): CouponEntity = CouponEntity(source)
            override fun newArray(size: Int): Array<CouponEntity?> = arrayOfNulls(size)
        }
    }
}
