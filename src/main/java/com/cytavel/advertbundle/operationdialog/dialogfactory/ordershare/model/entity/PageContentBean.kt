package com.cytavel.advertbundle.operationdialog.dialogfactory.ordershare.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 分享红包弹窗内容: the popup image and texts, the share card (title, description, thumbnail,
 * url) and the WeChat mini-program settings. shareEntry 1 shows the share channels in the popup.
 */
data class PageContentBean(
    var popImg: String? = null,
    var shareEntry: Int = 0,
    var popSwitch: Boolean = false,
    var shareTitle: String? = null,
    var shareDesc: String? = null,
    var shareThumb: String? = null,
    var shareUrl: String? = null,
    var dialog2TitleTextPre: String? = null,
    var dialog2TitleTextMiddle: String? = null,
    var dialog2TitleTextEnd: String? = null,
    var shareConfig: ShareConfig? = null
) : Parcelable {

    /** WeChat mini-program share: its origin id, page path (the share url is appended) and image. */
    data class ShareConfig(
        var shareMiniGramOriginId: String? = null,
        var miniPath: String? = null,
        var wxMiniImg: String? = null
    ) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(shareMiniGramOriginId)
            parcel.writeString(miniPath)
            parcel.writeString(wxMiniImg)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ShareConfig> {
            override fun createFromParcel(parcel: Parcel): ShareConfig = ShareConfig(parcel)
            override fun newArray(size: Int): Array<ShareConfig?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(ShareConfig::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(popImg)
        parcel.writeInt(shareEntry)
        parcel.writeByte(if (popSwitch) 1 else 0)
        parcel.writeString(shareTitle)
        parcel.writeString(shareDesc)
        parcel.writeString(shareThumb)
        parcel.writeString(shareUrl)
        parcel.writeString(dialog2TitleTextPre)
        parcel.writeString(dialog2TitleTextMiddle)
        parcel.writeString(dialog2TitleTextEnd)
        parcel.writeParcelable(shareConfig, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PageContentBean> {
        override fun createFromParcel(parcel: Parcel): PageContentBean = PageContentBean(parcel)
        override fun newArray(size: Int): Array<PageContentBean?> = arrayOfNulls(size)
    }
}
