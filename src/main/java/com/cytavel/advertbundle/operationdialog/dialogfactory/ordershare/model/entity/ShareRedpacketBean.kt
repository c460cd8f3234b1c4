/*
 * Carries the data for a shared red packet (activity, sharer profile, packet counts, finished and
 * expired flags, nested page content) so it can pass through an Android Parcel. writeToParcel
 * writes the fields in a fixed order. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.entity

import android.os.Parcel
import android.os.Parcelable

data class ShareRedpacketBean(
    var activityCode: String? = null,
    var activityName: String? = null,
    var componentKey: String? = null,
    var guid: String? = null,
    var nickname: String? = null,
    var headImg: String? = null,
    /**
     * 红包类型
     */
    var packetType: Int = 0,
    /**
     * 被领取次数
     */
    var releasedNum: Int = 0,
    /**
     * 红包总个数
     */
    var totalNum: Int = 0,
    var bestNum: Int = 0,
    /**
     * 标识红包是否被领完
     */
    var isOver: Boolean = false,
    /**
     * 标识红包是否过期
     */
    var isExpired: Boolean = false,
    var pageContent: PageContentBean? = null
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, because adding or swapping one field shifts
     * every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(PageContentBean::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityCode)
        parcel.writeString(activityName)
        parcel.writeString(componentKey)
        parcel.writeString(guid)
        parcel.writeString(nickname)
        parcel.writeString(headImg)
        parcel.writeInt(packetType)
        parcel.writeInt(releasedNum)
        parcel.writeInt(totalNum)
        parcel.writeInt(bestNum)
        // Each boolean is stored as one byte, 1 or 0, and the constructor reads any nonzero byte
        // as true.
        parcel.writeByte(if (isOver) 1 else 0)
        parcel.writeByte(if (isExpired) 1 else 0)
        // pageContent may be null and is read back with PageContentBean's class loader.
        parcel.writeParcelable(pageContent, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object named CREATOR is the creator that Android's Parcelable mechanism uses
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ShareRedpacketBean> {
        override fun createFromParcel(parcel: Parcel): ShareRedpacketBean {
            return ShareRedpacketBean(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<ShareRedpacketBean?> {
            return arrayOfNulls(size)
        }
    }
}
