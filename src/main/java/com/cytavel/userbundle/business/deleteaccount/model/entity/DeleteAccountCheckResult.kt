/*
 * Parcelable holder for a single verification code, so a check result can be passed between
 * Android components.
 */
package com.cytavel.userbundle.business.deleteaccount.model.entity

import android.os.Parcel
import android.os.Parcelable

data class DeleteAccountCheckResult(var verifyCode: String? = null): Parcelable {


    /**
     * Reads fields in the same order writeToParcel writes them, which here is only verifyCode.
     */
    constructor(source: Parcel) : this(
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(verifyCode)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteAccountCheckResult> = object : Parcelable.Creator<DeleteAccountCheckResult> {
            override fun createFromParcel(source: Parcel): DeleteAccountCheckResult = DeleteAccountCheckResult(source)
            override fun newArray(size: Int): Array<DeleteAccountCheckResult?> = arrayOfNulls(size)
        }
    }

}
