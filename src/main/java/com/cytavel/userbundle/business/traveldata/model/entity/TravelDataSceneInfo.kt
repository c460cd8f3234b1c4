/*
 * Holds the data for a travel-data scene: city and head image URLs, weather, user identities,
 * registration dates, share titles and tags, a share QR code and default tabs. It can be passed as
 * a Parcelable or as a Serializable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same fixed order. The two nullable share tags are each written as an int presence
 * marker followed by the tag's own fields.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * Every parameter has a default, so an instance can be built with no arguments; the nullable tags
 * default to null rather than to an empty tag.
 */
data class TravelDataSceneInfo(/*中心城市url*/var centralCityUrl: String = "",
                               /*天气*/var weather: String = "",
                               /*用户身份*/var userIdentity: List<String> = arrayListOf(),
                               /*用户注册时间*/var userRegisterDate: String = "",
                               /*司机注册时间*/var driverRegisterDate: String = "",
                               /*头像url*/var headImageUrl: String = "",
                               /*司机分享标题*/var driverShareTitle: String = "",
                               /*用户分享标题*/var userShareTitle: String = "",
                               /*司机分享标签*/var driverShareTag: TravelDataSceneShareTag? = null,
                               /*用户分享标签*/var userShareTag: TravelDataSceneShareTag? = null,
                               /*分享二维码*/var shareQRCode: String = "",
                               /*用户数据报告默认tab*/var userDefaultTab: String = "",
                               /*司机数据报告默认tab*/var driverDefaultTab: String = ""): Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelDataSceneInfo> = object : Parcelable.Creator<TravelDataSceneInfo> {
            override fun createFromParcel(parcel: Parcel): TravelDataSceneInfo {
                // The arguments are read in exactly the order writeToParcel writes them; the !!
                // calls hold because every String field is non-null when written.
                return TravelDataSceneInfo(parcel.readString()!!, parcel.readString()!!,
                        parcel.createStringArrayList()!!,
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readString()!!, parcel.readString()!!,
                        if (parcel.readInt() == 0) null else TravelDataSceneShareTag.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else TravelDataSceneShareTag.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TravelDataSceneInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(centralCityUrl)
        out.writeString(weather)
        out.writeStringList(userIdentity)
        out.writeString(userRegisterDate)
        out.writeString(driverRegisterDate)
        out.writeString(headImageUrl)
        out.writeString(driverShareTitle)
        out.writeString(userShareTitle)
        // For example, a null driver tag and a set user tag give the markers 0 and then 1, with
        // the user tag's guid and name following the 1.
        if (driverShareTag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The tag writes its fields inline, so any change to TravelDataSceneShareTag's parcel
            // layout also changes this parcel's layout.
            driverShareTag?.writeToParcel(out, flags)
        }
        if (userShareTag == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userShareTag?.writeToParcel(out, flags)
        }
        out.writeString(shareQRCode)
        out.writeString(userDefaultTab)
        out.writeString(driverDefaultTab)
    }
}
