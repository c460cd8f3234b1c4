/*
 * Parcelable device description for requests: OS name and version, model, maker, screen and
 * identifiers, plus network and location fields that AutoWireImpl overwrites on each wiring. Build
 * supplies the defaults at construction. The parcel constructor runs those defaults first, then
 * reads values in the order writeToParcel writes them. ip, language, carrier, geo and
 * connectionType are not parcelled, so a rebuilt copy holds their defaults.
 */
package com.cytavel.ads.base.http.request.info

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class DeviceInfo() : Parcelable {

    var ip: String? = null
    var ua: String? = null
    var os_v: String? = null
    var language: String? = null
    var carrier = 0
    var screen: Screen? = null  // 用户设备屏幕信息
    var geo: GeoInfo? = null
    val os = "android" // 操作系统名称
    var connectionType= 0
    var deviceModel: String? = Build.MODEL
    var make: String? = Build.MANUFACTURER
    var dpi: Int = 0 // 设备像素比
    var orientation: Int  = 0// 设备屏幕方向
    var imei: String? = null // 设备标识imei
    var didsha1: String? = null
    var didmd5: String? = null // 设备标识
    var dpid: String? = null // 设备标识
    var dpidsha1: String? = null
    var dpidmd5: String? = null

    init {
        os_v = Build.VERSION.RELEASE
    }


    /**
     * Any change to this read order must be mirrored in writeToParcel, or every later field
     * shifts.
     */
    constructor(parcel: Parcel) : this() {
        ua = parcel.readString()
        os_v = parcel.readString()
        deviceModel = parcel.readString()
        make = parcel.readString()
        screen = parcel.readParcelable(Screen::class.java.classLoader)
        dpi = parcel.readInt()
        orientation = parcel.readInt()
        imei = parcel.readString()
        didsha1 = parcel.readString()
        didmd5 = parcel.readString()
        dpid = parcel.readString()
        dpidsha1 = parcel.readString()
        dpidmd5 = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ua)
        parcel.writeString(os_v)
        parcel.writeString(deviceModel)
        parcel.writeString(make)
        // A null screen is written as null and read back as null.
        parcel.writeParcelable(screen, 0)
        parcel.writeInt(dpi)
        parcel.writeInt(orientation)
        parcel.writeString(imei)
        parcel.writeString(didsha1)
        parcel.writeString(didmd5)
        parcel.writeString(dpid)
        parcel.writeString(dpidsha1)
        parcel.writeString(dpidmd5)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android looks up to
     * unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
