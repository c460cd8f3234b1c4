/*
 * Holds a nullable start and end time string and makes the pair Parcelable, writing and reading
 * start first and then end.
 */
package com.cytavel.userbundle.business.coupon.homepage.model.entity

import android.os.Parcel
import android.os.Parcelable

data class DepartureTime(var start: String? = null, var end: String? = null) : Parcelable {
    /**
     * Must read in the same order writeToParcel writes; swapping the two reads would silently swap
     * start and end.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(start)
        writeString(end)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DepartureTime> = object : Parcelable.Creator<DepartureTime> {
            override fun createFromParcel(source: Parcel): DepartureTime = DepartureTime(source)
            override fun newArray(size: Int): Array<DepartureTime?> = arrayOfNulls(size)
        }
    }
}
