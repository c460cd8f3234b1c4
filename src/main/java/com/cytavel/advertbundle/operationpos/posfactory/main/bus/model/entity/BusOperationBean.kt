/*
 * Holds one bus banner entry: id, title, picture url, target url and banner type, which decides
 * the position label in tracking. It implements Parcelable by hand so it can be written to and
 * rebuilt from a Parcel.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.bus.model.entity

import android.os.Parcel
import android.os.Parcelable

data class BusOperationBean(
    var guid: String?=null,
    var title: String?=null,
    var posPicUrl: String?=null,
    var url: String?=null,
    var routeBannerType:Int=0
) : Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them; changing one side without the
     * other scrambles the values.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt()
    )

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(guid)
        writeString(title)
        writeString(posPicUrl)
        writeString(url)
        writeInt(routeBannerType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusOperationBean> = object : Parcelable.Creator<BusOperationBean> {
            override fun createFromParcel(source: Parcel): BusOperationBean = BusOperationBean(source)
            override fun newArray(size: Int): Array<BusOperationBean?> = arrayOfNulls(size)
        }
    }
}
