/*
 * Persists home-page flags and small records in the home_page_sp store via SPHandle, and reads the
 * transit-code flag from a separate HOME_CONFIG SharedPreferences. Each helper returns a neutral
 * value (false, 0 or null) or does nothing when the context is null. Clicked corner marks and
 * shown spot lights are kept as space-separated guid strings and checked by substring search.
 * saveClickCornerMark also writes the click time and caps its list through cutOldestCornerMark,
 * while the spot-light list grows without a cap. Daily pops store a millisecond timestamp that is
 * later compared against today.
 */
package com.pet.business.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.TimeUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import java.util.Date

/**
 * List length at which saving a new corner mark first drops the oldest one, so the list holds at
 * most 20 guids.
 */
const val MAX_CORNER_MARK_COUNT = 20

const val HOME_PAGE_SP                  = "home_page_sp"
const val SP_FIRST_INSTALL             = "first_install"        // 是否第一次启动app
const val SP_FIRST_SIGN_IN             = "first_sign_in"        // 是否第一次签到
const val SP_HOME_IGNORE_CACHE_MODULES = "ignore_cache_modules"
const val KEY_LOCATION_DIALOG          = "KEY_LOCATION_DIALOG"
const val SP_OPT_LOTTIE_RENDER_MODE    = "opt_lottie_render_mode"
const val SP_CLICKED_CORNER_MARK       = "clicked_corner_mark"  // 点击过的角标
const val SP_CLICKED_CORNER_MARK_DATE  = "clicked_corner_mark_date"  // 点击角标时的时间
const val SP_SHOW_SPOT_LIGHT           = "show_spot_light"
const val SP_POP_FROM_CONFIG_DATA      = "pop_from_config_date"
const val SP_POP_FROM_CROSS_SPOT       = "pop_from_cross_spot"

const val SP_SHOW_SPOT_LIGHT_OPEN_URL  = "show_spot_light_open_url"
const val SP_CLOSED_REMIND_MODULE      = "closed_remind_module"

const val SP_MARKETING_CAN_LOAD        = "marketing_can_load"

const val SP_TRANSIT_CODE_GRAY = "transit_code_gray" // 交通码置灰


fun isOptLottieRenderMode(context: Context?): Boolean {
    context ?: return false
    return getSp(context).getBoolean(SP_OPT_LOTTIE_RENDER_MODE, false)
}

fun saveLottieRenderMode(context: Context?, opt: Boolean) {
    context ?: return
    try {
        // Any failure while writing is swallowed, including Throwables that are not Exceptions.
        getSp(context).putBoolean2(SP_OPT_LOTTIE_RENDER_MODE, opt)
    } catch (e: Throwable) {

    }
}

fun markFirstInstallLaunch(context: Context?) {
    context ?: return
    getSp(context).putBoolean2(SP_FIRST_INSTALL, false)
}


/**
 * True until markFirstInstallLaunch has run, since an absent key reads as true. A null context
 * reports false, not a first launch.
 */
fun isFirstInstallLaunch(context: Context?): Boolean {
    context ?: return false
    return getSp(context).getBoolean(SP_FIRST_INSTALL, true)
}

fun markFirstSignIn(context: Context?) {
    context ?: return
    getSp(context).putBoolean2(SP_FIRST_SIGN_IN, false)
}

/**
 * Same pattern as the first-install pair: true until markFirstSignIn writes false.
 */
fun isFirstSignIn(context: Context?): Boolean {
    context ?: return false
    return getSp(context).getBoolean(SP_FIRST_SIGN_IN, true)
}

// 删除点击过的角标的记录
fun clearAllCornerMarkGuid(context: Context?) {
    context ?: return

    getSp(context).remove3(SP_CLICKED_CORNER_MARK)
}

fun isCornerMarkClicked(context: Context?, cornerMarkGuid: String?): Boolean {
    if (cornerMarkGuid == null || context == null) return false
    // Matches by substring over the whole space-separated string, not by whole entry.
    return getSp(context).getString(SP_CLICKED_CORNER_MARK, "")?.contains(cornerMarkGuid) ?: false
}

/**
 * Returns the time of the latest saveClickCornerMark call in milliseconds, or 0 if none was
 * recorded.
 */
fun getCornerMarkDate(context: Context?): Long {
    context ?: return 0
    return getSp(context).getLong(SP_CLICKED_CORNER_MARK_DATE, 0)
}

