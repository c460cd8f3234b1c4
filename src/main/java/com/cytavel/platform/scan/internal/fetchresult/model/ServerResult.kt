/*
 * Parcelable result holding realValue and an available flag. writeToParcel writes the string and
 * then the flag as 1 or 0, and the Parcel constructor reads them back in that same order, so any
 * added field must go into both at the same position.
 */
package com.cytavel.platform.scan.internal.fetchresult.model

import android.os.Parcel
import android.os.Parcelable

data class ServerResult(var realValue: String? = "", var available: Boolean = false) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(realValue)
        writeInt((if (available) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServerResult> = object : Parcelable.Creator<ServerResult> {
            override fun createFromParcel(source: Parcel): ServerResult = ServerResult(source)
            override fun newArray(size: Int): Array<ServerResult?> = arrayOfNulls(size)
        }
    }
}
