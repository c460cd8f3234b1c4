/*
 * Chooses which configured dialog to show on a page and records each display in a preference
 * store. Each page key holds a JSON list of guids shown before. Each guid has a display count and
 * a last-shown timestamp. getDialogInfo reads this state, and saveTip must be called after a
 * display so counts and timestamps advance.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.entity.cache

import android.text.format.DateUtils
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.operationdialog.dialogfactory.homepage.dialog.model.entity.DialogInfo
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils

/**
 * 新版首页弹窗
 */
object AdDialogManager {
    /**
     * 新版首页弹窗相关
     */
    private const val NEW_HOME_PAGE_DIALOG_GUID = "new_home_page_dialog_guid"
    private const val NEW_HOME_PAGE_DIALOG_TIME = "new_home_page_dialog_time"
    private const val SP_NEW_HOME_PAGE_DIALOG = "sp_new_home_page_dialog"
    private val spHandle: SPHandle by lazy {
        SPHandle.getInstance(
            Advert.application,
            SP_NEW_HOME_PAGE_DIALOG
        )
    }

    /**
     * Uses the same prefix as the page list key, but here it stores an Int count of displays for
     * one dialog.
     */
    private fun getTips(dialogId: String?): Int {
        return spHandle.getInt("$NEW_HOME_PAGE_DIALOG_GUID$dialogId")
    }

    /**
     * Uses the stored last-shown millis for the dialog, so a dialog never saved reads as not shown
     * today.
     */
    private fun isToday(dialogId: String?): Boolean {
        return DateUtils.isToday(spHandle.getLong("$NEW_HOME_PAGE_DIALOG_TIME$dialogId"))
    }

    /**
     * Example: configured A, B, C and stored list [A, B], both shown today, gives unshown [C], so
     * C is returned; if all three were shown today, the first in the stored list still under its
     * showTimes wins.
     */
    fun getDialogInfo(pageId: String?, list: ArrayList<DialogInfo>): DialogInfo? {
        var showDialog: DialogInfo? = null
        val key = NEW_HOME_PAGE_DIALOG_GUID + pageId
        try {
            val showDilaogIds = JsonUtils.jsonToList(
                spHandle.getString(
                    key
                ), String::class.java
            )
            // With no history the first configured entry is chosen; an empty list throws here and
            // ends as null.
            if (showDilaogIds == null || showDilaogIds.isEmpty()) {
                showDialog = list[0]
            } else {
                //当天已经显示的
                var todayShowDialogIds = showDilaogIds.filter { isToday(it) }
                //已配置但是当天还没展示过的
                var noShowDilaogIds = list.map {
                    // Keeps configuration order, so the earliest configured unshown guid is picked
                    // first.
                    return@map it.guid
                }.minus(todayShowDialogIds)
                //优先找没展示的
                if (noShowDilaogIds.isNotEmpty()) {
                    showDialog = list.firstOrNull { it.guid == noShowDilaogIds[0] }
                }
                //弹窗是否还有次数
                else { //当天展示的未超过最大展示次数
                    // A guid missing from the list or matched more than once gets limit 0 and is
                    // dropped.
                    todayShowDialogIds = todayShowDialogIds.filter { guid: String? ->
                        getTips(guid) < (list.singleOrNull { it.guid == guid }?.showTimes ?: 0)
                    }
                    if (todayShowDialogIds.isNotEmpty()) {
                        showDialog = list.firstOrNull { it.guid == todayShowDialogIds[0] }
                    }
                }
            }
        } catch (e: Exception) {
            HiLogger.error(e.message)
        }
        return showDialog
    }

    fun saveTip(pageId: String?, dialogId: String?) {
        val key = NEW_HOME_PAGE_DIALOG_GUID + pageId
        val dialogIds = JsonUtils.jsonToList(
            spHandle.getString(
                key
            ), String::class.java
        )
        //没展示过
        if (dialogIds == null || dialogIds.isEmpty()) {
            spHandle.putString2(key, JsonUtils.objectToJson(dialogId?.let { mutableListOf(it) }))
        } else {
            // Keeps only guids shown today and moves dialogId to the end, so the list runs from
            // earliest to latest display.
            val list = dialogIds.filter { isToday(it) }.toMutableList()
            list.remove(dialogId)
            list.add(dialogId)
            spHandle.putString2(key, JsonUtils.objectToJson(list))
        }
        var key2 = NEW_HOME_PAGE_DIALOG_GUID + dialogId
        // Must run before the timestamp is updated below; a dialog last shown on an earlier day
        // restarts its count, so its first display today stores 1.
        if (!isToday(dialogId)) {
            spHandle.remove3(key2)
        }
        spHandle.putInt2(key2, spHandle.getInt(key2, 0) + 1)
            .putLong2(
                NEW_HOME_PAGE_DIALOG_TIME + dialogId,
                System.currentTimeMillis()
            )
    }
}
