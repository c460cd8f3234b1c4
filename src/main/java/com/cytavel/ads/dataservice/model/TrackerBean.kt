/*
 * Holds tracking fields for a task and element, can be passed through an Android Parcel and can be
 * flattened into a string map. The Parcel constructor reads 15 strings and one int in exactly the
 * order writeToParcel writes them, so any added, removed or moved field has to change in both
 * places.
 */
package com.cytavel.ads.dataservice.model

import android.os.Parcel
import android.os.Parcelable

data class TrackerBean(
		var  task_id: String? = null,
		var task_name: String? = null,
		var child_task_id: String? = null,
		var child_task_name: String?=null,
		var create_id: String? = null,
		var roll_num: Int = 0,
		var elem_id: String? = null,
		var pageId: String? = null,
		var moduleId: String? = null,
		var impId: String? = null,
		var adSourcesTraceId: String?=null,
		var adSourcesTimestamp: String? = null,
		var adSourcesEventTime:String? = null,
		var ai_sentence:String? = null,
		var material_id:String? = null,
		var params:String? = null,
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Builds a map with ten keys only, leaving out pageId, moduleId, impId and the three adSources
	 * fields. Null strings become empty strings, so every key is always present. For example,
	 * roll_num 3 with a null elem_id gives "3" and "".
	 */
	fun transformMap(): HashMap<String, String> {
		val map = HashMap<String, String>()
		map["roll_num"] = roll_num.toString()
		map["elem_id"] = elem_id ?: ""
		map["task_id"] = task_id ?: ""
		map["task_name"] = task_name ?: ""
		map["child_task_id"] = child_task_id ?: ""
		map["child_task_name"] = child_task_name ?: ""
		map["create_id"] = create_id ?: ""
		map["ai_sentence"] = ai_sentence ?: ""
		map["material_id"] = material_id ?: ""
		map["params"] = params ?: ""

		return map
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(task_id)
		writeString(task_name)
		writeString(child_task_id)
		writeString(child_task_name)
		writeString(create_id)
		// roll_num is the only int and is written sixth, right after create_id. The readInt in the
		// Parcel constructor has to stay in that same position.
		writeInt(roll_num)
		writeString(elem_id)
		writeString(pageId)
		writeString(moduleId)
		writeString(impId)
		writeString(adSourcesTraceId)
		writeString(adSourcesTimestamp)
		writeString(adSourcesEventTime)
		writeString(ai_sentence)
		writeString(material_id)
		writeString(params)
	}

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs in
		 * order to find it.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<TrackerBean> = object : Parcelable.Creator<TrackerBean> {
			override fun createFromParcel(source: Parcel): TrackerBean =
					TrackerBean(source)

			override fun newArray(size: Int): Array<TrackerBean?> = arrayOfNulls(size)
		}
	}

	constructor(source: Parcel) : this(
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readInt(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
			source.readString(),
	)
}
