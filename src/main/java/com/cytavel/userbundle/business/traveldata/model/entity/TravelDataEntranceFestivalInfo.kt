/*
 * Holds a festival name and icon URL, and carries them through Android Parcels or Java
 * serialization. Both strings default to empty.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class TravelDataEntranceFestivalInfo(
    var name: String = "",
    var iconUrl: String = ""
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelDataEntranceFestivalInfo> =
            object :Parcelable.Creator<TravelDataEntranceFestivalInfo>{
                override fun createFromParcel(parcel: Parcel): TravelDataEntranceFestivalInfo {
                    // Reads the two strings in the same order that writeToParcel writes them. Each
                    // read must return non-null, because !! throws on null.
                    return TravelDataEntranceFestivalInfo(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<TravelDataEntranceFestivalInfo?> {
                    return arrayOfNulls(size)
                }

            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(iconUrl)
    }

}
