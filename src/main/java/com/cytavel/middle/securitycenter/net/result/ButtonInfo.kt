/*
 * Button description that Jackson can deserialize and Android can parcel, so it can be passed
 * between components. writeToParcel and CREATOR must stay in step.
 */
package com.cytavel.middle.securitycenter.net.result

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ButtonInfo(
        /**
         * 1:取消
         * 2:权限及授权
         * 3:授权
         */
        var type: String? = "",
        var label: String? = "",
        var eventId: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel (type, label, eventId); reordering
     * would swap field values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(label)
        out.writeString(eventId)
    }

    companion object {
        const val CANCEL_BUTTON_TYPE = "1"
        const val PERMISSION_AND_AUTH_BUTTON_TYPE = "2"
        const val AUTH_BUTTON_TYPE = "3"
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ButtonInfo> {
            override fun createFromParcel(source: Parcel): ButtonInfo =
                    ButtonInfo(source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int): Array<ButtonInfo?> = arrayOfNulls(size)
        }

    }

}
