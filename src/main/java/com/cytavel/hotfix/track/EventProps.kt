/*
 * Defines string names for hot-fix tracking events, the property keys sent with them, and the flag
 * values "0" and "1". Of the event names, the result service uses patch_load_success and
 * patch_load_failed, and TrackComponent uses app_hotfix. The systemCode and baseVersion keys match
 * the common properties TrackComponent adds.
 */
package com.cytavel.hotfix.track

// 事件名
const val EVENT_APP_HOTFIX = "app_hotfix"   // 热修复流程的事件
const val EVENT_APP_HOTFIX_PATCH_INFO = "app_hotfix_patch_info" // 查询补丁信息事件


/**
 * 热修复流程事件
 */
const val EVENT_PATCH_REQUEST_SUCCESS = "patch_request_success"
const val EVENT_PATCH_DOWNLOAD_START = "patch_download_start"
const val EVENT_PATCH_DOWNLOAD_SUCCESS = "patch_download_success"


/**
 * These become the status field of a DiTingTrackEvent.
 */
const val EVENT_PATCH_LOAD_SUCCESS = "patch_load_success"
const val EVENT_PATCH_UNDO_SUCCESS = "patch_undo_success"
const val EVENT_PATCH_LOAD_FAILED = "patch_load_failed"
const val EVENT_PATCH_CLEANED_SECURITY = "patch_cleaned_security"
const val EVENT_PATCH_CLEANED_STARTUP = "patch_cleaned_startup"
const val EVENT_PATCH_CLEANED_LOAD = "patch_cleaned_load"
const val EVENT_PATCH_NEWINSTALL = "patch_newinstall"


//事件属性
const val PROP_BASE_VERSION = "baseVersion"
const val PROP_SYSTEM_CODE = "systemCode"
const val PROP_USER_ID = "userId"
const val PROP_IMEI = "imei"
const val PROP_TYPE = "type"
const val PROP_RELEASE_ID = "releaseId"
const val PROP_CURRENT_RELEASE_ID = "currentReleaseId"
const val PROP_PATCH_VERSION = "patchVersion"
const val PROP_REASON = "reason"

const val VALUE_ZERO = "0"
const val VALUE_ONE  = "1"
