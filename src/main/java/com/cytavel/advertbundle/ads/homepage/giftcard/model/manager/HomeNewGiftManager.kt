/*
 * Keeps a short JSON list of activity codes in shared preferences for each signed-in user. Both
 * methods build the same key from the user's guid encoded in Base64, so getCache reads exactly
 * what putCache appended.
 */
package com.cytavel.advertbundle.ads.homepage.giftcard.model.manager

import android.util.Base64
import com.cytavel.ads.utils.JsonUtils
import com.cytavel.advertbundle.Advert
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.sp.SPHandle
import java.util.ArrayList

object HomeNewGiftManager {
    private val spHandle = SPHandle.getInstance(Advert.application, "sp_guide_home_new_award")

    fun getCache(): List<String>? {
        // With no user or no guid, nothing is read and null is returned.
        val userCode = DBAccessor.getInstance().userAccessor?.guid ?: return null
        // The cache key is scoped to the current user
        val key = "guide_home_new_award_info${Base64.encodeToString(userCode.toByteArray(), 0)}"
        // An absent key gives null, not an empty list.
        return if (spHandle.contains(key)) JsonUtils.getObjectListFromStr(spHandle.getString(key), String::class.java) else null
    }

    /**
     * Returns null when activityCode is null; a missing user guid returns without writing.
     */
    fun putCache(activityCode: String?): Unit? = activityCode?.let {
        val userCode = DBAccessor.getInstance().userAccessor?.guid ?: return@let
        val key = "guide_home_new_award_info${Base64.encodeToString(userCode.toByteArray(), 0)}"
        val list = (JsonUtils.getObjectListFromStr(spHandle.getString(key), String::class.java)
                ?: ArrayList<String>()) as ArrayList<String>
        // If the list already holds three or more codes, the oldest entry at index 0 is dropped
        // before the new one is appended, so [a, b, c] plus d becomes [b, c, d].
        if (list.size >= 3 && list.size > 0) list.removeAt(0)
        // Duplicates are not checked, so the same code can appear more than once.
        list.add(it)
        // The whole list is written back as JSON under the user's key.
        spHandle.putString2(key, JsonUtils.toJson(list))
    }
}
