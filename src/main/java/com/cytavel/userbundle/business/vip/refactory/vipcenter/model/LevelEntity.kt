package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 会员等级: the current or next level of a user, with the growth points the level needs.
 */
data class LevelEntity(
    var guid: String? = null,
    var levelName: String? = null,
    var levelIcon: String? = null,
    var upgradeDesc: String? = null,
    var growthPoint: Int = 0,
    // The level card's description, background image and colour (an ARGB int), as the member
    // centre header shows them.
    var levelDesc: String? = null,
    var bgImg: String? = null,
    var color: Int = 0
) :
        Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(guid)
        writeString(levelName)
        writeString(levelIcon)
        writeString(upgradeDesc)
        writeInt(growthPoint)
        writeString(levelDesc)
        writeString(bgImg)
        writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelEntity> = object : Parcelable.Creator<LevelEntity> {
            override fun createFromParcel(source: Parcel): LevelEntity = LevelEntity(source)
            override fun newArray(size: Int): Array<LevelEntity?> = arrayOfNulls(size)
        }
    }
}
