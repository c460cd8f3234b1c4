/*
 * Defines a Parcelable data model for one ad source: an impression id, trace id, timestamp, a list
 * of creatives and a nested ext block of layout, carousel and feedback settings. The ext block
 * also carries lists of style and feedback-type entries. Each class writes its fields in a fixed
 * order in writeToParcel, and its Parcel constructor reads them back in that same order. The outer
 * bean stores ext through writeParcelable and readParcelable, and stores its creative list as a
 * typed list rebuilt with HBAdCreativeBean.CREATOR.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 广告源数据
 */
data class HBAdSourcesBean(
    var impid: String? = null,
    var ext: AdSourcesExtBean? = null,
    var traceId: String? = null,
    var timestamp: String? = null,
    var creative: MutableList<HBAdCreativeBean>? = null
) : Parcelable {

    /**
     * ext 字段基础数据
     */
    data class AdSourcesExtBean(
        var specialType: Int = 0,
        var slotType: Int = 0,
        var width: Int = 0,
        var height: Int = 0,
        var pageId: String? = null,
        var moduleId: String? = null,
        var autoCarousel: Boolean = false,
        var carouselTime: Int = 0,
        var lineCount: Int = 0,
        var horizontalMargin: Int = 0,
        var verticalMargin: Int = 0,
        var gridWidth: Int = 0,
        var gridHeight: Int = 0,
        var _style: List<AdStyleBean>? = null,
        var openFeedback: Boolean = false,
        var feedbackTypes: List<AdFeedbackBean>? = null
    ) : Parcelable {
        /**
         * Reads must follow the exact order of writeToParcel below. Booleans come back as 1 ==
         * readInt, so any stored value other than 1 becomes false. The style and feedback lists
         * are rebuilt through each class's companion CREATOR.
         */
        constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.createTypedArrayList(AdStyleBean),
            1 == source.readInt(),
            source.createTypedArrayList(AdFeedbackBean)
        )

        override fun describeContents() = 0

        /**
         * Adding or reordering a field here needs the same change in the Parcel constructor, or
         * every later field is read from the wrong position. A null list goes through
         * writeTypedList as a length of -1, and createTypedArrayList turns that back into null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(specialType)
            writeInt(slotType)
            writeInt(width)
            writeInt(height)
            writeString(pageId)
            writeString(moduleId)
            // Parcel has no boolean writer here, so true is stored as 1 and false as 0.
            writeInt((if (autoCarousel) 1 else 0))
            writeInt(carouselTime)
            writeInt(lineCount)
            writeInt(horizontalMargin)
            writeInt(verticalMargin)
            writeInt(gridWidth)
            writeInt(gridHeight)
            writeTypedList(_style)
            writeInt((if (openFeedback) 1 else 0))
            writeTypedList(feedbackTypes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdSourcesExtBean> = object : Parcelable.Creator<AdSourcesExtBean> {
                override fun createFromParcel(source: Parcel): AdSourcesExtBean = AdSourcesExtBean(source)
                override fun newArray(size: Int): Array<AdSourcesExtBean?> = arrayOfNulls(size)
            }
        }

    }

    /**
     * 广告样式参数
     */
    data class AdStyleBean(
        var guid: String? = null,
        var createDate: String? = null,
        var supportVersion: String? = null,
        var styleStr: String? = null
    ) : Parcelable {
        /**
         * All four values are nullable strings, read in the order guid, createDate,
         * supportVersion, styleStr.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(guid)
            parcel.writeString(createDate)
            parcel.writeString(supportVersion)
            parcel.writeString(styleStr)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives it a static field with that name. This lets
         * AdSourcesExtBean pass AdStyleBean directly to createTypedArrayList.
         */
        companion object CREATOR : Parcelable.Creator<AdStyleBean> {
            override fun createFromParcel(parcel: Parcel): AdStyleBean {
                return AdStyleBean(parcel)
            }

            override fun newArray(size: Int): Array<AdStyleBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 广告反馈类型描述
     */
    data class AdFeedbackBean(
        var type: Int = -1,
        var text: String? = null
    ) : Parcelable {
        /**
         * The default type of -1 only applies to the no-argument constructor. Here the type is
         * whatever int was written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AdFeedbackBean> {
            override fun createFromParcel(parcel: Parcel): AdFeedbackBean {
                return AdFeedbackBean(parcel)
            }

            override fun newArray(size: Int): Array<AdFeedbackBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * readParcelable uses AdSourcesExtBean's class loader to resolve the class name that
     * writeParcelable stored. A null ext round-trips as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readParcelable<AdSourcesExtBean>(AdSourcesExtBean::class.java.classLoader),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(HBAdCreativeBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(impid)
        // Flags 0 means ext is written without any return-value flag.
        writeParcelable(ext, 0)
        writeString(traceId)
        writeString(timestamp)
        writeTypedList(creative)
    }

    /**
     * Compares the same five properties that the data class would compare. The creative lists are
     * compared element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HBAdSourcesBean) return false

        if (impid != other.impid) return false
        if (ext != other.ext) return false
        if (traceId != other.traceId) return false
        if (timestamp != other.timestamp) return false
        if (creative != other.creative) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0. For example, if only impid is set with hash h, each of the four
        // following steps multiplies by 31, so the result is h * 31^4.
        var result = impid?.hashCode() ?: 0
        result = 31 * result + (ext?.hashCode() ?: 0)
        result = 31 * result + (traceId?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (creative?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HBAdSourcesBean> = object : Parcelable.Creator<HBAdSourcesBean> {
            override fun createFromParcel(source: Parcel): HBAdSourcesBean = HBAdSourcesBean(source)
            override fun newArray(size: Int): Array<HBAdSourcesBean?> = arrayOfNulls(size)
        }
    }
}
