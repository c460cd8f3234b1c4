/*
 * Carries a level's name and icon strings across Android Parcel boundaries: writeToParcel writes
 * both in order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import android.os.Parcel
import android.os.Parcelable

data class RightRangeEntity(val levelName: String? = null, val levelIcon: String? = null) : Parcelable {
    /**
     * The read order must match writeToParcel, or the icon would land in levelName.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(levelName)
        writeString(levelIcon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightRangeEntity> = object : Parcelable.Creator<RightRangeEntity> {
            override fun createFromParcel(source: Parcel): RightRangeEntity = RightRangeEntity(source)
            override fun newArray(size: Int): Array<RightRangeEntity?> = arrayOfNulls(size)
        }
    }


}
