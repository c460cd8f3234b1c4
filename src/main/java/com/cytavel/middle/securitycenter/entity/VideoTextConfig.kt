/*
 * Wraps one nullable direction text so it can be read from JSON, with unknown keys ignored, and
 * passed through a Parcel. writeString and readString carry this single String both ways, null
 * included.
 */
package com.cytavel.middle.securitycenter.entity

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoTextConfig(
    var directionText: String? = null
): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(directionText)
    }
    companion object CREATOR : Parcelable.Creator<VideoTextConfig> {
        override fun createFromParcel(parcel: Parcel): VideoTextConfig {
            return VideoTextConfig(parcel)
        }
        override fun newArray(size: Int): Array<VideoTextConfig?> {
            return arrayOfNulls(size)
        }
    }
}
