/*
 * Decides which home-page dialog and which top push to show, and remembers what was shown as JSON
 * lists in shared preferences. Both cache lists are loaded once when the manager is built and then
 * edited in memory. The dialog list is written back only by saveShowDialogInfo, and the push list
 * only by saveShowPushInfo. A caller first asks filterHomeDialogInfo or filterHomePushInfo for a
 * candidate, then reports the one it showed through the matching save method, so that later
 * filters skip it or rank it. Per-day display limits go through TipUtils, with keys built from a
 * guid or a bike type.
 */
package com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.cache

import android.content.Context
import android.text.TextUtils
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.HomeDialogInfo
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.HomePageBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.main.model.entity.HomePushInfo
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.publicbundle.utils.TipUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class CacheManager(var context: Context) {
    /**
     * Both lists are read only here, so anything another CacheManager instance writes to
     * preferences later is not seen until a new instance is built.
     */
    private var showPushCacheInfoList: ArrayList<PushCacheInfo> = getPushCache(context)
    private var showMainDialogCacheInfoList: ArrayList<MainDialogCacheInfo> = getMainDialogCache(context)

    companion object {
        var isShow: Boolean = false
        var homePageBean: HomePageBean? = null
    }

    //清理过期的弹框CACHE
    private fun cleanExpiredDialogInfo(homeDialogInfoList: List<HomeDialogInfo>) {
        // Keeps only cache entries whose guid is still among the incoming dialogs; the result
        // replaces the in-memory list but is persisted only on the next saveShowDialogInfo.
        val tmps: ArrayList<MainDialogCacheInfo> = ArrayList()
        for (cacheInfo: MainDialogCacheInfo in showMainDialogCacheInfoList) {
            for (HomeDialogInfo: HomeDialogInfo in homeDialogInfoList) {
                if (cacheInfo.guid == HomeDialogInfo.messageGuid) {
                    tmps.add(cacheInfo)
                }
            }
        }
        this.showMainDialogCacheInfoList = tmps
    }

    //清理过期的push缓存
    private fun cleanExpiredPushCache() {
        val dataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val list: ArrayList<PushCacheInfo> = ArrayList()
        for (cacheInfo in showPushCacheInfoList) {
            try {
                // A null end time skips the entry, and an unparsable one is logged; either way the
                // entry is left out of the saved list.
                val endTime = dataFormat.parse(cacheInfo.activityEndTime ?: continue)
                // Entries ending now or later survive; for example, an end time one second in the
                // past is removed.
                if (endTime.time >= System.currentTimeMillis()) {
                    list.add(cacheInfo)
                }
            } catch (e: ParseException) {
                HiLogger.error(e.toString())
            }
        }
        putPushCache(context, list)
    }

    private fun containsList(dialogInfo: HomeDialogInfo, bikeType: Int): Boolean {
        // Matching uses data-class equality on guid, type and maxCount, so a dialog whose
        // viewCount changed since it was cached (cached (g1, 99, 2) against a viewCount of 3)
        // counts as not yet shown.
        return showMainDialogCacheInfoList.contains(formatCache(dialogInfo, bikeType))
    }

    private fun formatCache(dialogInfo: HomeDialogInfo, bikeType: Int): MainDialogCacheInfo {
        return MainDialogCacheInfo(dialogInfo.messageGuid, bikeType, dialogInfo.viewCount)
    }


    private fun getMainDialogCache(context: Context): ArrayList<MainDialogCacheInfo> {
        val value = SPHandle.getInstance(context, "sp_home_main_dialog").getString("home_main_dialog_info")
        return if (TextUtils.isEmpty(value)) {
            ArrayList()
        } else JsonUtils.jsonToList(value,
                MainDialogCacheInfo::class.java)
    }

    private fun getPushCache(context: Context): ArrayList<PushCacheInfo> {
        val value = SPHandle.getInstance(context, "sp_home_top_push").getString("home_top_push_info")
        return if (TextUtils.isEmpty(value)) {
            ArrayList()
        } else JsonUtils.jsonToList(value,
                PushCacheInfo::class.java)
    }


    private fun isShow(bikeType: Int, guid: String?, maxCount: Int): Boolean {
        // Type 99 entries are limited per guid by their own maxCount, while every other bike type
        // shares one key per type with a limit of 1; saveTips must build the same keys.
        return if (bikeType == 99) {
            TipUtils.canShowTipByDay(context, "last_freedeposit_ridecard_count" + guid,
                    "last_freedeposit_ridecard_time" + guid, maxCount)
        } else {
            TipUtils.canShowTipByDay(context, "last_freedeposit_ridecard_count" + bikeType,
                    "last_freedeposit_ridecard_time" + bikeType, 1)
        }
    }

    private fun putMainDialogCache(context: Context, list: ArrayList<MainDialogCacheInfo>) {
        SPHandle.getInstance(context, "sp_home_main_dialog").putString2("home_main_dialog_info", JsonUtils.objectToJson(list))
    }

    private fun putPushCache(context: Context, cacheInfos: List<PushCacheInfo>) {
        SPHandle.getInstance(context, "sp_home_top_push").putString2("home_top_push_info", JsonUtils.objectToJson(cacheInfos))
    }

    private fun saveTips(bikeType: Int, guid: String?) {
        if (bikeType == 99) {
            TipUtils.recordTip(context,
                    "last_freedeposit_ridecard_count" + guid,
                    "last_freedeposit_ridecard_time" + guid)
        } else {
            TipUtils.recordTip(context,
                    "last_freedeposit_ridecard_count" + bikeType,
                    "last_freedeposit_ridecard_time" + bikeType)
        }
    }


    /**
     * Returns the dialog to show for bikeType, or null, in this priority: an unshown static dialog
     * (businessConfig 1); then a shown static one still under its daily count, in cache order;
     * then, unless bikeType is 99 and only if that type's daily limit allows, an unshown dynamic
     * dialog (businessConfig 2) whose detail lists bikeType; then a shown dynamic one, in cache
     * order.
     */
    fun filterHomeDialogInfo(homeDialogInfoList: List<HomeDialogInfo>?, bikeType: Int): HomeDialogInfo? {
        if (homeDialogInfoList == null || homeDialogInfoList.isEmpty()) {
            return null
        }
        // Pruning first stops the cached replay loops below from considering dialogs that are no
        // longer in the incoming list.
        cleanExpiredDialogInfo(homeDialogInfoList)
        val staticDialogInfoList: MutableList<HomeDialogInfo> = ArrayList()
        for (homeDialogInfo in homeDialogInfoList) {
            if (homeDialogInfo.businessConfig == 1) {
                staticDialogInfoList.add(homeDialogInfo)
            }
        }

        for (homeDialogInfo in staticDialogInfoList) {
            // Static dialogs are always cached under type 99, whatever the bike type; see
            // saveShowDialogInfo.
            if (!containsList(homeDialogInfo, 99)) {
                return homeDialogInfo
            }
        }

        val tmps: MutableList<MainDialogCacheInfo> = ArrayList()
        for (cacheInfo in showMainDialogCacheInfoList) {
            if (cacheInfo.type == 99) {
                tmps.add(cacheInfo)
            }
        }
        // Iterates in cache order, which saveShowDialogInfo keeps with the least recently shown
        // first, so the longest-unseen static dialog wins.
        for (cacheInfo in tmps) {
            if (isShow(99, cacheInfo.guid, cacheInfo.maxCount)) {
                for (homeDialogInfo in staticDialogInfoList) {
                    if (homeDialogInfo.messageGuid == cacheInfo.guid) {
                        return homeDialogInfo
                    }
                }
            }
        }
        // 99 is used for static dialogs, so no dynamic dialog is looked up for it.
        if (bikeType == 99) {
            return null
        }
        if (isShow(bikeType, null, 1)) {
            val dynamicDialogInfoList: MutableList<HomeDialogInfo> = ArrayList()
            for (homeDialogInfo in homeDialogInfoList) {
                if (homeDialogInfo.businessConfig == 2) {
                    dynamicDialogInfoList.add(homeDialogInfo)
                }
            }
            val canShowDialogInfoList: MutableList<HomeDialogInfo> = ArrayList()
            for (iter in dynamicDialogInfoList) {
                // A null or empty detail excludes the dialog for every bike type.
                if (iter.businessConfigDetail != null) {
                    if (iter.businessConfigDetail!!.isNotEmpty()) {
                        if (iter.businessConfigDetail!!.contains(bikeType)) {
                            canShowDialogInfoList.add(iter)
                        }
                    }
                }
            }
            for (iter in canShowDialogInfoList) {
                if (!containsList(iter, bikeType)) {
                    return iter
                }
            }
            //处理缓存
            val mainDialogCacheInfoList: MutableList<MainDialogCacheInfo> = ArrayList()
            // Includes entries cached under any non-99 type, not only bikeType; the guid match
            // against canShowDialogInfoList limits them to dialogs that target bikeType.
            for (cacheInfo in showMainDialogCacheInfoList) {
                if (cacheInfo.type != 99) {
                    mainDialogCacheInfoList.add(cacheInfo)
                }
            }
            for (iter in mainDialogCacheInfoList) {
                for (dialogInfo in canShowDialogInfoList) {
                    if (dialogInfo.messageGuid == iter.guid) {
                        return dialogInfo
                    }
                }
            }

        }
        return null
    }


    fun filterHomePushInfo(homePushInfoList: List<HomePushInfo>?): HomePushInfo? {
        if (homePushInfoList == null || homePushInfoList.isEmpty()) {
            return null
        }
        // Returns the first push, in list order, whose guid and end time are not in the cache as
        // judged by PushCacheInfo's equals; returns null when all of them were shown.
        for (homePushInfo in homePushInfoList) {
            val info = PushCacheInfo()
            info.guid = homePushInfo.guid
            info.activityEndTime = homePushInfo.activityEndTime
            if (!showPushCacheInfoList.contains(info)) {
                return homePushInfo
            }
        }
        return null
    }

    fun saveShowDialogInfo(dialogInfo: HomeDialogInfo, type: Int) {
        var bikeType = type
        if (dialogInfo.businessConfig == 1) {
            // Static dialogs are cached and counted under 99, so they are shared across bike
            // types.
            bikeType = 99
        }
        // Removing and then re-adding moves the entry to the end: [A, B] becomes [B, A] after
        // showing A, so the replay loops in filterHomeDialogInfo try B first.
        if (containsList(dialogInfo, bikeType)) {
            showMainDialogCacheInfoList.remove(formatCache(dialogInfo, bikeType))
        }
        showMainDialogCacheInfoList.add(formatCache(dialogInfo, bikeType))
        saveTips(bikeType, dialogInfo.messageGuid)
        // Writes the whole list, which also persists any pruning done by cleanExpiredDialogInfo.
        putMainDialogCache(context, showMainDialogCacheInfoList)
    }


    fun saveShowPushInfo(showCacheInfo: HomePushInfo) {
        val info = PushCacheInfo()
        info.guid = showCacheInfo.guid
        info.activityEndTime = showCacheInfo.activityEndTime
        showPushCacheInfoList.add(info)
        // Pruning runs after adding, so a push whose end time is already past or missing is not
        // persisted.
        cleanExpiredPushCache()
    }


}
