/*
 * Carries a gift activity's codes, titles, received flag and award list between Android components
 * by flattening them into a Parcel. The Parcel constructor reads the values back in the same order
 * that writeToParcel writes them. CREATOR hands that constructor to the framework.
 */
package com.cytavel.advertbundle.ads.homepage.giftcard.model.entity

import android.os.Parcel
import android.os.Parcelable

data class NewGiftInfoBean(var activityCode: String? = null,
                           var activityName: String? = null,
                           var componentKey: String? = null,
                           var mainTitle: String? = null,
                           var subTitle: String? = null,
                           var prizeDetailUrl: String?=null,
                           var afterReceiveMainTitle: String? = null,
                           var prizeReceived: Boolean = false,
                           var awardList: List<NewAwardBean>? = null) : Parcelable {
    /**
     * The reads must match writeToParcel field for field and in order; adding or reordering a
     * property on only one side shifts every later value.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            source.createTypedArrayList(NewAwardBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(activityCode)
        writeString(activityName)
        writeString(componentKey)
        writeString(mainTitle)
        writeString(subTitle)
        writeString(prizeDetailUrl)
        writeString(afterReceiveMainTitle)
        writeInt((if (prizeReceived) 1 else 0))
        // Each NewAwardBean is written by its own Parcelable code, so NewAwardBean.CREATOR must
        // read it back the same way.
        writeTypedList(awardList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewGiftInfoBean> = object : Parcelable.Creator<NewGiftInfoBean> {
            override fun createFromParcel(source: Parcel): NewGiftInfoBean = NewGiftInfoBean(source)
            // The framework fills this array later, so every slot starts as null.
            override fun newArray(size: Int): Array<NewGiftInfoBean?> = arrayOfNulls(size)
        }
    }
}
