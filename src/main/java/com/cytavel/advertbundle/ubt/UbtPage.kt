/*
 * Parcelable identifier of a tracked page; pageId and categoryId can be reassigned, while pageDesc
 * is fixed at construction.
 */
package com.cytavel.advertbundle.ubt

import android.os.Parcel
import android.os.Parcelable

/**
 * 用于标识页面
 *
 * @param pageId 页面id
 * @param categoryId 分类id
 * @param pageDesc 页面描述
 */
 data class UbtPage(
        var pageId: String?,
        var categoryId: String?,
        val pageDesc: String?
) : Parcelable {
    /**
     * Parcel reads are positional, so this order must match writeToParcel: pageId, categoryId,
     * then pageDesc.
     */
    constructor(source: Parcel) : this(
        source.readString(),
            source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * Writes each field as a nullable string, so a null value comes back as null when the parcel
     * is read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(pageId)
        writeString(categoryId)
        writeString(pageDesc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UbtPage> = object : Parcelable.Creator<UbtPage> {
            override fun createFromParcel(source: Parcel): UbtPage = UbtPage(source)
            override fun newArray(size: Int): Array<UbtPage?> = arrayOfNulls(size)
        }
    }
}
