/*
 * Carries callback details for a creative, such as task, trace, page, element and click data.
 * Every field is optional except callBackType. Only callBackType is written to and read from a
 * parcel, so a copy rebuilt from one has every other field null.
 */
package com.cytavel.ads.base.http.request.info

import android.os.Parcel
import android.os.Parcelable

class CreativeCallBackInfos : Parcelable {
    constructor(callBackType: String) {
        this.callBackType = callBackType
    }

    /**
     * A null string read from the parcel becomes empty, which keeps callBackType non-null.
     */
    constructor(source: Parcel) : this(source.readString() ?: "")

    var taskId: String? = null
    var taskName: String? = null
    var creativeId: String? = null
    var eventTime: String? = null
    var traceId: String? = null
    var childTaskId: String? = null
    var childTaskName: String? = null
    var pageId: String? = null
    var elemId: String? = null
    var params: String? = null
    var callBackType: String
    var click_url: String? = null
    var click_module_name: String? = null
    var material_id: String? = null
    var ai_sentence: String? = null
    var serverTimeStamp: String? = null

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callBackType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreativeCallBackInfos> = object : Parcelable.Creator<CreativeCallBackInfos> {
            override fun createFromParcel(source: Parcel): CreativeCallBackInfos = CreativeCallBackInfos(source)
            override fun newArray(size: Int): Array<CreativeCallBackInfos?> = arrayOfNulls(size)
        }
    }
}
