/*
 * Holds a cat label decoded from JSON, skipping unknown keys, and passes it between Android
 * components as a Parcelable by writing its four nullable strings to a parcel and reading them
 * back through CREATOR.
 */
package com.hello.pet.livefeed.repo.response

import android.os.Parcel
import android.os.Parcelable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedCatLabelEntity(
    var catLabelId: String? = null,
    var catHouseId: String? = null,
    var name: String? = null,
    var avatar: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Writes fields in declaration order; any change here needs the same change to the read order
     * in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.catLabelId)
        dest.writeString(this.catHouseId)
        dest.writeString(this.name)
        dest.writeString(this.avatar)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PetBlockFeedCatLabelEntity> =
            object : Parcelable.Creator<PetBlockFeedCatLabelEntity> {
                // The four reads map positionally to the constructor, so they must follow the
                // write order exactly.
                override fun createFromParcel(source: Parcel): PetBlockFeedCatLabelEntity = PetBlockFeedCatLabelEntity(
                 source.readString(), source.readString(), source.readString(), source.readString())

                override fun newArray(size: Int): Array<PetBlockFeedCatLabelEntity?> = arrayOfNulls(size)
            }
    }
}
