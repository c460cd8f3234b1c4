/*
 * Sends permission-prompt analytics events through HiUBT for two pages, "platform_AUTH" and
 * "platform_AUTH_guide". Callers pass either raw Android permission names, which
 * encodePermissionList turns into comma-joined type ids, or id strings that are already encoded.
 * The private senders at the bottom build each event, attach authType and isTest as 1 or 0, and
 * drop the call when the id string is null or empty. trackAuthResult is the main flow: it closes
 * the page view, then splits the outcome into a reject event for denied permissions and an agree
 * event for the rest.
 */
package com.cytavel.bundlelibrary.permission

import android.Manifest
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent

fun encodePermissions(permissions: Array<String>): String = encodePermissionList(permissions.toList())

fun trackAuthResult(
    ids: String,
    permissionsList: List<String>,
    denied: List<String>,
    isTest: Boolean
) {
    // The page-out event goes first and is sent whatever the outcome, even when permissionsList is
    // empty and nothing else follows.
    trackAuthOut(ids, isTest)
    if (permissionsList.isEmpty()) return
    // When some permissions were denied, both ids are recomputed from names. For example,
    // permissionsList [CAMERA, ACCESS_FINE_LOCATION] with denied [CAMERA] gives reject "4" and
    // agree "1". If every permission was denied, the granted list encodes to "" and the agree
    // sender skips it. The reject call passes no isTest, so it reports 0.
    if (denied.isNotEmpty()) {
        trackAuthReject(encodePermissionList(denied))
        val grantedPermissions = permissionsList.filterNot { it in denied }
        trackAuthAgree(encodePermissionList(grantedPermissions), isTest)
        return
    }
    // With nothing denied, the caller's ids string is reused as it is rather than re-encoded.
    trackAuthAgree(ids, isTest)
}

fun trackAuthGuideShown(ids: String, isTest: Boolean) {
    if (ids.isEmpty()) return
    HiUBT.getInstance().trackEvent(
        PageViewEvent("platform", "platform_AUTH_guide").apply {
            putBusinessInfo("authType", ids)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

fun trackAuthResultByArray(
    ids: String,
    permissions: Array<String>,
    denied: List<String>,
    isTest: Boolean
) {
    trackAuthResult(ids, permissions.toList(), denied, isTest)
}

fun trackAuthPage(permissions: List<String>) {
    // Always reports isTest as 0, through the sender's default.
    trackAuthPageView(encodePermissionList(permissions))
}

fun trackAuthPageWithTest(permissions: List<String>, isTest: Boolean = false) {
    trackAuthPageView(encodePermissionList(permissions), isTest)
}

// Maps the permissions to tracking type ids and joins them with commas.
fun encodePermissionList(permissions: List<String>): String {
    // Because this is a set, the two storage permissions collapse into the single id 2. The set's
    // iteration order decides the order of ids in the result.
    val permTypes = HashSet<Int>().apply {
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) add(2)
        if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) add(2)
        if (permissions.contains(Manifest.permission.CAMERA)) add(4)
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) add(1)
        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) add(3)
    }

    // Ids are first separated by spaces, then the spaces become commas. A single id such as "4" is
    // returned unchanged, and a list with none of these permissions gives "", which every sender
    // ignores.
    return buildString {
        permTypes.forEach { append("$it ") }
    }.trim().let { trimmed ->
        if (trimmed.length > 1) trimmed.replace(" ", ",") else trimmed
    }
}

fun trackAuthGuideOut(ids: String, isTest: Boolean) {
    if (ids.isEmpty()) return
    HiUBT.getInstance().trackEvent(
        PageViewOutEvent("platform", "platform_AUTH_guide").apply {
            putBusinessInfo("authType", ids)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

fun trackAuthGuideReject(ids: String, isTest: Boolean) {
    if (ids.isEmpty()) return
    HiUBT.getInstance().trackEvent(
        ClickButtonEvent(
            "platform",
            "platform_AUTH_guide",
            "platform_AUTH_guide_reject"
        ).apply {
            putBusinessInfo("authType", ids)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

fun trackAuthGuideAgree(ids: String, isTest: Boolean) {
    if (ids.isEmpty()) return
    HiUBT.getInstance().trackEvent(
        ClickButtonEvent(
            "platform",
            "platform_AUTH_guide",
            "platform_AUTH_guide_agree"
        ).apply {
            putBusinessInfo("authType", ids)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

fun trackAuthOutAndAgree(ids: String, isTest: Boolean) {
    // Sends the page-out event and then the agree event, both for the same ids.
    trackAuthOut(ids, isTest)
    trackAuthAgree(ids, isTest)
}

private fun trackAuthOut(authType: String?, isTest: Boolean) {
    // This guard is shared by all four private senders: a null or empty id string produces no
    // event.
    if (authType.isNullOrEmpty()) return
    HiUBT.getInstance().trackEvent(
        PageViewOutEvent("platform", "platform_AUTH").apply {
            putBusinessInfo("authType", authType)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

private fun trackAuthAgree(authType: String?, isTest: Boolean) {
    if (authType.isNullOrEmpty()) return
    HiUBT.getInstance().trackEvent(
        ClickButtonEvent("platform", "platform_AUTH", "platform_AUTH_agree").apply {
            putBusinessInfo("authType", authType)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

private fun trackAuthReject(authType: String?, isTest: Boolean = false) {
    if (authType.isNullOrEmpty()) return
    HiUBT.getInstance().trackEvent(
        ClickButtonEvent("platform", "platform_AUTH", "platform_AUTH_reject").apply {
            putBusinessInfo("authType", authType)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}

private fun trackAuthPageView(authType: String?, isTest: Boolean = false) {
    if (authType.isNullOrEmpty()) return
    HiUBT.getInstance().trackEvent(
        PageViewEvent("platform", "platform_AUTH").apply {
            putBusinessInfo("authType", authType)
            putBusinessInfo("isTest", if (isTest) 1 else 0)
        }
    )
}
