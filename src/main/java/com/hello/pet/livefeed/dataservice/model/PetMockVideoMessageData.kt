package com.hello.pet.livefeed.dataservice.model

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *
 * @Description:  触发仿真IM消息 脚本请求入参体
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PetMockVideoMessageData() : Parcelable {
    var catHouseId: String? = null

    //URL类型：PUSH_FLOW_ADDRESS：推流地址，PULL_FLOW_ADDRESS：拉流地址
    var urlType: Int? = null

    //url 见 urlType
    var url: String? = null

    //直播间index
    var index: Int? = null

    var triggerScene: Int? = null

    // A marker int is written, followed by the fields
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A marker int is written first, then the fields.
        out.writeInt(1)
        out.writeString(catHouseId)
        out.writeValue(urlType)
        out.writeString(url)
        out.writeValue(index)
        out.writeValue(triggerScene)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin's companion named CREATOR is the static field Android looks up to rebuild parcelled
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<PetMockVideoMessageData> {
        override fun createFromParcel(parcel: Parcel): PetMockVideoMessageData {
            // Reading the marker int and then the fields mirrors writeToParcel.
            parcel.readInt()
            val data = PetMockVideoMessageData()
            data.catHouseId = parcel.readString()
            data.urlType = parcel.readValue(Int::class.java.classLoader) as? Int
            data.url = parcel.readString()
            data.index = parcel.readValue(Int::class.java.classLoader) as? Int
            data.triggerScene = parcel.readValue(Int::class.java.classLoader) as? Int
            return data
        }

        override fun newArray(size: Int): Array<PetMockVideoMessageData?> {
            return arrayOfNulls(size)
        }
    }
}
