/*
 * Chooses which push entry to show and records shown entries in a named shared-preferences store.
 * saveTip keeps a JSON list of guids plus a per-guid timestamp. getPushInfo reads that list and
 * skips guids whose timestamp falls on the current day, so only entries recorded through saveTip
 * are filtered out.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.entity.cache

import android.text.format.DateUtils

import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.push.model.entity.PushInfo
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils

object AdPushManager {

    private const val SP_NEW_HOME_PAGE_PUSH = "sp_new_home_page_push"

    private const val NEW_HOME_PAGE_PUSH_TIME = "new_home_page_push_time"

    private const val NEW_HOME_PAGE_PUSH_GUID = "new_home_page_push_guid"


    /**
     * Opened lazily, so Advert.application is read only on first use.
     */
    private val spHandle by lazy {
        SPHandle.getInstance(
            Advert.application,
            SP_NEW_HOME_PAGE_PUSH
        )
    }

    /**
     * The time key is the prefix concatenated with the guid, matching the key saveTip writes.
     */
    private fun isToday(pushId: String?): Boolean {
        return DateUtils.isToday(
            spHandle.getLong(NEW_HOME_PAGE_PUSH_TIME + pushId)
        )
    }

    fun getPushInfo(list: ArrayList<PushInfo>): PushInfo? {
        return try {
            val json = JsonUtils.jsonToList(
                spHandle.getString(
                    NEW_HOME_PAGE_PUSH_GUID
                ), String::class.java
            )
            // With no stored list the first entry is returned; an empty input list throws there,
            // and the catch turns that into null.
            if (!json.isNullOrEmpty()) {
                // guids shown today are skipped
                val pushList = list.map {
                    it.guid
                } - json.filter { isToday(it) }
                if (pushList.isNotEmpty()) {
                    list.first {
                        it.guid == pushList[0]
                    }
                } else {
                    null
                }
            } else {
                list[0]
            }
        } catch (e: Exception) {
            HiLogger.error(e.message)
            null
        }
    }

    fun saveTip(guid: String?) {
        JsonUtils.jsonToList(
            spHandle.getString(
                NEW_HOME_PAGE_PUSH_GUID
            ), String::class.java
        ).let {
            // A missing or empty stored list starts a new one holding only this guid.
            if (it.isNullOrEmpty()) {
                spHandle.putString(
                    NEW_HOME_PAGE_PUSH_GUID,
                    JsonUtils.objectToJson(
                        guid?.let { mutableListOf(it) }
                    )
                )
            } else {
                // Guids not saved today are dropped before appending, so the stored list is pruned
                // on each save.
                spHandle.putString(
                    NEW_HOME_PAGE_PUSH_GUID,
                    JsonUtils.objectToJson(
                        it.filter { i ->
                            isToday(i)
                        }.toMutableList().apply {
                            add(guid)
                        }
                    )
                )
            }
        }
        // Runs on every call, giving isToday the timestamp it checks for this guid.
        spHandle.putLong(
            NEW_HOME_PAGE_PUSH_TIME + guid,
            System.currentTimeMillis()
        )

    }
}
