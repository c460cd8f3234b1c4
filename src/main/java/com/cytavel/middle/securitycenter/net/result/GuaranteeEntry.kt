/*
 * A guarantee item is read from JSON and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the nine properties in the same order. Each nullable Int
 * is written as a presence flag of 0 or 1, and its value follows only when the flag is 1.
 */
package com.cytavel.middle.securitycenter.net.result

import android.os.Parcel
import android.os.Parcelable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * JSON keys with no matching property are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GuaranteeEntry(
        var iconUrl: String? = "",
        var itemName: String? = "",
        var status: String? = "",
        var desc: String? = "",
        var buttonType: Int? = 1,
        var buttonLabel: String? = "",
        var url: String? = "",
        var type: Int? = null,
        var itemId: String? = ""
) : Parcelable {
    companion object {

        const val STATUS_OFF = 0
        const val STATUS_ON = 1

        const val TYPE_H5 = "INSURE"

        const val TYPE_AUTO_AUDIO_RECORD = "SOUND_RECORD"

        const val TYPE_EMERGENCY_CONTACT = "CONTACT"

        @JvmField
        val CREATOR = object : Parcelable.Creator<GuaranteeEntry> {
            override fun createFromParcel(parcel: Parcel): GuaranteeEntry {

                return GuaranteeEntry(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<GuaranteeEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // A value of 0 marks that the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconUrl)
        parcel.writeString(itemName)
        parcel.writeString(status)
        parcel.writeString(desc)
        // For null, only the flag 0 is written, so the reader must not read a value after it.
        if (buttonType == null) {

            parcel.writeInt(0)
        } else {

            parcel.writeInt(1)
            // The !! is needed because a var property is not smart-cast after the null check.
            parcel.writeInt(buttonType!!)
        }
        parcel.writeString(buttonLabel)
        parcel.writeString(url)
        if (type == null) {

            parcel.writeInt(0)
        } else {

            parcel.writeInt(1)
            parcel.writeInt(type!!)
        }
        parcel.writeString(itemId)
    }
}
