/*
 * Lets an optional nested TrackerBean holding click and expose tracker strings travel through an
 * Android Parcel. TrackInfo writes the nested bean with writeParcelable and reads it back with
 * readParcelable, so each class's writer and reader must stay in step.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

data class TrackInfo(
    var  miaozhen: TrackerBean?=null
): Parcelable {
    /**
     * Uses the nested bean's class loader to rebuild it; a null bean written by writeToParcel
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(TrackerBean::class.java.classLoader)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(miaozhen, 0)
    }

     /**
      * Its two strings are written as click then expose, and the Parcel constructor must read them
      * in that same order.
      */
     data class TrackerBean(
        var clickTracker: String?=null,
        var exposeTracker: String?=null
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(clickTracker)
            parcel.writeString(exposeTracker)
        }

        companion object CREATOR : Parcelable.Creator<TrackerBean> {
            override fun createFromParcel(parcel: Parcel): TrackerBean {
                return TrackerBean(parcel)
            }

            override fun newArray(size: Int): Array<TrackerBean?> {
                return arrayOfNulls(size)
            }
        }
    }







    companion object CREATOR : Parcelable.Creator<TrackInfo> {
        override fun createFromParcel(parcel: Parcel): TrackInfo {
            return TrackInfo(parcel)
        }

        override fun newArray(size: Int): Array<TrackInfo?> {
            return arrayOfNulls(size)
        }
    }
}
