/*
 * Holds a driver's travel summary figures (join days, order count, mileage, carbon, earnings,
 * targets) and carries them between Android components as a Parcelable. writeToParcel writes
 * twelve strings, then each optional nested object as an int flag followed by its fields, then six
 * more strings. CREATOR reads the values back in that same order and passes them positionally to
 * the constructor. The write order, the read order and the constructor's parameter order must all
 * stay in step, or values land in the wrong fields.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Every string defaults to empty except driverJoinDays, which defaults to "1"; both nested objects
 * default to null.
 */
data class TravelDataDriverSummaryInfo(
    var driverJoinDays: String = "1",//加入多少天
    var driverOrderCount: String = "",//总量计费单数
    var driverTotalMileage: String = "",//总里程数
    var mileageCornerData: String = "",//里程角标
    var driverMileageDesc: String = "",//总里程数描述
    var driverCarbonEmissionTotal: String = "",//总碳排放
    var driverCarbonEmissionAsTree: String = "",//碳排放折树
    var driverCarbonCorner: String = "",//碳排放角标
    var driverMakeMoney: String = "",//赚取多少钱
    var driverMakeMoneyCorner: String = "",//赚取多少钱角标
    var driverMakeMoneyPercent: String = "",//赚取多少钱相对于全国平均骑行者占比
    var carbonSpecialDay: String = "",//碳排放活动日
    var driverCarbonToTree: TravelDataDriverSummaryInfoTree? = null,//碳排放tree
    var carbonCard: TravelDataDriverSummaryInfoBadge? = null,//碳减排多少名次的弹窗
    var driverTargetText: String = "",
    var driverTargetMileage: String = "",
    var driverTargetIcon: String = "",
    var driverTargetCompletePercent: String = "",
    var driverSummaryTitle: String = "",
    var creditScore: String = ""//优质骑行者
) : Parcelable, Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.apply {
            writeString(driverJoinDays)
            writeString(driverOrderCount)
            writeString(driverTotalMileage)
            writeString(mileageCornerData)
            writeString(driverMileageDesc)
            writeString(driverCarbonEmissionTotal)
            writeString(driverCarbonEmissionAsTree)
            writeString(driverCarbonCorner)
            writeString(driverMakeMoney)
            writeString(driverMakeMoneyCorner)
            writeString(driverMakeMoneyPercent)
            writeString(carbonSpecialDay)
            // The flag tells the reader whether nested fields follow; a null tree writes only 0,
            // and on reading the 0 the reader yields null without consuming any tree fields.
            if (driverCarbonToTree == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested object writes its fields inline into this same parcel, so its own
                // CREATOR must read back exactly what it writes here.
                driverCarbonToTree!!.writeToParcel(parcel, flag)
            }
            if (carbonCard == null) {
                writeInt(0)
            } else {
                writeInt(1)
                carbonCard!!.writeToParcel(parcel, flag)
            }
            writeString(driverTargetText)
            writeString(driverTargetMileage)
            writeString(driverTargetIcon)
            writeString(driverTargetCompletePercent)
            writeString(driverSummaryTitle)
            writeString(creditScore)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelDataDriverSummaryInfo?> = object : Parcelable.Creator<TravelDataDriverSummaryInfo?> {
            override fun createFromParcel(parcel: Parcel): TravelDataDriverSummaryInfo? {
                // Any null string read from the parcel becomes "", so the non-null properties
                // never receive null.
                val getString = { parcel.readString() ?: "" }
                // Kotlin evaluates arguments left to right, so each getString or readInt call
                // consumes the next value in the write order above.
                return TravelDataDriverSummaryInfo(getString(), getString(), getString(), getString(),
                    getString(), getString(), getString(), getString(),
                    getString(), getString(), getString(), getString(),
                    if (parcel.readInt() == 0) null else TravelDataDriverSummaryInfoTree.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else TravelDataDriverSummaryInfoBadge.CREATOR.createFromParcel(parcel),
                    getString(),
                    getString(),
                    getString(),
                    getString(),
                    getString(),
                    getString()
                )
            }

            // The array is filled by the caller.
            override fun newArray(size: Int): Array<TravelDataDriverSummaryInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
