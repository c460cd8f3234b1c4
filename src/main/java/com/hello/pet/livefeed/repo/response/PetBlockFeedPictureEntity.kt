/*
 * Holds a picture URL with an optional list of label entries, read from JSON that may carry
 * unknown keys, and lets Android send it through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: the url string, then the label block,
 * with each label written and read by PetBlockFeedCatLabelEntity's own parcel methods.
 */
package com.hello.pet.livefeed.repo.response

import android.os.Parcel
import android.os.Parcelable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PetBlockFeedPictureEntity(
        var url: String? = null,
        var catLabels:MutableList<PetBlockFeedCatLabelEntity>? = null
) : Parcelable {
    
    override fun describeContents() = 0
    
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        // A null list and an empty list stay distinct: null writes only 0, while an empty list
        // writes 1 and then a count of 0, so each comes back as it was.
        if (catLabels == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(catLabels!!.size)
            catLabels!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }

    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PetBlockFeedPictureEntity> = object : Parcelable.Creator<PetBlockFeedPictureEntity> {
            override fun createFromParcel(source: Parcel): PetBlockFeedPictureEntity {
                val url = source.readString()
                // Labels are written as a presence flag, a count, then each entry without its own marker
                val catLabels = if (0 == source.readInt()) null else {
                    val size = source.readInt()
                    val list = ArrayList<PetBlockFeedCatLabelEntity>(size)
                    var i = 0
                    while (i != size) {
                        list.add(PetBlockFeedCatLabelEntity.CREATOR.createFromParcel(source))
                        i++
                    }
                    list
                }
                return PetBlockFeedPictureEntity(url, catLabels)
            }
            override fun newArray(size: Int): Array<PetBlockFeedPictureEntity?> = arrayOfNulls(size)
        }
    }
}
