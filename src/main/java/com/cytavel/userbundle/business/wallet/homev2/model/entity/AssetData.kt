/*
 * Holds wallet asset figures (balance, coupon, bonus, red envelope) as nullable strings that
 * default to empty, plus ride-card fields and a list of RideCardDetail entries. It implements both
 * Parcelable and Serializable.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class AssetData() : Parcelable, Serializable {
    var balance: String? = ""
    var coupon: String? = ""
    var bonus: String? = ""
    var bonusSubtitle: String? = ""
    var redEnvelope: String? = ""
    /**
     * Defaults to -1, so an unset value differs from a real zero.
     */
    var rideCard: Int = -1
    var isExpose: Boolean = false
    var rideCardUrl: String? = ""
    /**
     * Both the list and its entries are nullable, so readers must check each one.
     */
    var rideCardDetailList: List<RideCardDetail?>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    /**
     * The companion is named CREATOR, the name the Android Parcelable contract looks up. newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<AssetData> {
        override fun createFromParcel(parcel: Parcel): AssetData {
            return AssetData(parcel)
        }

        override fun newArray(size: Int): Array<AssetData?> {
            return arrayOfNulls(size)
        }
    }

}
