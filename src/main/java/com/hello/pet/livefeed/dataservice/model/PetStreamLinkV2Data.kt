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

    // Only a marker int is written; the fields are not parcelled
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a marker int is written, so the stream link fields never survive parcelling.
        out.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<PetStreamLinkV2Data> {
        override fun createFromParcel(parcel: Parcel): PetStreamLinkV2Data {
            // Reading the single marker int mirrors writeToParcel; the rebuilt object has
            // streamLinkType, streamLink and available all null.
            parcel.readInt()
            return PetStreamLinkV2Data()
        }

        override fun newArray(size: Int): Array<PetStreamLinkV2Data?> {
            return arrayOfNulls(size)
        }
    }
}
