/*
 * Holds driver and vehicle display fields and sends them between Android components as a
 * Parcelable. The four strings are read back in the order they were written. isUseful tells
 * whether any field has content.
 */
package com.cytavel.middle.securitycenter.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class JourneyInfo(
    var divername: String? = "",
    var vehiclePlateNum: String? = "",
    var vehicleModelName: String? = "",
    var vehicleColor: String? = "")
    : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }


    /**
     * True when at least one field is non-null and non-empty. For example, if only vehicleColor is
     * set the result is true, and if all four are null or empty it is false.
     */
    fun isUseful(): Boolean {

        return !TextUtils.isEmpty(divername)
                || !TextUtils.isEmpty(vehiclePlateNum)
                || !TextUtils.isEmpty(vehicleModelName)
                || !TextUtils.isEmpty(vehicleColor)

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(divername)
        parcel.writeString(vehiclePlateNum)
        parcel.writeString(vehicleModelName)
        parcel.writeString(vehicleColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JourneyInfo> {
        override fun createFromParcel(parcel: Parcel): JourneyInfo {
            return JourneyInfo(parcel)
        }

        override fun newArray(size: Int): Array<JourneyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
