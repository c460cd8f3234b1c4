/*
 * Carries a titled list of guarantee entries and a titled list of tip strings, read from JSON with
 * unknown fields ignored and passed between Android components as a Parcelable. The Parcel
 * constructor must read fields in the same order writeToParcel writes them: title, presence flag,
 * entry count and entries, tip title, then tips. Changing one side alone shifts every later read.
 */
package com.cytavel.middle.securitycenter.net.result

import android.os.Parcel
import android.os.Parcelable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SafeGuaranteeResult(
        var guaranteeTitle: String? = "",
        var guaranteeItem: MutableList<GuaranteeEntry>? = null,
        var safeTipTitle: String? = "",
        var safeTips: MutableList<String>? = null
) : Parcelable {
        constructor(source: Parcel) : this(
                source.readString(),
                // a presence flag precedes the size and the entries
                if (source.readInt() == 0) null else {
                        // The count is read only after a flag of 1; with a count of 2, two entries
                        // follow.
                        val size = source.readInt()
                        ArrayList<GuaranteeEntry>(size).apply {
                                repeat(size) { add(GuaranteeEntry.CREATOR.createFromParcel(source)) }
                        }
                },
                source.readString(),
                source.createStringArrayList()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(guaranteeTitle)
                val items = guaranteeItem
                if (items == null) {
                        // No count follows a 0 flag, so the reader restores null rather than an
                        // empty list.
                        writeInt(0)
                } else {
                        writeInt(1)
                        writeInt(items.size)
                        for (entry in items) {
                                entry.writeToParcel(this, flags)
                        }
                }
                writeString(safeTipTitle)
                writeStringList(safeTips)
        }

        override fun describeContents() = 0

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SafeGuaranteeResult> = object : Parcelable.Creator<SafeGuaranteeResult> {
                        override fun createFromParcel(source: Parcel): SafeGuaranteeResult = SafeGuaranteeResult(source)
                        override fun newArray(size: Int): Array<SafeGuaranteeResult?> = arrayOfNulls(size)
                }
        }
}
