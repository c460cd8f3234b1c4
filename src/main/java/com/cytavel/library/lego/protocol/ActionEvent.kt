/*
 * A Parcelable event that carries an action name and an optional Bundle, with LOAD_END as one
 * action value.
 */
package com.cytavel.library.lego.protocol

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ActionEvent(var action: String? = null,
                        var bundle: Bundle? = null) : Parcelable {
    companion object {
        const val LOAD_END = "LOAD_END_ACTION"

        @JvmField
        val CREATOR: Parcelable.Creator<ActionEvent> = object : Parcelable.Creator<ActionEvent> {
            override fun createFromParcel(source: Parcel): ActionEvent = ActionEvent(source)
            override fun newArray(size: Int): Array<ActionEvent?> = arrayOfNulls(size)
        }
    }

    /**
     * 跨模块数据交互时使用
     */
    var data: HashMap<String, Any?>? = null

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readParcelable<Bundle>(Bundle::class.java.classLoader)
    )

    override fun describeContents() = 0

    /**
     * Only action and bundle are written, so data is null on a copy rebuilt from a Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(action)
        writeParcelable(bundle, 0)
    }
}
