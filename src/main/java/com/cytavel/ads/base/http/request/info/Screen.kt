package com.cytavel.ads.base.http.request.info

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户设备屏幕尺寸（像素，含系统栏）
 */
class Screen() : Parcelable {

    var width = 0
    var height = 0

    constructor(parcel: Parcel) : this() {
        width = parcel.readInt()
        height = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Screen> {
        override fun createFromParcel(parcel: Parcel): Screen {
            return Screen(parcel)
        }

        override fun newArray(size: Int): Array<Screen?> {
            return arrayOfNulls(size)
        }
    }
}
