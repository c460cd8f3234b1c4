/*
 * Holds a share tag as an id and a display name. It can be passed as a Parcelable or as a
 * Serializable. TravelDataSceneInfo writes this tag inline inside its own parcel.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class TravelDataSceneShareTag(/*id*/var guid: String = "",
                                   /*标签名*/var name: String = ""): Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelDataSceneShareTag> = object : Parcelable.Creator<TravelDataSceneShareTag> {
            override fun createFromParcel(parcel: Parcel): TravelDataSceneShareTag {
                // guid is read first and name second, matching writeToParcel; neither can be null,
                // because both fields are non-null when written.
                return TravelDataSceneShareTag(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TravelDataSceneShareTag?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(guid)
        out.writeString(name)
    }
}
