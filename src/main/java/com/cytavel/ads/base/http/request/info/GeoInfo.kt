/*
 * Parcelable location with latitude, longitude, precision and descriptive strings such as city and
 * provider. writeToParcel and the parcel constructor move every field in one fixed order: two
 * doubles, then the int, then four strings.
 */
package com.cytavel.ads.base.http.request.info

import android.os.Parcel
import android.os.Parcelable

class GeoInfo() : Parcelable{

    var lat = 0.0
    var lon = 0.0
    var precision = 0
    var ad: String? = null
    var city: String? = null
    var timeDifference: String? = null
    var provider // 表示位置提供者
            : String? = null

    /**
     * The read types must match the writes. Reading an int where a double was written would
     * misalign every later field.
     */
    constructor(parcel: Parcel) : this() {
        lat = parcel.readDouble()
        lon = parcel.readDouble()
        precision = parcel.readInt()
        ad = parcel.readString()
        city = parcel.readString()
        timeDifference = parcel.readString()
        provider = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeInt(precision)
        parcel.writeString(ad)
        parcel.writeString(city)
        parcel.writeString(timeDifference)
        parcel.writeString(provider)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<GeoInfo> {
        override fun createFromParcel(parcel: Parcel): GeoInfo {
            return GeoInfo(parcel)
        }

        override fun newArray(size: Int): Array<GeoInfo?> {
            return arrayOfNulls(size)
        }
    }

}
