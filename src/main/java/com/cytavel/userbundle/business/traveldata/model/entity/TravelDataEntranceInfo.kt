/*
 * Holds seven strings and two optional nested objects, a corner tip card and a festival image, and
 * makes them Parcelable and Serializable. writeToParcel and CREATOR.createFromParcel share one
 * positional layout. Each optional object is preceded by an int presence flag. Both methods must
 * change together.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class TravelDataEntranceInfo(
    var mileageTitle: String = "",
    var totalMileage: String = "",
    var bizTitle: String = "",
    var bizNum: String = "",
    var unit: String = "",
    var cornerTipCard: TravelDataEntranceCornerInfo? = null,
    var creditDesc: String = "",
    var bottomText: String = "",
    var specialDateImg: TravelDataEntranceFestivalInfo? = null
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelDataEntranceInfo> =
            object : Parcelable.Creator<TravelDataEntranceInfo> {
                // Reads fields in exactly the order writeToParcel writes them. Moving any field on
                // either side shifts every later read.
                override fun createFromParcel(parcel: Parcel) = TravelDataEntranceInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else TravelDataEntranceCornerInfo.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else TravelDataEntranceFestivalInfo.CREATOR.createFromParcel(
                    parcel
                )
                )

                override fun newArray(size: Int): Array<TravelDataEntranceInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(mileageTitle)
        out.writeString(totalMileage)
        out.writeString(bizTitle)
        out.writeString(bizNum)
        out.writeString(unit)
        // Writes 1 and then the card's own fields when it exists, or just 0 otherwise. For
        // example, a null cornerTipCard takes one int, and creditDesc follows directly.
        cornerTipCard?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(creditDesc)
        out.writeString(bottomText)
        // The same flag scheme applies, so the reader's last check decides whether festival fields
        // follow.
        specialDateImg?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }


}
