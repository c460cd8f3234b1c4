/*
 * Holds the settings of a falling red packet activity so Android can pass it between components as
 * a Parcelable. writeToParcel writes every field in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must be changed
 * together. The boolean travels as an int, and the award list depends on AwardBean.CREATOR.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity

import android.os.Parcel
import android.os.Parcelable

data class FallRedPacketInfo(
        var activityCode: String? = null,
        var title: String? = null,
        var activityName: String? = null,
        var activityStatus: String? = null,
        var activityUrl: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var fatigueTime: String? = null,
        var mainHeading: String? = null,
        var subHeading: String?  = null,
        var pageType: String? = null,
        var componentKey: String? = null,
        var autoSendPrize: Boolean = false,
        var pageContent: String? = null,
        var usertag: MutableList<String>? = null,
        var awardList: MutableList<AwardBean>? = null,
        var eventCode: String? = null
) : Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityCode)
        dest.writeString(title)
        dest.writeString(activityName)
        dest.writeString(activityStatus)
        dest.writeString(activityUrl)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeString(fatigueTime)
        dest.writeString(mainHeading)
        dest.writeString(subHeading)
        dest.writeString(pageType)
        dest.writeString(componentKey)
        // Parcel has no boolean write here, so true is written as 1 and false as 0; the reader
        // treats only 1 as true.
        dest.writeInt((if (autoSendPrize) 1 else 0))
        dest.writeString(pageContent)
        dest.writeStringList(usertag)
        // Each AwardBean is written through its own writeToParcel; a null list is recorded as
        // null, so createTypedArrayList gives null back.
        dest.writeTypedList(awardList)
        dest.writeString(eventCode)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int  = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FallRedPacketInfo> = object : Parcelable.Creator<FallRedPacketInfo> {
            override fun createFromParcel(source: Parcel): FallRedPacketInfo = FallRedPacketInfo(source)
            override fun newArray(size: Int): Array<FallRedPacketInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads must mirror writeToParcel exactly, because fields are not labelled. If two string
     * reads were swapped, the values would land silently in the wrong fields rather than fail.
     */
    constructor(source: Parcel): this(
            activityCode = source.readString(),
            title = source.readString(),
            activityName = source.readString(),
            activityStatus = source.readString(),
            activityUrl = source.readString(),
            startTime = source.readString(),
            endTime = source.readString(),
            fatigueTime = source.readString(),
            mainHeading = source.readString(),
            subHeading = source.readString(),
            pageType = source.readString(),
            componentKey = source.readString(),
            autoSendPrize = 1 == source.readInt(),
            pageContent = source.readString(),
            usertag = source.createStringArrayList(),
            awardList = source.createTypedArrayList(AwardBean.CREATOR),
            eventCode = source.readString()
    )
}
