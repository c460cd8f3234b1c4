/*
 * Holds the status part of a privilege (guid, corner mark, type, gift state, button titles and the
 * action flag) and passes it as a Parcelable whose writeToParcel and Parcel constructor must agree
 * on field order. Unlike PropertyEntity, giftStatus defaults to 0, the button titles default to
 * null, and equals and hashCode cover all seven fields, actionStatus included.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import android.os.Parcel
import android.os.Parcelable

data class PropertyStatusEntity(
        /** 权益唯一标识 */
        var propGuid: String? = null,
        /** 权益角标 */
        var propCornerMark: String? = null,
        /** 权益类型 */
        var propType: Int = 0,
        /** 权益领取状态 0 已领取 ; 1 未领取 */
        var giftStatus: Int = 0,
        /** 已领取 */
        val giftReceivedBtnTitle: String? = null,
        /** 可领取 */
        val giftCanReceiveBtnTitle: String? = null,
        /** 赠礼入口领取状态 */
        var actionStatus: Boolean = false) : Parcelable {

    companion object {
        /**
         * Exposed as a static field because Parcelable lookup needs CREATOR to be one.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PropertyStatusEntity> = object : Parcelable.Creator<PropertyStatusEntity> {
            override fun createFromParcel(source: Parcel): PropertyStatusEntity {
                return PropertyStatusEntity(source)
            }

            override fun newArray(size: Int): Array<PropertyStatusEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads two strings, two ints, two more strings and then an int mapped to actionStatus with ==
     * 1, mirroring writeToParcel exactly; reordering either side alone shifts every later value.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt() == 1
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(propGuid)
        dest.writeString(propCornerMark)
        dest.writeInt(propType)
        dest.writeInt(giftStatus)
        dest.writeString(giftReceivedBtnTitle)
        dest.writeString(giftCanReceiveBtnTitle)
        // Written last as 1 or 0 because the reader takes it as the final int.
        dest.writeInt(if (actionStatus) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A type check stands in for the class comparison, so a null or non-matching argument
        // returns false.
        if (other !is PropertyStatusEntity) return false

        if (propGuid != other.propGuid) return false
        if (propCornerMark != other.propCornerMark) return false
        if (propType != other.propType) return false
        if (giftStatus != other.giftStatus) return false
        if (giftReceivedBtnTitle != other.giftReceivedBtnTitle) return false
        if (giftCanReceiveBtnTitle != other.giftCanReceiveBtnTitle) return false
        if (actionStatus != other.actionStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = propGuid?.hashCode() ?: 0
        result = 31 * result + (propCornerMark?.hashCode() ?: 0)
        result = 31 * result + propType
        result = 31 * result + giftStatus
        result = 31 * result + (giftReceivedBtnTitle?.hashCode() ?: 0)
        result = 31 * result + (giftCanReceiveBtnTitle?.hashCode() ?: 0)
        // actionStatus adds 1 or 0, which keeps the hash consistent with equals, since equals also
        // checks that field.
        result = 31 * result + (if (actionStatus) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PropertyStatusEntity(propGuid=$propGuid, propCornerMark=$propCornerMark, propType=$propType, giftStatus=$giftStatus, giftReceivedBtnTitle=$giftReceivedBtnTitle, giftCanReceiveBtnTitle=$giftCanReceiveBtnTitle, actionStatus=$actionStatus)"
    }

}
