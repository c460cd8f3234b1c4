/*
 * Carries a web page's display options, loading and optimization switches and load timing values
 * into the debug screens, flattened into an Android Parcel so it can travel as an Intent or Bundle
 * extra. The Parcel constructor and writeToParcel must handle the fields in one shared order.
 * CREATOR rebuilds instances from a Parcel through that constructor.
 */
package com.cytavel.bundlelibrary.phWeb.debug

import android.os.Parcel
import android.os.Parcelable

/**
 * 调试页面用的入参信息
 *
 */
class DebugParams() : Parcelable {
    var url:String? = null
    var title:String? = null
    var showTopBar:Boolean = false
    var showProgressView = false
    var needDefaultErrorPage:Boolean = false
    var loadingUrl:String? = null
    var loadingRes:Int? = 0
    var resourceOptimizeOpen:Boolean = false
    var containerReuseOpen:Boolean = false
    var preRequestConfig:String? = null
    var offlineStatus:Int? = 0
    var enableX5WebView: Boolean? = false
    var loadStartTimes:Long = 0
    var inWebViewTimes:Long = 0
    var loadSuccessTimes:Long = 0


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone
     * shifts every later value into the wrong field. Booleans come back as true for any nonzero
     * byte.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        title = parcel.readString()
        showTopBar = parcel.readByte() != 0.toByte()
        showProgressView = parcel.readByte() != 0.toByte()
        needDefaultErrorPage = parcel.readByte() != 0.toByte()
        loadingUrl = parcel.readString()
        // readValue gives back null when null was written, so the safe cast keeps a null
        // loadingRes as null instead of turning it into 0.
        loadingRes = parcel.readValue(Int::class.java.classLoader) as? Int
        resourceOptimizeOpen = parcel.readByte() != 0.toByte()
        containerReuseOpen = parcel.readByte() != 0.toByte()
        preRequestConfig = parcel.readString()
        offlineStatus = parcel.readValue(Int::class.java.classLoader) as? Int
        enableX5WebView = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        loadStartTimes = parcel.readLong()
        inWebViewTimes = parcel.readLong()
        loadSuccessTimes = parcel.readLong()
    }

    /**
     * The nullable Int and Boolean fields go through writeValue, which records a type tag, so a
     * null survives the round trip; plain booleans become a single byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeByte(if (showTopBar) 1 else 0)
        parcel.writeByte(if (showProgressView) 1 else 0)
        parcel.writeByte(if (needDefaultErrorPage) 1 else 0)
        parcel.writeString(loadingUrl)
        parcel.writeValue(loadingRes)
        parcel.writeByte(if (resourceOptimizeOpen) 1 else 0)
        parcel.writeByte(if (containerReuseOpen) 1 else 0)
        parcel.writeString(preRequestConfig)
        parcel.writeValue(offlineStatus)
        parcel.writeValue(enableX5WebView)
        parcel.writeLong(loadStartTimes)
        parcel.writeLong(inWebViewTimes)
        parcel.writeLong(loadSuccessTimes)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery finds it as the static creator field when
     * unparceling DebugParams.
     */
    companion object CREATOR : Parcelable.Creator<DebugParams> {
        override fun createFromParcel(parcel: Parcel): DebugParams {
            return DebugParams(parcel)
        }

        override fun newArray(size: Int): Array<DebugParams?> {
            return arrayOfNulls(size)
        }
    }
}
