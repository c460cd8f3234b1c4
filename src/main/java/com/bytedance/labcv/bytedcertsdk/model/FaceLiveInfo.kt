/*
 * Wraps one EncryptInfo and hands both parceling and JSON output to it; its JSON nests the inner
 * object under the "info" key.
 */
package com.bytedance.labcv.bytedcertsdk.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

@SuppressLint("ParcelCreator")
data class FaceLiveInfo(
    val info: EncryptInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes no fields of its own, so this Parcel layout is exactly EncryptInfo's and the
        // creator can read it back with EncryptInfo.CREATOR directly.
        info.writeToParcel(dest, 0)
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("info", info.toJson())
        return json
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaceLiveInfo> = FaceLiveInfoCreator()
    }

    private class FaceLiveInfoCreator : Parcelable.Creator<FaceLiveInfo> {
        override fun createFromParcel(parcel: Parcel): FaceLiveInfo {
            return FaceLiveInfo(EncryptInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<FaceLiveInfo?> {
            return arrayOfNulls(size)
        }
    }
}