/**
 * Returns "" for null or blank input. Otherwise it returns the trimmed list, with its first entry
 * removed once the list holds 20 or more entries. For example, "g1 g2 ... g20" has 20 entries, so
 * the text after "g1 " is returned, leaving g2 to g20. If anything throws, the input is returned
 * unchanged.
 */
private fun cutOldestCornerMark(cachedClickedGuid: String?): String? {
    cachedClickedGuid ?: return ""
    if (cachedClickedGuid.isBlank()) return ""
    try {
        val cornerMarkGuidList = cachedClickedGuid.trim()

        if (cornerMarkGuidList.isBlank()) {
            return ""
        }
        // >= 20的时候要删除头部的一个sub
        val oldNoteArray = cornerMarkGuidList.split(" ")
        return if (oldNoteArray.size >= MAX_CORNER_MARK_COUNT) {
            val firstNote = oldNoteArray[0]
            val size = firstNote.length
            // size + 1 also skips the single space after the first guid.
            cornerMarkGuidList.substring(size + 1, cornerMarkGuidList.length)
        } else {
            cornerMarkGuidList
        }
    } catch (e: Exception) {
        // ignore
    }
    return cachedClickedGuid
}

fun saveClickCornerMark(context: Context?, cornerMarkGuid: String?) {
    context ?: return
    if (cornerMarkGuid.isNullOrBlank()) return
    val needSave = getSp(context).getString(SP_CLICKED_CORNER_MARK, "")
    // 保存当前时间
    getSp(context).putLong2(SP_CLICKED_CORNER_MARK_DATE, System.currentTimeMillis())
    if (needSave?.contains(cornerMarkGuid) == true) {
        return
    }
    // >= 20的时候要删除头部的一个sub
    val newSave = cutOldestCornerMark(needSave)
    // With an empty list the guid is stored alone, so no leading space is written.
    val useToSave = if (newSave.isNullOrEmpty()) {
        cornerMarkGuid
    } else {
        "$newSave $cornerMarkGuid"
    }
    getSp(context).putString2(SP_CLICKED_CORNER_MARK, useToSave)
}

/** 保存已拉取过的需要忽略缓存的模块 */
fun saveIgnoreCacheModules(context: Context?, modules: String?) {
    context ?: return
    // Null or empty modules are not written, so any earlier value stays until
    // deleteIgnoreCacheModules clears it.
    if (modules.isNullOrEmpty()) return
    getSp(context).putString2(SP_HOME_IGNORE_CACHE_MODULES, modules)
}

/** 获取已拉取过的需要忽略缓存的模块 */
fun getIgnoreCacheModules(context: Context?): String? {
    context ?: return null
    // Returns "" when nothing was saved, and null only for a null context.
    return getSp(context).getString(SP_HOME_IGNORE_CACHE_MODULES, "")
}

/** 删除已拉取过的需要忽略缓存的模块 */
fun deleteIgnoreCacheModules(context: Context?) {
    context ?: return
    kotlin.runCatching {
        getSp(context).remove3(SP_HOME_IGNORE_CACHE_MODULES)
    }
}

/** 保存用户是否同意过位置权限 */
fun saveLocationAgree(context: Context?, opt: Boolean) {
    context ?: return
    kotlin.runCatching {
        getSp(context).putBoolean2(KEY_LOCATION_DIALOG, opt)
    }
}

/** 用户是否同意过位置权限 */
fun isLocationAgree(context: Context?): Boolean {
    context ?: return false
    return kotlin.runCatching {
        getSp(context).getBoolean(KEY_LOCATION_DIALOG, false)
    }.getOrDefault(false)
}

/** 点亮方案ID */
fun saveSpotLightInfo(context: Context?, guid: String?): Boolean {
    // Returns true only when the guid was newly appended. A null context, a blank guid or a guid
    // already present returns false and writes nothing. Unlike the corner-mark list, this list is
    // never trimmed.
    context ?: return false
    if (guid.isNullOrBlank()) return false
    val needSave = getSp(context).getString(SP_SHOW_SPOT_LIGHT, "")
    if (needSave?.contains(guid) == true) {
        return false
    }
    val useToSave = if (needSave.isNullOrEmpty()) {
        guid
    } else {
        "$needSave $guid"
    }
    getSp(context).putString2(SP_SHOW_SPOT_LIGHT, useToSave)

    return true
}

/** 判断该点亮方案是否出现过 */
fun isSpotLightShowed(context: Context?, guid: String?): Boolean {
    if (guid.isNullOrEmpty() || context == null) return false
    return getSp(context).getString(SP_SHOW_SPOT_LIGHT, "")?.contains(guid) ?: false
}

