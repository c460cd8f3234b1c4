/*
 * Holds five display strings for one summary entry and implements Parcelable by hand alongside
 * Serializable, so it can be sent through Android Parcels or through Java serialization.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TravelDataDriverSummaryInfoTree(
    var name: String = "",
    var text: String = "",
    var num: String = "",
    var iconUrl: String = "",
    var tips: String = ""
) : Parcelable, Serializable {

    /**
     * This field order is the parcel format: createFromParcel rebuilds the object by position, so
     * reordering or adding a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(text)
        parcel.writeString(num)
        parcel.writeString(iconUrl)
        parcel.writeString(tips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelDataDriverSummaryInfoTree> {
        override fun createFromParcel(parcel: Parcel): TravelDataDriverSummaryInfoTree {
            // Each !! throws if a value read from the parcel is null.
            return TravelDataDriverSummaryInfoTree(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TravelDataDriverSummaryInfoTree?> {
            return arrayOfNulls(size)
        }
    }
}
