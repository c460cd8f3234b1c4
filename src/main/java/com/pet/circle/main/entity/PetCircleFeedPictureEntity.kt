/*
 * Carries one feed picture's URL, its size strings and an optional label list, and lets it pass
 * through an Android Parcel. writeToParcel and createFromParcel must stay in step: three strings,
 * then a presence flag, then a count, then each label written by the label type's own parcel code.
 */
package com.pet.circle.main.entity

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedPictureEntity(
    var url: String? = null,
    var width: String? = null,
    var height: String? = null,
    var catLabels: List<PetCircleFeedCatLabelEntity>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(width)
        parcel.writeString(height)
        // A leading 0/1 flag marks whether the label list is present
        if (catLabels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how many labels to read back; for example, two labels
            // write 1, then 2, then both labels.
            parcel.writeInt(catLabels!!.size)
            catLabels?.forEach { entity -> entity.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PetCircleFeedPictureEntity> {
        override fun createFromParcel(parcel: Parcel): PetCircleFeedPictureEntity {
            return PetCircleFeedPictureEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else {
                    // This is the count written after a flag of 1, so a count of 0 gives an empty
                    // list rather than null.
                    val size = parcel.readInt()
                    (0 until size).map {
                        PetCircleFeedCatLabelEntity.CREATOR.createFromParcel(parcel)

                    } as ArrayList<PetCircleFeedCatLabelEntity>
                }
            )
        }

        override fun newArray(size: Int): Array<PetCircleFeedPictureEntity?> {
            return arrayOfNulls(size)
        }
    }
}
