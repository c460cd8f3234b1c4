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

    // Only a marker int is written; the fields are not parcelled
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a marker int is written; catHouseId, url, index and the other fields are lost
        // across a parcel round trip.
        out.writeInt(1)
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
            // The marker int is consumed so the parcel stays in step with writeToParcel; the
            // result always has every field null.
            parcel.readInt()
            return PetMockVideoMessageData()
        }

        override fun newArray(size: Int): Array<PetMockVideoMessageData?> {
            return arrayOfNulls(size)
        }
    }
}
