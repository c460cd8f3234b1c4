/*
 * Holds a parcelable snapshot of a user's level: points, a notice flag, the current and next
 * LevelEntity, and two long timestamps. writeToParcel and the Parcel constructor must handle the
 * seven constructor fields in the same order. userInfo is not parceled, so it is null after a
 * round trip.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import android.os.Parcel
import android.os.Parcelable

import com.cytavel.userbundle.business.vip.model.entity.UserInfo

data class UserLevelEntity(
    var userNewId: String? = null,
    var currentPoint: Int = 0,
    var upgradeNoticeFlag: Int = 0,
    val currentLevel: LevelEntity? = null,
    val nextLevel: LevelEntity? = null,
    val upgradeDate: Long = 0,
    val endDate: Long = 0
) :
        Parcelable {
    /**
     * Nested levels are read with LevelEntity's class loader so the class can be resolved, and a
     * level written as null reads back as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readParcelable<LevelEntity>(LevelEntity::class.java.classLoader),
        source.readParcelable<LevelEntity>(LevelEntity::class.java.classLoader),
        source.readLong(),
        source.readLong()
    )

    /**
     * Declared in the body, this field is left out of the data class's equals, hashCode, copy and
     * toString.
     */
    var userInfo: UserInfo? = null

    override fun describeContents() = 0

    /**
     * Any flag other than exactly 1, including the default 0, hides the notice.
     */
    fun showNotice(): Boolean {
        return upgradeNoticeFlag == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userNewId)
        writeInt(currentPoint)
        writeInt(upgradeNoticeFlag)
        // The two nested levels are written in the same order the constructor reads them.
        writeParcelable(currentLevel, 0)
        writeParcelable(nextLevel, 0)
        writeLong(upgradeDate)
        writeLong(endDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLevelEntity> = object : Parcelable.Creator<UserLevelEntity> {
            override fun createFromParcel(source: Parcel): UserLevelEntity = UserLevelEntity(source)
            override fun newArray(size: Int): Array<UserLevelEntity?> = arrayOfNulls(size)
        }
    }
}
