/*
 * Models one VIP privilege for display, deriving its lock and gift state from propStatus,
 * propType, actionStatus and giftStatus rather than storing them. It moves as a Parcelable:
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. equals and hashCode compare every field except
 * actionStatus and polymerize, so two entries that differ only in those count as equal.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import android.os.Parcel
import android.os.Parcelable
import com.cytavel.userbundle.business.vip.refactory.vipcenter.diff.IDifference
import com.cytavel.userbundle.business.vip.refactory.vipcenter.diff.IEqualsAdapter

/**
 * 权益实体
 */
data class PropertyEntity(
        /** 权益唯一标识 */
        var propGuid: String? = null,
        /** 权益名称 */
        val propName: String? = null,
        /** 权益角标 */
        var badgeTitle: String? = null,
        /** 权益图标 */
        val propActiveIcon: String? = null,
        /** 无权益图标 */
        val propInActiveIcon: String? = null,
        /** 权益详细描述 */
        val propDesc: String? = null,
        /** 权益内容 */
        val propContent: String? = null,
        /** 权益状态  1 有权益  0 无权益 */
        val propStatus: Int = 0,
        /** 权益类型 */
        var propType: Int = 0,
        /** 权益领取状态 0 已领取 ; 1 未领取 */
        var giftStatus: Int = 1,
        /** 赠礼入口领取状态 */
        var actionStatus: Boolean = false,
        /** 已领取 */
        var giftReceivedBtnTitle: String? = "已领取",
        /** 可领取 */
        var giftCanReceiveBtnTitle: String? = "去领取",
        /** 权益对应的可使用等级范围 */
        var applyLevels: ArrayList<RightRangeEntity>? = null,
        /** 是否是聚合权益 */
        var polymerize: Boolean = false
) : Parcelable,
        IDifference,
        IEqualsAdapter {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PropertyEntity> = object : Parcelable.Creator<PropertyEntity> {
            override fun createFromParcel(source: Parcel): PropertyEntity {
                // Delegates to the Parcel constructor, which reads the values in the order
                // writeToParcel wrote them.
                return PropertyEntity(source)
            }

            override fun newArray(size: Int): Array<PropertyEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds seven sample entries for index 0 to 6 with giftStatus = index % 3, giving
         * 0,1,2,0,1,2,0, so isGiftTaken is true only for indexes 0, 3 and 6; all other fields keep
         * their defaults.
         */
        fun mock(): List<PropertyEntity> {
            return mutableListOf<PropertyEntity>().apply {
                for (index in 0..6) {
                    add(PropertyEntity(
                            propName = "假数据" + index,
                            giftStatus = index % 3
                    ))
                }
            }
        }

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * shifts every later value. polymerize is read last, after the level list.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt() == 1,
            source.readString(),
            source.readString(),
            source.createTypedArrayList(RightRangeEntity.CREATOR),
            source.readInt() == 1
    )

    /**
     * Locked means the privilege is not held (propStatus 0) and its type is not 3; for example
     * propStatus 0 with propType 1 is locked, while propStatus 0 with propType 3 is not.
     */
    fun isLock() = propStatus == 0 && isEnableProperty()

    /**
     * propType 3 is the only value treated as not enabled, and that same value also rules out
     * locking and gifts.
     */
    fun isEnableProperty() = propType != 3

    /**
     * 是否有赠礼包
     */
    fun hasGift(): Boolean = actionStatus && !isLock() && propType != 3

    /**
     * 赠礼状态
     */
    fun isGiftTaken(): Boolean {
        // Only 0 counts as taken, so the default 1 and any other value such as 2 report not taken.
        return giftStatus == 0
    }

    override fun describeContents() = 0

    /**
     * Strings go through writeString, which accepts null, and booleans are written as 1 or 0 ints
     * that the reader turns back into booleans with == 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(propGuid)
        dest.writeString(propName)
        dest.writeString(badgeTitle)
        dest.writeString(propActiveIcon)
        dest.writeString(propInActiveIcon)
        dest.writeString(propDesc)
        dest.writeString(propContent)
        dest.writeInt(propStatus)
        dest.writeInt(propType)
        dest.writeInt(giftStatus)
        dest.writeInt(if (actionStatus) 1 else 0)
        dest.writeString(giftReceivedBtnTitle)
        dest.writeString(giftCanReceiveBtnTitle)
        // Written after the two button titles so that createTypedArrayList in the Parcel
        // constructor reads it there; a null list round-trips as null.
        dest.writeTypedList(applyLevels)
        dest.writeInt(if (polymerize) 1 else 0)
    }

    /**
     * A null propGuid maps to one shared fallback id, so all entries without a guid report the
     * same id.
     */
    override fun getUniqueId() = propGuid ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so null or an instance of any other class is never equal.
        if (javaClass != other?.javaClass) return false

        other as PropertyEntity

        if (propGuid != other.propGuid) return false
        if (propName != other.propName) return false
        if (badgeTitle != other.badgeTitle) return false
        if (propActiveIcon != other.propActiveIcon) return false
        if (propInActiveIcon != other.propInActiveIcon) return false
        if (propDesc != other.propDesc) return false
        if (propContent != other.propContent) return false
        if (propStatus != other.propStatus) return false
        if (propType != other.propType) return false
        if (giftStatus != other.giftStatus) return false
        if (giftReceivedBtnTitle != other.giftReceivedBtnTitle) return false
        if (giftCanReceiveBtnTitle != other.giftCanReceiveBtnTitle) return false
        // applyLevels uses list equality, which compares the two lists element by element.
        if (applyLevels != other.applyLevels) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in the same order, with the usual multiply-by-31
        // scheme and null counting as 0, so equal entries hash alike; actionStatus and polymerize
        // are left out to match equals.
        var result = propGuid?.hashCode() ?: 0
        result = 31 * result + (propName?.hashCode() ?: 0)
        result = 31 * result + (badgeTitle?.hashCode() ?: 0)
        result = 31 * result + (propActiveIcon?.hashCode() ?: 0)
        result = 31 * result + (propInActiveIcon?.hashCode() ?: 0)
        result = 31 * result + (propDesc?.hashCode() ?: 0)
        result = 31 * result + (propContent?.hashCode() ?: 0)
        result = 31 * result + propStatus
        result = 31 * result + propType
        result = 31 * result + giftStatus
        result = 31 * result + (giftReceivedBtnTitle?.hashCode() ?: 0)
        result = 31 * result + (giftCanReceiveBtnTitle?.hashCode() ?: 0)
        result = 31 * result + (applyLevels?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Unlike equals, the text lists all fifteen properties, including actionStatus and
        // polymerize.
        return "PropertyEntity(propGuid=$propGuid, propName=$propName, badgeTitle=$badgeTitle, propActiveIcon=$propActiveIcon, propInActiveIcon=$propInActiveIcon, propDesc=$propDesc, propContent=$propContent, propStatus=$propStatus, propType=$propType, giftStatus=$giftStatus, actionStatus=$actionStatus, giftReceivedBtnTitle=$giftReceivedBtnTitle, giftCanReceiveBtnTitle=$giftCanReceiveBtnTitle, applyLevels=$applyLevels, polymerize=$polymerize)"
    }

}
