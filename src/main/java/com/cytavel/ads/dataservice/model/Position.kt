package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a view of a creative sits in its template: left and top offsets.
 */
data class Position(var left: Float = 0F, var top: Float = 0F) : Parcelable {

    constructor(source: Parcel) : this(source.readFloat(), source.readFloat())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(left)
        writeFloat(top)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Position> = object : Parcelable.Creator<Position> {
            override fun createFromParcel(source: Parcel): Position = Position(source)
            override fun newArray(size: Int): Array<Position?> = arrayOfNulls(size)
        }
    }
}