fun setSpotLightWithOpenUrl(context: Context?, url: String?) {
    // The log line is written even when context is null. Storing null or "" makes
    // isSpotLightWithOpenUrl report false afterwards.
    Logger.debugTagged("homedialog", "setSpotLightWithOpenUrl.url:" + url)
    context ?: return
    getSp(context).putString2(SP_SHOW_SPOT_LIGHT_OPEN_URL, url)
}

fun isSpotLightWithOpenUrl(context: Context?): Boolean {
    Logger.debugTagged("homedialog", "isSpotLightWithOpenUrl")
    context ?: return false
    return !getSp(context).getString(SP_SHOW_SPOT_LIGHT_OPEN_URL,"").isNullOrEmpty()
}

/** 当天是否弹出过后台配置 */
fun showedPopConfigToday(context: Context?): Boolean {
    context ?: return false
    val date = getSp(context).getLong(SP_POP_FROM_CONFIG_DATA, 0)
    // A stored 0 means never shown. Otherwise TimeUtils.isToday checks whether the saved
    // milliseconds fall on the current day.
    return (date != 0L && TimeUtils.isToday(date))
}
/** 保存弹出后台配置的时间 */
fun saveShowConfigPopDate(context: Context?) {
    context ?: return
    getSp(context).putLong2(SP_POP_FROM_CONFIG_DATA, Date().time)
}

/** 当天是否弹出过内部空白弹窗 */
fun showedCrossPopToday(context: Context?): Boolean {
    context ?: return false
    val date = getSp(context).getLong(SP_POP_FROM_CROSS_SPOT, 0)
    // Same today check as showedPopConfigToday, for the cross-spot pop.
    return (date != 0L && TimeUtils.isToday(date))
}
/** 保存弹出内部空白弹窗的时间 */
fun saveShowCrossPopDate(context: Context?) {
    context ?: return
    getSp(context).putLong2(SP_POP_FROM_CROSS_SPOT, Date().time)
}

// 业务提醒是否关闭
fun isRemindModuleClosed(context: Context?, remindGuid: String?): Boolean {
    if (remindGuid == null || context == null) return false
    // Without stored login info, no reminder counts as closed.
    val user = DBAccessor.getInstance().userAccessor.loginInfo
    if (user.isNullOrEmpty()) return false
    // Only the last closed module is kept; closing another replaces it, and different stored
    // login info makes the check false.
    return (user + remindGuid) == getSp(context).getString(SP_CLOSED_REMIND_MODULE, "")
}
// 业务提醒关闭之后记录下来
fun saveClosedRemindModule(context: Context?, remindGuid: String?) {
    if (remindGuid == null || context == null) return
    val user = DBAccessor.getInstance().userAccessor.loginInfo
    if (user.isNullOrEmpty()) return
    // The value is the stored login info directly followed by the guid with no separator.
    getSp(context).putString2(SP_CLOSED_REMIND_MODULE, user + remindGuid)
}
/** 是否是交通码置灰人群 */
fun isTransitCodeGray(context: Context?): Boolean {
    context ?: return false
    // Reads HOME_CONFIG rather than home_page_sp. A missing key or null preferences give false.
    return getConfigSp(context)?.getBoolean(SP_TRANSIT_CODE_GRAY, false) ?: false
}

fun getSp(context: Context): SPHandle {
    return SPHandle.getInstance(context, HOME_PAGE_SP)
}

/**
 * Returns defaultValue when sp is null, the stored value is null, or reading throws, for example
 * with a ClassCastException when the key holds another type.
 */
fun getString(sp: SharedPreferences?, key: String, defaultValue: String): String {
    sp ?: return defaultValue
    return try {
        sp.getString(key, defaultValue) ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}

/**
 * Same fallback rules as getString, for an Int value.
 */
fun getInt(sp: SharedPreferences?, key: String, defaultValue: Int): Int {
    sp ?: return defaultValue
    return try {
        sp.getInt(key, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

fun getConfigSp(context: Context?) = getBulkSp(context, APP_CONFIG_FILE)

/**
 * Opens a MODE_PRIVATE preferences file named fileName, and returns null only when context is
 * null.
 */
fun getBulkSp(context: Context?, fileName: String): SharedPreferences? {
    return context?.getSharedPreferences(fileName, Context.MODE_PRIVATE)
}

const val APP_CONFIG_FILE = "HOME_CONFIG"
