/*
 * Holds the texts, colors, button labels and StyleBean styles that describe a popup page, and
 * carries them through an Android Parcel. writeToParcel flattens the 22 properties in declaration
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two lists must change together. isCloseDialog derives a yes/no answer from
 * afterReceiveAction.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so an instance can be built with any subset of values. Except
 * showTemporary, a missing value stays null rather than an empty string. The data class compares
 * and hashes on all 22 properties.
 */
data class RedPacketPageContentBean(
        var title: String? = null,
        var titleColor: String? = null,
        var subtitle: String? = null,
        var subtitleColor: String? = null,
        var popupBgInfo: StyleBean? = null,
        val operationStyle: StyleBean? = null,
        var showTemporary: Boolean = false,
        var temporaryBtn: String? = null,
        var temporaryBtnColor: String? = null,
        var temporBtnStyle: StyleBean? = null,
        var afterCloseText: String? = null,
        var afterCloseTextColor: String? = null,
        var afterCloseBtnBg: StyleBean? = null,
        var receiveBtn: String? = null,
        var receiveBtnColor: String? = null,
        var receiveBtnStyle: StyleBean? = null,
        var afterBtnText: String? = null,
        var afterBtnColor: String? = null,
        var afterBtnBg: StyleBean? = null,
        var afterReceiveAction: String? = null,
        var afterAppLink: String? = null,
        var tianjianghongbaoImg: String? = null
) : Parcelable {

    /**
     * Each read must match the type and position of the write in writeToParcel. Swapping two lines
     * would shift every later value, or misread a Parcelable as a string.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readParcelable<StyleBean>(StyleBean::class.java.classLoader),
            source.readParcelable<StyleBean>(StyleBean::class.java.classLoader),
            1 == source.readInt(),
            source.readString(),
            source.readString(),
            source.readParcelable<StyleBean>(StyleBean::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readParcelable<StyleBean>(StyleBean::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readParcelable<StyleBean>(StyleBean::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readParcelable<StyleBean>(StyleBean::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readString()) {
    }

    override fun describeContents() = 0
    /**
     * This is true only when afterReceiveAction is exactly "1". A null value, "0" or "01" all give
     * false.
     */
    fun isCloseDialog(): Boolean = afterReceiveAction =="1"

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(titleColor)
        writeString(subtitle)
        writeString(subtitleColor)
        // Passing 0 as the flags writes the nested StyleBean with no extra options. A null style
        // is written as a null marker, which readParcelable turns back into null.
        writeParcelable(popupBgInfo, 0)
        writeParcelable(operationStyle, 0)
        // The Boolean is stored as 1 or 0. The constructor treats only 1 as true.
        writeInt((if (showTemporary) 1 else 0))
        writeString(temporaryBtn)
        writeString(temporaryBtnColor)
        writeParcelable(temporBtnStyle, 0)
        writeString(afterCloseText)
        writeString(afterCloseTextColor)
        writeParcelable(afterCloseBtnBg, 0)
        writeString(receiveBtn)
        writeString(receiveBtnColor)
        writeParcelable(receiveBtnStyle, 0)
        writeString(afterBtnText)
        writeString(afterBtnColor)
        writeParcelable(afterBtnBg, 0)
        writeString(afterReceiveAction)
        writeString(afterAppLink)
        writeString(tianjianghongbaoImg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedPacketPageContentBean> = object : Parcelable.Creator<RedPacketPageContentBean> {
            override fun createFromParcel(source: Parcel): RedPacketPageContentBean = RedPacketPageContentBean(source)
            override fun newArray(size: Int): Array<RedPacketPageContentBean?> = arrayOfNulls(size)
        }
    }
}
