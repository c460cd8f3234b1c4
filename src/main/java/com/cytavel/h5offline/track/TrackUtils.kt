/*
 * Sends analytics events for the offline H5 package pipeline and its hybrid web container through
 * the HiUBT tracker. Each report method builds a string map of business fields, replacing null
 * arguments with empty strings, and passes it to trackEvent. trackEvent wraps the event name and
 * category in a BasePointUbtEvent and dispatches it through the HiUBT singleton. Events use the
 * "hitch" category unless a caller passes another. The object holds no state, so calls need no
 * particular order.
 */
package com.cytavel.h5offline.track

import com.cytavel.h5offline.core.vo.RemoteOfflineInfo
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent

object TrackUtils {

    @JvmStatic
    fun trackEvent(event: String, businessInfo: Map<String, String>?, categoryId: String = "hitch") {
        // Returns before any event object is built when the name is empty, so nothing is sent.
        if (event.isEmpty()) return
        val config = BasePointUbtEvent(event, categoryId)
        // The map may come from Java with null keys or values despite its Kotlin type, so those
        // entries are skipped rather than copied.
        businessInfo?.forEach { (k, v) ->
            if (k != null && v != null) {
                config.putBusinessInfo(k, v)
            }
        }
        // The event is dispatched only after every business field has been added.
        HiUBT.getInstance().trackEvent(config)
    }

    @JvmStatic fun reportNewContainer(url: String?) {
        trackEvent("offline_new_container", hashMapOf("url" to (url ?: "")))
    }

    @JvmStatic fun reportContainerError(url: String?) {
        // The error code is a fixed literal, not taken from the caller.
        trackEvent("hitch_hybrid_container_error", hashMapOf(
            "url" to (url ?: ""),
            "hybrid_error_code" to "2011"
        ))
    }

    @JvmStatic fun reportImageLoad(pageUrl: String?, imageUrl: String?) {
        trackEvent("", hashMapOf("page_url" to (pageUrl ?: ""), "image_url" to (imageUrl ?: "")))
    }

    @JvmStatic fun reportRequest(pageUrl: String?, requestUrl: String?) {
        trackEvent("", hashMapOf("page_url" to (pageUrl ?: ""), "request_url" to (requestUrl ?: "")))
    }

    @JvmStatic fun reportFetchHook(pageUrl: String?, requestUrl: String?) {
        trackEvent("apm_HybridHookRequest", hashMapOf(
            "page_url" to (pageUrl ?: ""), "request_url" to (requestUrl ?: ""),
            "hook_type" to "fetch", "request_status" to "", "errorCode" to "", "hook_request_message" to ""
        ))
    }

    @JvmStatic fun reportAjaxHook(pageUrl: String?, requestUrl: String?) {
        trackEvent("apm_HybridHookRequest", hashMapOf(
            "page_url" to (pageUrl ?: ""), "request_url" to (requestUrl ?: ""),
            "hook_type" to "ajax", "request_status" to "", "errorCode" to "", "hook_request_message" to ""
        ))
    }

    /**
     * The install count is reported under the request_status key, and hookType falls back to an
     * empty string when null or omitted.
     */
    @JvmStatic fun reportHookRequest(pageUrl: String?, requestUrl: String?, errorCode: String?, errorMsg: String?, installCount: String?, hookType: String? = "") {
        trackEvent("apm_HybridHookRequest", hashMapOf(
            "page_url" to (pageUrl ?: ""), "request_url" to (requestUrl ?: ""),
            "errorCode" to (errorCode ?: ""), "hook_request_message" to (errorMsg ?: ""),
            "hook_type" to (hookType ?: ""), "request_status" to (installCount ?: "")
        ))
    }

    /**
     * Unlike reportHookRequest, this map has no hook_type or request_status keys.
     */
    @JvmStatic fun reportHookRequestError(pageUrl: String?, requestUrl: String?, errorCode: String?, errorMsg: String?) {
        trackEvent("apm_HybridHookRequest", hashMapOf(
            "page_url" to (pageUrl ?: ""), "request_url" to (requestUrl ?: ""),
            "errorCode" to (errorCode ?: ""), "hook_request_message" to (errorMsg ?: "")
        ))
    }

    @JvmStatic fun reportPageConfigRequest() {
        // A success is reported with errorCode "0" on the same event name that
        // reportPageConfigError uses, so the two are told apart by errorCode.
        trackEvent("apm_HybridRequest", hashMapOf("errorCode" to "0", "errorMsg" to "", "request_url" to "user.offlinepm.getPageConfig"))
    }

