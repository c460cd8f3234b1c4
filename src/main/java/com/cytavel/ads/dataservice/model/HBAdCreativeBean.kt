/*
 * Models one ad creative as a mutable bean that Android can pass through a Parcel. The nested
 * beans carry per-creative display settings: extension limits, open-screen button style, button
 * outline, coupon outcome actions, and date windows. Each type has a writeToParcel and a Parcel
 * constructor that must read fields in exactly the order they were written, plus a CREATOR that
 * the framework uses to rebuild it. Callers create or unparcel a creative, then call fillTracker
 * to stamp list position and source identifiers onto its tracker.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The nullable fields default to null and the flags default to false, so a creative built with no
 * arguments is valid. sourceType defaults to 0, and the companion constants DISTRIBUTED_TYPE and
 * LOTTIE_TYPE name values 1 and 2.
 */
class HBAdCreativeBean(
    var advertiser: String? = null,
    var id: String? = null,
    var clktracker: ArrayList<String>? = null,
    var imptracker: ArrayList<String>? = null,
    var templateId: String? = null,
    var templateGuid: String? = null,
    var sourceType: Int = 0,         //0:默认区域   1：分域样式   2：互动样式
    var link: String? = null,
    var ydAdType: String? = null,
    var ext: AdCreativeExtBean? = null,
    var segment: Model? = null,
    var modeSegment: TemplateBean? = null,
    var tracker: TrackerBean? = null,
    var isExposure: Boolean = false,
    var isClick: Boolean = false,
    var adUnitId: String? = null,   //广告位
    var traceId: String? = null,    //广告位追踪 traceId,
    var pageId: String? = null,     //广告页面id
    var timestamp: String? = null,  //时间戳 用于排序使用
    var isUploadImmediately: Boolean = false,  //mLotame是否需要立即上报
    var isUploadForExpose: Boolean = false, //mLotame是否上报曝光事件
    var isUploadForClick: Boolean = false, //mLotame是否上报点击事件
    var partnersPlan: Boolean = false,    //是否有wakeup的设备
    var trackerInfo: TrackInfo? = null

) : Parcelable {

    /**
     * Holds per-creative display limits and sub-configs. The hand-written equals and hashCode
     * cover the same eight properties as the primary constructor, so equal instances always hash
     * equally.
     */
    data class AdCreativeExtBean(
            var showTimeLimit: Int = 0,                        //最大展示时间 单位秒
            var videoDuration: Int = 0,                       //视频时长（秒）
            var capFrequency: Int = 0,                        //展示频次
            var displayPeriod: ArrayList<DateBean>? = null,  //展示时间段
            var openScreenConfig: OpenScreenConfigBean? = null, //下载类广告开屏配置
            var openFeedback: Boolean = false,                 //是否开启投票反馈
            var recommendText: String? = null,                 //推荐语（原生一键上车）
            var collarCouponConfig: CollarCouponConfig? = null //领券模版配置

    ) : Parcelable {

        /**
         * Checks the cheap identity and type cases first, then compares each property with ==.
         * Lists compare element by element, so two displayPeriod lists with equal DateBeans in the
         * same order are equal, and two null lists are also equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdCreativeExtBean) return false

            if (showTimeLimit != other.showTimeLimit) return false
            if (videoDuration != other.videoDuration) return false
            if (capFrequency != other.capFrequency) return false
            if (displayPeriod != other.displayPeriod) return false
            if (openScreenConfig != other.openScreenConfig) return false
            if (openFeedback != other.openFeedback) return false
            if (recommendText != other.recommendText) return false
            if (collarCouponConfig != other.collarCouponConfig) return false

            return true
        }

        /**
         * Folds the fields with multiplier 31, using 0 for nulls and 1/0 for the flag. For
         * example, showTimeLimit 5, videoDuration 0 and capFrequency 1 give 5, then 155, then 4806
         * before the nullable fields are mixed in.
         */
        override fun hashCode(): Int {
            var result = showTimeLimit
            result = 31 * result + videoDuration
            result = 31 * result + capFrequency
            result = 31 * result + (displayPeriod?.hashCode() ?: 0)
            result = 31 * result + (openScreenConfig?.hashCode() ?: 0)
            result = 31 * result + (if (openFeedback) 1 else 0)
            result = 31 * result + (recommendText?.hashCode() ?: 0)
            result = 31 * result + (collarCouponConfig?.hashCode() ?: 0)
            return result
        }

        /**
         * One display window kept as raw start and end strings; nothing here parses or checks
         * them.
         */
        data class DateBean(var start: String? = null, var end: String? = null) : Parcelable {

            /**
             * Reads start before end, which mirrors writeToParcel; swapping either side would swap
             * the two values on read.
             */
            constructor(source: Parcel) : this(
                    source.readString(),
                    source.readString()
            )

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DateBean) return false

                if (start != other.start) return false
                if (end != other.end) return false

                return true
            }

            override fun hashCode(): Int {
                var result = start?.hashCode() ?: 0
                result = 31 * result + (end?.hashCode() ?: 0)
                return result
            }

            /**
             * The order here defines the wire layout that the Parcel constructor above depends on.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(start)
                writeString(end)
            }

            /**
             * Returns 0 because no file descriptors are written.
             */
            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DateBean> = object : Parcelable.Creator<DateBean> {
                    override fun createFromParcel(source: Parcel): DateBean = DateBean(source)
                    override fun newArray(size: Int): Array<DateBean?> = arrayOfNulls(size)
                }
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is three ints, the typed date list, the open-screen bean, the flag as an int,
         * the text, and then the coupon bean. writeTypedList writes a null marker for a null list,
         * so the reader gets null back instead of an empty list.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(showTimeLimit)
            parcel.writeInt(videoDuration)
            parcel.writeInt(capFrequency)
            parcel.writeTypedList(displayPeriod)
            parcel.writeParcelable(openScreenConfig, flags)
            parcel.writeInt(if (openFeedback) 1 else 0)
            parcel.writeString(recommendText)
            parcel.writeParcelable(collarCouponConfig, flags)
        }

        /**
         * Mirrors writeToParcel step by step. Each nested bean is read with its own class's loader
         * so that its CREATOR can be found, and the flag is true only when the stored int is
         * exactly 1.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createTypedArrayList(DateBean.CREATOR),
            parcel.readParcelable(OpenScreenConfigBean::class.java.classLoader),
            parcel.readInt() == 1,
            parcel.readString(),
            parcel.readParcelable(CollarCouponConfig::class.java.classLoader)
        )

        companion object {
            // A static CREATOR is needed because the outer class reads this bean with
            // readParcelable.
            @JvmField
            val CREATOR: Parcelable.Creator<AdCreativeExtBean> = object : Parcelable.Creator<AdCreativeExtBean> {
                override fun createFromParcel(source: Parcel): AdCreativeExtBean = AdCreativeExtBean(source)
                override fun newArray(size: Int): Array<AdCreativeExtBean?> = arrayOfNulls(size)
            }
        }

    }

    /**
     * Open-screen button styling; the colour and image URL are kept as strings and are not
     * validated here.
     */
    data class OpenScreenConfigBean(
            var configType: Int = 0,            //配置类型：0.底bar样式 1.半小屏样式
            var buttonTintColor: String? = null,   //button色值(十六进制)
            var buttonText: String? = null,        //button文案
            var buttonImageUrl: String? = null,    //button图片URL
            var buttonImageType: Int = 0       //button图片类型： 0 androidroid引擎实现 ; 1 图片

    ) : Parcelable {
        /**
         * The five reads follow writeToParcel's order: int, three strings, int.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
        ) {
        }

        /**
         * Compares all five constructor properties, which matches the fields hashed below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenScreenConfigBean) return false

            if (configType != other.configType) return false
            if (buttonTintColor != other.buttonTintColor) return false
            if (buttonText != other.buttonText) return false
            if (buttonImageUrl != other.buttonImageUrl) return false
            if (buttonImageType != other.buttonImageType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = configType
            result = 31 * result + (buttonTintColor?.hashCode() ?: 0)
            result = 31 * result + (buttonText?.hashCode() ?: 0)
            result = 31 * result + (buttonImageUrl?.hashCode() ?: 0)
            result = 31 * result + buttonImageType
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(configType)
            parcel.writeString(buttonTintColor)
            parcel.writeString(buttonText)
            parcel.writeString(buttonImageUrl)
            parcel.writeInt(buttonImageType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<OpenScreenConfigBean> {
            override fun createFromParcel(parcel: Parcel): OpenScreenConfigBean {
                return OpenScreenConfigBean(parcel)
            }

            override fun newArray(size: Int): Array<OpenScreenConfigBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Outline width and colour are both kept as strings, so any unit or colour format is left to
     * whoever reads them.
     */
    data class ButtonOutline(
        var width: String? = null,
        var color: String? = null
    ) : Parcelable {
        /**
         * Reads width then color, matching the write order below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ButtonOutline) return false

            if (width != other.width) return false
            if (color != other.color) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width?.hashCode() ?: 0
            result = 31 * result + (color?.hashCode() ?: 0)
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(width)
            parcel.writeString(color)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ButtonOutline> {
            override fun createFromParcel(parcel: Parcel): ButtonOutline {
                return ButtonOutline(parcel)
            }

            override fun newArray(size: Int): Array<ButtonOutline?> {
                return arrayOfNulls(size)
            }
        }
    }

    // 领券广告返回的领取结果达标后操作配置（模版类型：3）
    data class CollarCouponConfig(
            // 0 弹出信息，1 页面跳转，2 无操作
            var collarFailedAction: Int = 2,
            //同上
            var collarSuccessAction: Int = 2
    ) : Parcelable {
        /**
         * Compares both action codes; with the default of 2 on each side, two freshly built
         * configs are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CollarCouponConfig) return false

            if (collarFailedAction != other.collarFailedAction) return false
            if (collarSuccessAction != other.collarSuccessAction) return false

            return true
        }

        /**
         * Two fields folded with 31; for example, failed 0 and success 1 give 0 * 31 + 1 = 1.
         */
        override fun hashCode(): Int {
            var result = collarFailedAction
            result = 31 * result + collarSuccessAction
            return result
        }

        /**
         * Reads the failed action before the success action, as writeToParcel stores them.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(collarFailedAction)
            parcel.writeInt(collarSuccessAction)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CollarCouponConfig> {
            override fun createFromParcel(parcel: Parcel): CollarCouponConfig {
                return CollarCouponConfig(parcel)
            }

            override fun newArray(size: Int): Array<CollarCouponConfig?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Does nothing when tracker is null, and returns this in every case so the call can be
     * chained. When adSourcesExt is null, moduleId and pageId are set to null. roll_num is
     * one-based, so position 0 becomes 1.
     */
    fun fillTracker(adSourcesExt: HBAdSourcesBean.AdSourcesExtBean?, position: Int): HBAdCreativeBean {
        tracker?.apply {
            moduleId = adSourcesExt?.moduleId
            pageId = adSourcesExt?.pageId
            roll_num = position + 1
            elem_id = templateGuid
            create_id = id
        }
        return this
    }

    /**
     * These constants give names to the sourceType values 1 and 2.
     */
    companion object {
        const val DISTRIBUTED_TYPE = 1 //分域样式
        const val LOTTIE_TYPE = 2      //互动样式

        @JvmField
        val CREATOR: Parcelable.Creator<HBAdCreativeBean> = object : Parcelable.Creator<HBAdCreativeBean> {
            override fun createFromParcel(source: Parcel): HBAdCreativeBean = HBAdCreativeBean(source)
            override fun newArray(size: Int): Array<HBAdCreativeBean?> = arrayOfNulls(size)
        }
    }

    /**
     * The 24 reads match the 24 writes in writeToParcel one for one. segment comes back through
     * Java serialization and is cast to Model?. Each boolean is true only when its stored int
     * equals 1.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.createStringArrayList(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readParcelable<AdCreativeExtBean>(AdCreativeExtBean::class.java.classLoader),
        source.readSerializable() as Model?,
        source.readParcelable<TemplateBean>(TemplateBean::class.java.classLoader),
        source.readParcelable<TrackerBean>(TrackerBean::class.java.classLoader),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readParcelable<TrackInfo>(TrackInfo::class.java.classLoader)
    )


    override fun describeContents() = 0

    /**
     * Nested parcelables are written with flags 0, and each boolean is stored as 1 or 0. Any field
     * added, removed or moved here must change the Parcel constructor in the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(advertiser)
        writeString(id)
        writeStringList(clktracker)
        writeStringList(imptracker)
        writeString(templateId)
        writeString(templateGuid)
        writeInt(sourceType)
        writeString(link)
        writeString(ydAdType)
        writeParcelable(ext, 0)
        // segment goes through Java serialization, unlike the other nested objects, so Model has
        // to be Serializable for this call to compile.
        writeSerializable(segment)
        writeParcelable(modeSegment, 0)
        writeParcelable(tracker, 0)
        writeInt((if (isExposure) 1 else 0))
        writeInt((if (isClick) 1 else 0))
        writeString(adUnitId)
        writeString(traceId)
        writeString(pageId)
        writeString(timestamp)
        writeInt((if (isUploadImmediately) 1 else 0))
        writeInt((if (isUploadForExpose) 1 else 0))
        writeInt((if (isUploadForClick) 1 else 0))
        writeInt((if (partnersPlan) 1 else 0))
        writeParcelable(trackerInfo, 0)
    }
}
