/*
 * Holds a user's travel summary (join days, order count, mileage per mode, calories, carbon
 * figures and target progress) as strings, plus optional nested tree and badge objects, so it can
 * be passed as a Parcelable or a Serializable. writeToParcel writes every field in a fixed order,
 * and CREATOR.createFromParcel reads them back in exactly that order. Any change to one side must
 * be mirrored in the other. Each nullable nested value is preceded by an int flag, 0 for null and
 * 1 for present. The list also carries its size, and the nested objects are written and read by
 * their own writeToParcel and CREATOR.
 */
package com.cytavel.userbundle.business.traveldata.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Every String property defaults to empty except joinDays, which defaults to "1", and every nested
 * property defaults to null. As a data class, its equals, hashCode and copy cover all of these
 * constructor properties.
 */
data class TravelDataUserSummaryInfo(
    var joinDays: String = "1",
    var orderCount: String = "",
    var totalMileage: String = "",
    var mileageCornerData: String = "",
    var bikeMileage: String = "",
    var ebikeMileage: String = "",
    var taxiMileage: String = "",
    var hitchMileage: String = "",
    var mileageDesc: String = "",
    var burnCalories: String = "",
    var caloryCorner: String = "",
    var caloryDesc: String = "",
    var calorySpecialDay: String = "",
    var carbonSpecialDay: String = "",
    var caloriesToFoods: List<TravelDataDriverSummaryInfoTree>? = null,
    var carbonCard: TravelDataDriverSummaryInfoBadge? = null,
    var caloryCard: TravelDataDriverSummaryInfoBadge? = null,
    var carbonCorner: String = "",
    var carbonEmissionTotal: String = "",
    var carbonToTree: TravelDataDriverSummaryInfoTree? = null,
    var targetText: String = "",
    var targetMileage: String = "",
    var targetIcon: String = "",
    var targetCompletePercent: String = "",
    var summaryTitle: String = ""
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TravelDataUserSummaryInfo> {
            override fun createFromParcel(parcel: Parcel): TravelDataUserSummaryInfo {
                // The named arguments follow writeToParcel's order, not declaration order alone,
                // and a mismatch would shift every later read. readString()!! throws if a null was
                // read, which the writer never produces because it only writes the non-null String
                // properties.
                return TravelDataUserSummaryInfo(
                        joinDays = parcel.readString()!!,
                        orderCount = parcel.readString()!!,
                        totalMileage = parcel.readString()!!,
                        mileageCornerData = parcel.readString()!!,
                        bikeMileage = parcel.readString()!!,
                        ebikeMileage = parcel.readString()!!,
                        taxiMileage = parcel.readString()!!,
                        hitchMileage = parcel.readString()!!,
                        mileageDesc = parcel.readString()!!,
                        burnCalories = parcel.readString()!!,
                        caloryCorner = parcel.readString()!!,
                        caloryDesc = parcel.readString()!!,
                        calorySpecialDay = parcel.readString()!!,
                        carbonSpecialDay = parcel.readString()!!,
                        caloriesToFoods = if (parcel.readInt() == 0) {
                            null
                        } else {
                            // After a flag of 1, the next int is the element count. For example, a
                            // two-item list is written as 1, 2, then the two item bodies.
                            val size = parcel.readInt()
                            ArrayList<TravelDataDriverSummaryInfoTree>(size).apply {
                                for (i in 0 until size) {
                                    // Items follow one after another with no per-item null flag,
                                    // matching the writer's forEach loop, which writes none.
                                    add(TravelDataDriverSummaryInfoTree.CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        carbonCard = if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The badge body is only read after a flag of 1, so a null carbonCard
                            // consumes just the single int.
                            TravelDataDriverSummaryInfoBadge.CREATOR.createFromParcel(parcel)
                        },
                        caloryCard = if (parcel.readInt() == 0) {
                            null
                        } else {
                            TravelDataDriverSummaryInfoBadge.CREATOR.createFromParcel(parcel)
                        },
                        carbonCorner = parcel.readString()!!,
                        carbonEmissionTotal = parcel.readString()!!,
                        carbonToTree = if (parcel.readInt() == 0) {
                            null
                        } else {
                            TravelDataDriverSummaryInfoTree.CREATOR.createFromParcel(parcel)
                        },
                        targetText = parcel.readString()!!,
                        targetMileage = parcel.readString()!!,
                        targetIcon = parcel.readString()!!,
                        targetCompletePercent = parcel.readString()!!,
                        summaryTitle = parcel.readString()!!
                        )
                    }

            // Parcelable.Creator requires newArray to build typed arrays. It returns slots that
            // are all null.
            override fun newArray(size: Int): Array<TravelDataUserSummaryInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * A return of 0 reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(joinDays)
        out.writeString(orderCount)
        out.writeString(totalMileage)
        out.writeString(mileageCornerData)
        out.writeString(bikeMileage)
        out.writeString(ebikeMileage)
        out.writeString(taxiMileage)
        out.writeString(hitchMileage)
        out.writeString(mileageDesc)
        out.writeString(burnCalories)
        out.writeString(caloryCorner)
        out.writeString(caloryDesc)
        out.writeString(calorySpecialDay)
        out.writeString(carbonSpecialDay)
        // A null list becomes a single 0. Otherwise the writer emits 1, the size and each element,
        // which is the sequence createFromParcel expects.
        caloriesToFoods.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach { tree ->
                    tree.writeToParcel(out, flags)
                }
            }
        }
        // The writer uses the same 0/1 presence flag for carbonCard, caloryCard and carbonToTree,
        // each checked by its own readInt() in createFromParcel.
        carbonCard.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        caloryCard.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(carbonCorner)
        out.writeString(carbonEmissionTotal)
        carbonToTree.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(targetText)
        out.writeString(targetMileage)
        out.writeString(targetIcon)
        out.writeString(targetCompletePercent)
        // summaryTitle is the last value read by createFromParcel. A new field added after it here
        // must also be read last there.
        out.writeString(summaryTitle)
    }
}
