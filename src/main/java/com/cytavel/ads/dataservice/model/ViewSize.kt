/*
 * Holds a view's height and width as floats and passes them through an Android Parcel.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

data class ViewSize(var height: Float = 0F, var width: Float = 0F) : Parcelable {
    /**
     * Reads height before width to match writeToParcel and the constructor's parameter order;
     * swapping either side would swap the two sizes.
     */
    constructor(source: Parcel) : this(
        source.readFloat(),
        source.readFloat()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(height)
        writeFloat(width)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViewSize> = object : Parcelable.Creator<ViewSize> {
            override fun createFromParcel(source: Parcel): ViewSize = ViewSize(source)
            override fun newArray(size: Int): Array<ViewSize?> = arrayOfNulls(size)
        }
    }
}
