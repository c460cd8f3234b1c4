/*
 * Holds a video string and an image string, and can emit them as a JSON object or write them to a
 * Parcel.
 */
package com.bytedance.labcv.bytedcertsdk.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

@SuppressLint("ParcelCreator")
data class EncryptInfo(
    val video: String,
    val image: String
) : Parcelable {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("video", video)
        json.put("image", image)
        return json
    }

    /**
     * Writes video and then image; createFromParcel reads them back in that same order, so the two
     * methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(video)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncryptInfo> = EncryptInfoCreator()
    }

    private class EncryptInfoCreator : Parcelable.Creator<EncryptInfo> {
        override fun createFromParcel(parcel: Parcel): EncryptInfo {
            // The non-null assertions throw if either read returns null.
            return EncryptInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EncryptInfo?> {
            return arrayOfNulls(size)
        }

    }
}
