/*
 * Carries a badge's name and icon URL and implements Parcelable by hand, so it can pass through
 * Android Parcels; it is also Serializable.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class TravelDataDriverSummaryInfoBadge(
    var name: String = "",
    var iconUrl: String = ""
) : Parcelable, Serializable {

    /**
     * Writes name before iconUrl, and createFromParcel must read the values back in this same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelDataDriverSummaryInfoBadge> {
        override fun createFromParcel(parcel: Parcel): TravelDataDriverSummaryInfoBadge {
            // Each !! throws if the value read from the parcel is null.
            return TravelDataDriverSummaryInfoBadge(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TravelDataDriverSummaryInfoBadge?> {
            return arrayOfNulls(size)
        }
    }

}
