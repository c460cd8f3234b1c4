/*
 * Holds a plate number with optional video and video-text settings. Jackson can read it and skips
 * unknown fields, and Android components can pass it between them as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order: the string first, then a 0/1 presence flag
 * before each nested config.
 */
package com.cytavel.middle.securitycenter.entity

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CarCertEntity(
    var plateNum: String? = "",
    var videoConfig: VideoConfig? = null,
    var videoTextConfig: VideoTextConfig? = null
) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel wrote them. A 0 flag yields null without
     * reading the nested object, so the flag must come before that object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else VideoConfig.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else VideoTextConfig.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(plateNum)
        if (videoConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            videoConfig?.writeToParcel(parcel, flags)
        }

        if (videoTextConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            videoTextConfig?.writeToParcel(parcel, flags)
        }
    }



    companion object CREATOR : Parcelable.Creator<CarCertEntity> {
        override fun createFromParcel(parcel: Parcel): CarCertEntity {
            return CarCertEntity(parcel)
        }

        override fun newArray(size: Int): Array<CarCertEntity?> {
            return arrayOfNulls(size)
        }
    }
}
