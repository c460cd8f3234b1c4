/*
 * ActionEvent carries an action name and an optional Bundle as a Parcelable, so it can travel
 * through a Parcel and be delivered through the views' MutableLiveData. Its Parcel constructor and
 * writeToParcel must stay in step: the action string first, then the bundle.
 */
package com.cytavel.adapter.compose

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ActionEvent(var action: String? = null, var bundle: Bundle? = null): Parcelable {

    companion object {

        /**
         * Action name for the end of loading; its value differs from the constant's name.
         */
        const val LOAD_END = "LOAD_END_ACTION"

        /**
         * Parcelable reads CREATOR as a static field, so JvmField exposes it that way.
         */
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<ActionEvent> = object : Parcelable.Creator<ActionEvent> {
            override fun createFromParcel(source: Parcel): ActionEvent = ActionEvent(source)
            override fun newArray(size: Int): Array<ActionEvent?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readParcelable<Bundle>(Bundle::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(action)
        writeParcelable(bundle, 0)
    }
}
