/*
 * Holds the setup for a landing-page red-packet dialog and lets it pass between Android components
 * as a Parcelable. It covers the page background, a top operating slot, the footer, and the style
 * and text of a "get" button and a "cancel" button, each with a before-press and an after-press
 * state. The outer bean nests TopBgNew, TopSetting and StyleBean values, and TopBgNew and
 * TopSetting each nest a TargetUrl. Each writeToParcel writes its fields in a fixed order, and the
 * matching Parcel constructor reads them back in that same order. Small helpers turn string flags
 * into booleans.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 落地页背景内容
 */
data class NewPageContentBean(var topBgNew: TopBgNew? = null,//顶部背景内容
                              var fixMidTop: TopSetting? = null,
                              var footBg: StyleBean? = null,//底部内容样式
                              var redPackType: String? = null,
                              var getBtnAction: String? = null,
                              var getBtnBg: StyleBean? = null,
                              var getBtnColor: String? = null,
                              var getBtnText: String? = null,
                              var getBtnAfterBg: StyleBean? = null,
                              var getBtnAfterColor: String? = null,
                              var getBtnAfterText: String? = null,
                              var cancelBtnBg: StyleBean? = null,
                              var cancelBtnColor: String? = null,
                              var cancelBtnText: String? = null,
                              var cancelBtnAfterBg: StyleBean? = null,
                              var cancelBtnAfterColor: String? = null,
                              var cancelBtnAfterText: String? = null,
                              var getBtnAfterAppLink: String? = null
) : Parcelable {
    /**
     * Reads the 18 fields in exactly the order writeToParcel writes them. Nested objects use their
     * own class loader so the Parcel can rebuild them. Adding, removing or reordering a field on
     * only one side shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(TopBgNew::class.java.classLoader),
        parcel.readParcelable(TopSetting::class.java.classLoader),
        parcel.readParcelable(StyleBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(StyleBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(StyleBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(StyleBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(StyleBean::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
        }

    /**
     * Writes objects with writeParcelable, which records the concrete class so the constructor can
     * rebuild it. A null child is written so that it reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(topBgNew, flags)
        parcel.writeParcelable(fixMidTop, flags)
        parcel.writeParcelable(footBg, flags)
        parcel.writeString(redPackType)
        parcel.writeString(getBtnAction)
        parcel.writeParcelable(getBtnBg, flags)
        parcel.writeString(getBtnColor)
        parcel.writeString(getBtnText)
        parcel.writeParcelable(getBtnAfterBg, flags)
        parcel.writeString(getBtnAfterColor)
        parcel.writeString(getBtnAfterText)
        parcel.writeParcelable(cancelBtnBg, flags)
        parcel.writeString(cancelBtnColor)
        parcel.writeString(cancelBtnText)
        parcel.writeParcelable(cancelBtnAfterBg, flags)
        parcel.writeString(cancelBtnAfterColor)
        parcel.writeString(cancelBtnAfterText)
        parcel.writeString(getBtnAfterAppLink)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<NewPageContentBean> {
        override fun createFromParcel(parcel: Parcel): NewPageContentBean {
            return NewPageContentBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; callers fill it.
         */
        override fun newArray(size: Int): Array<NewPageContentBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * True only when getBtnAction is exactly "1"; null or any other string gives false.
     */
    fun isCloseDialog(): Boolean {
        return getBtnAction != null && getBtnAction == "1"
    }

    //clickType 是否可点击
    fun judgeClickable(clickType: String?): Boolean {
        // Uses only its argument, not the bean's state. Null or "none" gives false; any other
        // string gives true. The comparison is case-sensitive, so "NONE" counts as clickable.
        return clickType != null && clickType != "none"
    }

    //红包类型为 twoBtn 时返回 true
    fun showTemporary(): Boolean {
        // Exact, case-sensitive match: "twoBtn" gives true, while null or "TwoBtn" give false.
        return redPackType != null && redPackType == "twoBtn"
    }

    /**
     * Background block for the top of the page. Its clickType and targetUrl decide what the "use"
     * button opens.
     */
    class TopBgNew(
            var topImgJson: String? = null,//顶部背景人物图片
            var deviationColor: String? = null,   //偏移颜色色值
            var btnUseBg: StyleBean? = null,//使用优惠券按钮的背景
            var redPacketColor: StyleBean? = null,//红包金额、使用类型和优惠券描述的字体颜色
            var clickType:String?=null,//触发操作跳转类型， none：不跳转
            var targetUrl: TargetUrl? = null//“去使用”按钮触发的跳转目的地
    ) : Parcelable {
        /**
         * Order: two strings, two StyleBeans, a string, then a TargetUrl, matching writeToParcel
         * below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(StyleBean::class.java.classLoader),
            parcel.readParcelable(StyleBean::class.java.classLoader),
            parcel.readString(),
            parcel.readParcelable(TargetUrl::class.java.classLoader)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(topImgJson)
            parcel.writeString(deviationColor)
            parcel.writeParcelable(btnUseBg, flags)
            parcel.writeParcelable(redPacketColor, flags)
            parcel.writeString(clickType)
            parcel.writeParcelable(targetUrl, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TopBgNew> {
            override fun createFromParcel(parcel: Parcel): TopBgNew {
                return TopBgNew(parcel)
            }

            override fun newArray(size: Int): Array<TopBgNew?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Top operating slot. type takes one of the companion constants, and clickType and targetUrl
     * work as in TopBgNew.
     */
    class TopSetting(
            var type: Int = NONE,//运营位置类型 0：广告位，1：顶部优惠券 2：无
            var fixedImgJson: String? = null,
            var clickType: String? = null,//触发操作跳转类型， none：不跳转
            var targetUrl: TargetUrl? = null

    ) : Parcelable {
        /**
         * type is read with readInt, so it always comes back as a plain number; it is written the
         * same way, so it can never be null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(TargetUrl::class.java.classLoader)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(type)
            parcel.writeString(fixedImgJson)
            parcel.writeString(clickType)
            parcel.writeParcelable(targetUrl, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Besides the parcel factory, this companion holds the allowed values for type.
         */
        companion object CREATOR : Parcelable.Creator<TopSetting> {
            override fun createFromParcel(parcel: Parcel): TopSetting {
                return TopSetting(parcel)
            }

            override fun newArray(size: Int): Array<TopSetting?> {
                return arrayOfNulls(size)
            }

            /**
             * type values: 0 for an ad slot, 1 for a top coupon, and 2 for no slot. Constructing
             * TopSetting without a type gives NONE, that is 2.
             */
            const val AD = 0
            const val TOP_COUPON = 1
            const val NONE = 2
        }
    }

    /**
     * Wraps a single destination string in app, used by both TopBgNew and TopSetting.
     */
    class TargetUrl(
            var app: String? = null,//“去使用”按钮触发的跳转目的地
    ) : Parcelable {
        /**
         * Reads one string, matching the single writeString below, so null round-trips as null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(app)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TargetUrl> {
            override fun createFromParcel(parcel: Parcel): TargetUrl {
                return TargetUrl(parcel)
            }

            override fun newArray(size: Int): Array<TargetUrl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
