/*
 * Holds an IP string and two integer codes and lets Android pass them in a Parcel, with CREATOR
 * rebuilding an instance through the Parcel constructor.
 */
package com.cytavel.advflowbundle.utils

import android.os.Parcel
import android.os.Parcelable

public class NetworkInfo() : Parcelable {
    /**
     * 用户网络IP地址
     */
    var ip: String? = null

    var connectionType: Int = 0

    /**
     * 整型数字，代表运营商
     */
    var carrier: Int = 0

    /**
     * Reads must follow the order used in writeToParcel: string, then connectionType, then
     * carrier. Swapping the two ints would go unnoticed.
     */
    constructor(parcel: Parcel) : this() {
        ip = parcel.readString()
        connectionType = parcel.readInt()
        carrier = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ip)
        parcel.writeInt(connectionType)
        parcel.writeInt(carrier)
    }

    companion object CREATOR : Parcelable.Creator<NetworkInfo> {
        override fun createFromParcel(parcel: Parcel): NetworkInfo {
            return NetworkInfo(parcel)
        }

        override fun newArray(size: Int): Array<NetworkInfo?> {
            return arrayOfNulls(size)
        }
    }
}
