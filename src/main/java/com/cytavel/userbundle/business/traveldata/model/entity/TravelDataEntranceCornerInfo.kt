/*
 * Carries two strings, colour and then tip, which round-trip through an Android Parcel because
 * they are written and read in the same order; the class is also Serializable.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

//角标位信息
data class TravelDataEntranceCornerInfo(
    var colour: String = "",
    var tip: String = ""
) : Parcelable, Serializable {

    /**
     * Writes colour first, and createFromParcel also reads colour first, so the two orders must
     * match.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(colour)
        parcel.writeString(tip)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelDataEntranceCornerInfo> {
        override fun createFromParcel(parcel: Parcel): TravelDataEntranceCornerInfo {
            return TravelDataEntranceCornerInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TravelDataEntranceCornerInfo?> {
            return arrayOfNulls(size)
        }
    }

}
