/*
 * Describes a cat label on a feed and makes it a Parcelable. writeToParcel writes the four strings
 * in constructor order, and createFromParcel reads them back in that same order.
 */
package com.pet.circle.main.entity

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedCatLabelEntity(
        //猫标签ID
        var catLabelId: String? = null,
        //猫房ID
        var catHouseId: String? = null,
        //猫名
        var name: String? = null,
        //猫头像
        var avatar: String? = null
) : Parcelable {
    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents() = 0
    /**
     * The write order must match the read order in createFromParcel; reordering either side swaps
     * fields when the object is read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(catLabelId)
        out.writeString(catHouseId)
        out.writeString(name)
        out.writeString(avatar)
    }

    /**
     * Android finds this creator by the name CREATOR when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PetCircleFeedCatLabelEntity> {
        override fun createFromParcel(parcel: Parcel) = PetCircleFeedCatLabelEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<PetCircleFeedCatLabelEntity?>(size)
    }
}
