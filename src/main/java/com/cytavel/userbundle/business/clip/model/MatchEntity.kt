/*
 * Holds the result of a matched command and makes it Parcelable so it can travel in Android
 * Parcels. writeToParcel writes all eight strings in declaration order, and CREATOR rebuilds an
 * instance through the Parcel constructor. Any field added or moved must change in both places
 * together.
 */
package com.cytavel.userbundle.business.clip.model

import android.os.Parcel
import android.os.Parcelable

data class MatchEntity(
        var commandName: String? = null,
        var commandType: String? = "",//口令类型
        var buttonText: String? = null,//跳转文案
        var link: String? = null,//跳转URL
        var boxText: String? = null,//弹框内容
        var activityCode: String? = null,//活动码
        var command: String? = null,//口令
        var channelCode: String? = null//渠道码
) : Parcelable {

    // Reads the fields in the same order writeToParcel writes them
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * Null fields are written as null and read back as null, so a null commandType does not return
     * as its "" default.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(commandName)
        writeString(commandType)
        writeString(buttonText)
        writeString(link)
        writeString(boxText)
        writeString(activityCode)
        writeString(command)
        writeString(channelCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchEntity> = object : Parcelable.Creator<MatchEntity> {
            override fun createFromParcel(source: Parcel): MatchEntity = MatchEntity(source)
            override fun newArray(size: Int): Array<MatchEntity?> = arrayOfNulls(size)
        }
    }
}
