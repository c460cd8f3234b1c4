/*
 * Parcelable pair of city and area codes. The parcel constructor passes two reads as arguments,
 * and Kotlin evaluates them left to right. So cityCode and adCode come back in the order
 * writeToParcel wrote them.
 */
package com.cytavel.ads.base.http.request.info

import android.os.Parcel
import android.os.Parcelable

data class ExtendGeoInfo(var cityCode: String? = null,var adCode: String? = null) : Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityCode)
        parcel.writeString(adCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtendGeoInfo> {
        override fun createFromParcel(parcel: Parcel): ExtendGeoInfo {
            return ExtendGeoInfo(parcel)
        }

        override fun newArray(size: Int): Array<ExtendGeoInfo?> {
            return arrayOfNulls(size)
        }
    }

}