    @JvmStatic fun reportPageConfigError(errorCode: String?, errorMsg: String?) {
        trackEvent("apm_HybridRequest", hashMapOf("errorCode" to (errorCode ?: ""), "errorMsg" to (errorMsg ?: ""), "request_url" to "user.offlinepm.getPageConfig"))
    }

    @JvmStatic fun reportConfigRequest() {
        trackEvent("apm_HybridRequest", hashMapOf("errorCode" to "0", "errorMsg" to "", "request_url" to "user.offlinepm.getConfig"))
    }

    @JvmStatic fun reportConfigError(errorCode: String?, errorMsg: String?) {
        trackEvent("apm_HybridRequest", hashMapOf("errorCode" to (errorCode ?: ""), "errorMsg" to (errorMsg ?: ""), "request_url" to "user.offlinepm.getConfig"))
    }

    /**
     * With a null info, url, sha and pkg_name are all sent as empty strings; errorCode is always
     * empty here.
     */
    @JvmStatic fun reportDownloadFailed(info: RemoteOfflineInfo?, errorMsg: String?) {
        trackEvent("offline_download_failed", hashMapOf(
            "errorCode" to "", "errorMsg" to (errorMsg ?: ""),
            "url" to (info?.pkgUrl ?: ""), "sha" to (info?.pkgShasum ?: ""),
            "pkg_name" to (info?.h5Name ?: "")
        ))
    }

    @JvmStatic fun reportDownloadSuccess(info: RemoteOfflineInfo?) {
        trackEvent("offline_download_success", hashMapOf(
            "errorCode" to "", "errorMsg" to "",
            "url" to (info?.pkgUrl ?: ""), "sha" to (info?.pkgShasum ?: ""),
            "pkg_name" to (info?.h5Name ?: "")
        ))
    }

    @JvmStatic fun reportPatchFailed(info: RemoteOfflineInfo?, errorMsg: String?) {
        trackEvent("offline_patch_failed", hashMapOf(
            "errorCode" to "", "errorMsg" to (errorMsg ?: ""),
            "url" to (info?.pkgUrl ?: ""), "sha" to (info?.pkgShasum ?: ""),
            "pkg_name" to (info?.h5Name ?: "")
        ))
    }

    @JvmStatic fun reportPatchSuccess(info: RemoteOfflineInfo?) {
        trackEvent("offline_patch_success", hashMapOf(
            "errorCode" to "", "errorMsg" to "",
            "url" to (info?.pkgUrl ?: ""), "sha" to (info?.pkgShasum ?: ""),
            "pkg_name" to (info?.h5Name ?: "")
        ))
    }

    /**
     * The error message is fixed, so no failure detail from the caller reaches the event.
     */
    @JvmStatic fun reportUnzipFailed(info: RemoteOfflineInfo?) {
        trackEvent("offline_unzip_failed", hashMapOf(
            "errorCode" to "", "errorMsg" to "unzip failed",
            "url" to (info?.pkgUrl ?: ""), "sha" to (info?.pkgShasum ?: ""),
            "pkg_name" to (info?.h5Name ?: "")
        ))
    }

    @JvmStatic fun reportUnzipSuccess(info: RemoteOfflineInfo?) {
        trackEvent("offline_unzip_success", hashMapOf(
            "errorCode" to "", "errorMsg" to "",
            "url" to (info?.pkgUrl ?: ""), "sha" to (info?.pkgShasum ?: ""),
            "pkg_name" to (info?.h5Name ?: "")
        ))
    }

    /**
     * This is the only report that overrides the default category, sending under "WebViewHybrid".
     */
    @JvmStatic fun reportTrigger(url: String?) {
        trackEvent("isTrigger", hashMapOf("page_url" to (url ?: "")), "WebViewHybrid")
    }

    /**
     * The third argument is reported as a status value under hybrid_pre_request_status, not as a
     * URL field.
     */
    @JvmStatic fun reportPreRequest(pageUrl: String?, requestUrl: String?, url: String?) {
        trackEvent("apm_HybridPreRequest", hashMapOf(
            "page_url" to (pageUrl ?: ""), "request_url" to (requestUrl ?: ""),
            "hybrid_pre_request_status" to (url ?: "")
        ))
    }
}
