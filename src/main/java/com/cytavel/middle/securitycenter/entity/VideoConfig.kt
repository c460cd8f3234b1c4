/*
 * Carries camera recording and result-page settings, read from JSON through Jackson and passed
 * between Android components as a Parcelable. The Parcel holds no field names, so writeToParcel
 * and the Parcel constructor must keep the same field order. Each nullable Int goes out as a flag
 * followed, when present, by its value, and each String goes out directly. CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package com.cytavel.middle.securitycenter.entity

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Jackson can call before it sets the var fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoConfig(
    /**
     * 视频码率
     */
    var camera_videorate_android:Int? = 0,
    /**
     * 视频录制时长
     */
    var camera_recordingtime:Int? = 0,
    /**
     * 对齐下巴标题
     */
    var camera_title:String? = "",
    /**
     * 对齐下巴内容
     */
    var camera_content:String? = "",
    /**
     * 拍摄防遮挡提醒
     */
    var camera_notice:String? = "",
    /***
     * 视频预览的隐私权益文案
     */
    var preview_notice:String? = "",
    /**
     * 结果面轮询间隔时间
     */
    var result_uploadingtime:Int? = 0,
    /**
     *结果页轮询时间
     */
    var result_roundrobintime:Int? = 0,
    /**
     * 副标题
     */
    var shootSubTitle: String? = null,
    /**
     *  主标题
     */
    var shootTitle: String? = null
):Parcelable{
    // Nullable ints are preceded by a presence flag (0 = null)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a field here needs the same change in the Parcel constructor,
     * or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, 500 is written as 1 then 500, while null is written as a single 0 and takes
        // one Int slot.
        if (camera_videorate_android == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(camera_videorate_android!!)
        }

        if (camera_recordingtime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(camera_recordingtime!!)
        }

        // Strings need no flag because writeString and readString carry null themselves.
        parcel.writeString(camera_title)
        parcel.writeString(camera_content)
        parcel.writeString(camera_notice)
        parcel.writeString(preview_notice)

        if (result_uploadingtime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result_uploadingtime!!)
        }

        if (result_roundrobintime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(result_roundrobintime!!)
        }

        parcel.writeString(shootSubTitle)
        parcel.writeString(shootTitle)
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<VideoConfig> {
        override fun createFromParcel(parcel: Parcel): VideoConfig {
            return VideoConfig(parcel)
        }

        override fun newArray(size: Int): Array<VideoConfig?> {
            return arrayOfNulls(size)
        }
    }
}
