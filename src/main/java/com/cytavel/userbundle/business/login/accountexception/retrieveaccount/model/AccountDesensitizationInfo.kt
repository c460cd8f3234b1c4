/*
 * Holds one account's encrypted id, nickname, avatar, phone number and status. It is read from
 * JSON through Jackson and passed between activities as a Parcelable, as RetrieveAccountActivity
 * does with lists of it.
 */
package com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model

import android.os.Parcel
import android.os.Parcelable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AccountDesensitizationInfo(
    /**
     *    加密ID
     */
    var encryptUid: String? = "",

    /**
     *    昵称
     */
    var nickName: String? = "",

    /**
     *    头像
     */
    var headPortrait: String? = "",

    /**
     *    手机号
     */
    var mobilePhone: String? = "",

    /**
     *    状态
     */
    var userStatus: Int = 0
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encryptUid)
        parcel.writeString(nickName)
        parcel.writeString(headPortrait)
        parcel.writeString(mobilePhone)
        parcel.writeInt(userStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AccountDesensitizationInfo> {
        override fun createFromParcel(parcel: Parcel): AccountDesensitizationInfo {
            return AccountDesensitizationInfo(parcel)
        }

        override fun newArray(size: Int): Array<AccountDesensitizationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
