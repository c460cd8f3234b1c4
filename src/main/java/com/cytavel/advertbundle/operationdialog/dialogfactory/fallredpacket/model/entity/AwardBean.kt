/*
 * AwardBean holds one prize entry, such as a coupon, e-voucher or ad, as a Parcelable data class
 * so it can travel inside a Parcel. The parcel constructor and writeToParcel form a pair that must
 * list the same fields in the same order with the same read and write kinds. CREATOR rebuilds
 * instances through that constructor. isShowGoToUseBtn derives a display flag from two fields, and
 * the companion constants name integer codes for the type fields.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * 奖品信息
 * 直接优惠券，电子券等
 * */
data class AwardBean(
        var couponType: Int = 0,
        var propertyName: String? = null,//名称 --活动编辑
        var couponAlias: String? = null,// 券别名
        var worth: BigDecimal? = null,//优惠券面值
        var amount: Int = 0,//优惠券张数
        var couponDiscountType: Int = 0, //优惠券类型 1.金额券 2.折扣券 3.满减券
        var discount: BigDecimal? = null,
        var maxDiscountAmount: BigDecimal? = null,// 最多减免
        var couponThreshold: BigDecimal? = null,//最小金额条件
        var effectiveStartDate: String? = null, // 有效期开始时间
        var effectiveEndDate: String? = null, // 有效期结束时间
        var comments: String? = null,// 描述
        var effectiveRuleType: Int = 0, // 有效期类型 1.固定有效期 2.剩余天数
        var effectiveDuration: Int = 0, //有效期间 按天计
        var offerType: String? = null, // 优惠码的业务类型
        var offerOrigin: String? = null, // 优惠码的来源
        var mainTitle: String? = null, // 优惠券主标题
        var subtitle: String? = null, // 优惠券副标题
        var originUrl: String? = null,// 底部 跳转url，【不适用】
        var offerIcon: String? = null,// 优惠券背景图，【不适用】
        var targetUrl: String? = null,// 底部 跳转url
        var validTime: Int = -1,// 有效期间 按天计，【不适用】
        var batchCode: String? = null,// 批次编号，【不适用】
        var upperWorth: String? = null,// 优惠券面值上限（没有可价格面值输入的活动为空）
        var lowerWorth: String? = null,// 优惠券面值下限（没有可价格面值输入的活动为空）
        var defaultWorth: String? = null,// 优惠券面值默认值（没有可价格面值输入的活动为空）
        var worthSettingType: Int = 1,  //优惠券面值设置类型。0表示固定值，不需要用户自己设置；1表示支持用户自己设置，作为可变面值优惠券使用（用户领取该优惠券时需要指定面值）
        var awardType: Int = 1,  //  商品数量  底部文字显示
        var unit: Int = 1,      // 单位
        var subheading: String? = null, // 小标题
        var iconUrl: String? = null, // 图标
        var adUrl: String? = null, //广告url
        var isTop: Boolean = false, //标识是否为大额卡券
        var effectiveDesc: String? = null, //有效期描述
        var hitNum: Int = 1, // 红包个数
        var hasReceived: Boolean = false, // 是否领取过 true已领取， false未领取
        var isTopImage: Boolean = false, // 广告位是否是单行的
        var prizeCode: String? = null

) : Parcelable {

    // True only when the prize was received and targetUrl has a non-blank character, so
    // hasReceived=true with targetUrl="  " or null gives false.
    fun isShowGoToUseBtn() = hasReceived && !targetUrl.isNullOrBlank()

    // Reads values by position in exactly the order writeToParcel writes them, since a Parcel
    // carries no field names. Adding, removing or reordering a field on one side only shifts every
    // later value into the wrong property or breaks the read. Booleans come back from single
    // bytes, where any nonzero byte means true.
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as BigDecimal?,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readString())

    // Keep this order in step with the parcel constructor, because each line here matches one
    // argument there by position. The flags parameter is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(couponType)
        parcel.writeString(propertyName)
        parcel.writeString(couponAlias)
        // BigDecimal has no dedicated Parcel method, so it is written as a Serializable, and a
        // null value is restored as null by readSerializable.
        parcel.writeSerializable(worth)
        parcel.writeInt(amount)
        parcel.writeInt(couponDiscountType)
        parcel.writeSerializable(discount)
        parcel.writeSerializable(maxDiscountAmount)
        parcel.writeSerializable(couponThreshold)
        parcel.writeString(effectiveStartDate)
        parcel.writeString(effectiveEndDate)
        parcel.writeString(comments)
        parcel.writeInt(effectiveRuleType)
        parcel.writeInt(effectiveDuration)
        parcel.writeString(offerType)
        parcel.writeString(offerOrigin)
        parcel.writeString(mainTitle)
        parcel.writeString(subtitle)
        parcel.writeString(originUrl)
        parcel.writeString(offerIcon)
        parcel.writeString(targetUrl)
        // The default of -1 is carried through unchanged like any other Int.
        parcel.writeInt(validTime)
        parcel.writeString(batchCode)
        parcel.writeString(upperWorth)
        parcel.writeString(lowerWorth)
        parcel.writeString(defaultWorth)
        parcel.writeInt(worthSettingType)
        parcel.writeInt(awardType)
        parcel.writeInt(unit)
        parcel.writeString(subheading)
        parcel.writeString(iconUrl)
        parcel.writeString(adUrl)
        // Booleans are stored as one byte, 1 or 0, which the constructor turns back into a value
        // with readByte() != 0.
        parcel.writeByte(if (isTop) 1 else 0)
        parcel.writeString(effectiveDesc)
        parcel.writeInt(hitNum)
        parcel.writeByte(if (hasReceived) 1 else 0)
        parcel.writeByte(if (isTopImage) 1 else 0)
        parcel.writeString(prizeCode)
    }

    // Returning 0 says the parceled contents include no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The integer codes below are plain constants, and several share the same number across
    // groups.
    companion object {
        const val TYPE_AD = 0 //广告
        const val TYPE_COUPON = 1 //直接优惠券
        const val TYPE_DISCOUNT = 2 //电子券折扣率
        const val TYPE_ALGORITHM = 3 //算法券
        const val TYPE_GIFT = 4   // 实物奖品
        const val TYPE_CARD = 5
        const val TYPE_AWARD = 6  //  礼品卡
        const val TYPE_LOCALINTEGRATION = 7  //本地化积分
        const val TYPE_MEDAL = 8  //勋章
        const val TYPE_ALGORITHM_DISCOUNT = 9 //算法电子券折扣率


        /**
         * These match the codes in the couponDiscountType comment: 1 is an amount coupon, 2 a
         * discount coupon and 3 a full-reduction coupon.
         */
        const val AMOUNT_COUPON = 1 // 金额
        const val DISCOUNT_COUPON = 2 // 折扣
        const val FULL_COUPON = 3 // 满减券

        /**
         * This shares the value 3 with FULL_COUPON and TYPE_ALGORITHM, so a bare 3 means something
         * only next to the field it is compared with.
         */
        const val MUTABLE_COUPON_TYPE = 3 // 可变面值券

        @JvmField
        val CREATOR: Parcelable.Creator<AwardBean> = object : Parcelable.Creator<AwardBean> {
            override fun createFromParcel(source: Parcel): AwardBean = AwardBean(source)
            // Gives an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<AwardBean?> = arrayOfNulls(size)
        }
    }
}
