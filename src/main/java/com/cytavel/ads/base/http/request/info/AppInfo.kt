/*
 * Parcelable holder for the app version, package name and system code sent with requests. The
 * parcel constructor reads the three strings in the order writeToParcel writes them, so both must
 * change together.
 */
package com.cytavel.ads.base.http.request.info

import android.os.Parcel
import android.os.Parcelable

class AppInfo() : Parcelable {
    /**
     * this() runs first, so the default systemCode is set and then replaced by the parcelled
     * value, null included.
     */
    constructor(parcel: Parcel) : this() {
        ver = parcel.readString()
        packageName = parcel.readString()
        systemCode= parcel.readString()
    }

    var systemCode: String? = "62" //产品标识

    var ver: String? = null // App build version
    var packageName: String? = null // App package name

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ver)
        parcel.writeString(packageName)
        parcel.writeString(systemCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = object : Parcelable.Creator<AppInfo> {
            override fun createFromParcel(source: Parcel): AppInfo {
                return AppInfo(source)
            }

            override fun newArray(size: Int): Array<AppInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
