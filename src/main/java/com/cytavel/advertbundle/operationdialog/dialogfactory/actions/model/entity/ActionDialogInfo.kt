/*
 * Holds one activity dialog's settings (code, title, status, URL, start and end times, fatigue
 * time and page type) and lets them pass between Android components as a Parcelable. writeToParcel
 * writes the eight fields in declaration order, the Parcel constructor reads them back in that
 * same order, and CREATOR uses that constructor to rebuild instances.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.actions.model.entity

import android.os.Parcel
import android.os.Parcelable

data class ActionDialogInfo(
        var activityCode: String? = null,
        var title: String? = null,
        var activityStatus: Int = 0,
        var activityUrl: String? = null,
        var startTime: String? = null,
        var endTime: String? = null,
        var fatigueTime: Int = 0,
        var pageType: Int = 0
) : Parcelable {
    /**
     * Reads must mirror writeToParcel in order and type; swapping two reads, such as activityCode
     * and title, would silently exchange their values, and a type mismatch shifts every later
     * field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readInt()
    )

    /**
     * Returns 0 because the parceled data contains no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(activityCode)
        writeString(title)
        writeInt(activityStatus)
        writeString(activityUrl)
        writeString(startTime)
        writeString(endTime)
        writeInt(fatigueTime)
        writeInt(pageType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionDialogInfo> = object : Parcelable.Creator<ActionDialogInfo> {
            override fun createFromParcel(source: Parcel): ActionDialogInfo = ActionDialogInfo(source)
            override fun newArray(size: Int): Array<ActionDialogInfo?> = arrayOfNulls(size)
        }
    }
}
