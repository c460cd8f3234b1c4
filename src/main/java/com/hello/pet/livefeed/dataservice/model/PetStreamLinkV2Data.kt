package com.hello.pet.livefeed.dataservice.model

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *
 * @Description: 推拉流链接信息数据体
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class PetStreamLinkV2Data() : Parcelable {
    //直播源原始数据类型(1分离轨 2非分离轨)
    var streamLinkType: Int? = null

    //直播源视频地址
    var streamLink: String? = null

    // 直播源是否可用
    var available: Boolean? = null

    // A marker int is written, followed by the fields
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A marker int is written first, then the stream link fields.
        out.writeInt(1)
        out.writeValue(streamLinkType)
        out.writeString(streamLink)
        out.writeValue(available)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<PetStreamLinkV2Data> {
        override fun createFromParcel(parcel: Parcel): PetStreamLinkV2Data {
            // Reading the marker int and then the fields mirrors writeToParcel.
            parcel.readInt()
            val data = PetStreamLinkV2Data()
            data.streamLinkType = parcel.readValue(Int::class.java.classLoader) as? Int
            data.streamLink = parcel.readString()
            data.available = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
            return data
        }

        override fun newArray(size: Int): Array<PetStreamLinkV2Data?> {
            return arrayOfNulls(size)
        }
    }
}
