/*
 * Parcelable identifier of an advert resource slot, so that it can be passed between Android
 * components inside a Parcel.
 */
package com.cytavel.advertbundle.ubt

import android.os.Parcel
import android.os.Parcelable

/**
 * 用于标识资源位
 *
 * @param modelId 资源位id
 * @param modelDesc 资源位描述
 */
 data class UbtModel(val modelId: String?, val modelDesc: String?) : Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them; changing one order
     * without the other swaps modelId and modelDesc.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(modelId)
        writeString(modelDesc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UbtModel> = object : Parcelable.Creator<UbtModel> {
            override fun createFromParcel(source: Parcel): UbtModel = UbtModel(source)
            override fun newArray(size: Int): Array<UbtModel?> = arrayOfNulls(size)
        }
    }
}
