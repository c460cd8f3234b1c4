/*
 * Decides whether an H5 url goes to online interception, using one AB experiment to choose between
 * two rule sets. interceptUrl reads the MOVE experiment's cached result. A non-default version
 * sends the url to newIntercept, and the default version sends it to oldIntercept. Both paths
 * build url whitelists from the "whitelist" argument of an AB result, which is a JSON array of
 * objects with url, experimentId and defaultVersionID. Parsed lists are kept in object-level
 * state, caches per experiment id and oldCaches for the older experiment, so later calls can reuse
 * them instead of parsing again.
 */
package com.cytavel.bifrost.manager

import android.content.Context
import android.text.TextUtils
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.bifrost.utils.BifrostTinyAppUtils
import com.cytavel.publicbundle.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * H5线上拦截灰度
 */
object BifrostOnlineInterceptManager {

    // 线上拦截实验
    private const val MOVE_EXPERIMENT_ID = "202304061614397271"

    // 线上拦截实验，默认版本
    private const val MOVE_DEFAULT_VERSION_ID = "202304061614399030"

    // 线上拦截实验白名单，拦截hellobike域名
    private const val HAD_MOVE_EXPERIMENT_ID = "202304031136278910"

    // 线上拦截实验白名单，拦截hellobike域名，默认版本
    private const val HAD_MOVE_DEFAULT_VERSION_ID = "202304031136282398"

    // 纯WebView线上拦截实验白名单，加入白名单的链接，不走线上拦截
    private const val PURE_WEBVIEW_WHITELIST_EXPERIMENT_ID = "202304061414319499"

    // 纯WebView线上拦截实验白名单，加入白名单的链接，不走线上拦截。默认版本
    private const val PURE_WEBVIEW_WHITELIST_DEFAULT_VERSION_ID = "202304061414326031"

    /**
     * Null until getOldConfig stores a list. Once it is set, even to an empty list, it is returned
     * on every later call without reading the AB result again.
     */
    private var oldCaches: List<H5OnlineConfigModel>? = null

    /**
     * Parsed whitelists keyed by experiment id. Only getConfig fills this map, and it reuses only
     * the non-empty lists.
     */
    private var caches: MutableMap<String, List<H5OnlineConfigModel>> = mutableMapOf()

    /**
     * One whitelist entry. getConfig requires only url. getOldConfig keeps an entry only when all
     * three fields are non-empty, because oldIntercept uses experimentId and defaultVersionID to
     * look up a per-entry experiment.
     */
    class H5OnlineConfigModel {
        var url = ""
        var experimentId = ""
        var defaultVersionID = ""
    }

    /**
     * Returns an empty list when the user is in the default version and the parsed entries
     * otherwise. It returns null when a non-default version has no whitelist argument.
     */
    private fun getConfig(
        expId: String,
        defaultVersionId: String,
        context: Context
    ): List<H5OnlineConfigModel>? {
        // Only a non-empty cached list ends the call here. An empty cached list, from the default
        // version or from a whitelist with no valid entries, falls through, so the AB result is
        // read and the list is rebuilt on every such call.
        if (caches[expId] != null && caches[expId]!!.isNotEmpty()) {
            return caches[expId]
        }

        val abTestResult: AbTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            context,
            expId,
            defaultVersionId
        )
        val versionID = abTestResult.versionID
        // In the default version no entries are stored, so the loops in newIntercept over this
        // list match nothing.
        if (versionID == defaultVersionId) {
            caches[expId] = mutableListOf()
        } else {
            val config: String? = abTestResult.versionArgs?.get("whitelist")

            // A missing or empty "whitelist" argument returns null without caching anything. The
            // caller treats null from the cytavel-domain experiment as "do not intercept".
            if (TextUtils.isEmpty(config)) {
                return null
            }

            val whitelist: MutableList<H5OnlineConfigModel> = mutableListOf()
            try {
                // If the string is not a JSON array, this constructor throws. The catch below then
                // leaves the list empty, and that empty list is cached.
                val configArray = JSONArray(config)
                val size: Int = configArray.length()
                if (size > 0) {
                    for (i in 0 until size) {
                        // Elements that are not objects are skipped. optString gives an empty
                        // string for absent keys, so url is the only field that must be present
                        // here.
                        val itemConfig: JSONObject? = configArray.optJSONObject(i)
                        if (itemConfig != null) {
                            val url = itemConfig.optString("url")
                            val experimentId = itemConfig.optString("experimentId")
                            val defaultVersionID = itemConfig.optString("defaultVersionID")
                            if (!TextUtils.isEmpty(url)) {
                                val itemModel = H5OnlineConfigModel()
                                itemModel.url = url
                                itemModel.experimentId = experimentId
                                itemModel.defaultVersionID = defaultVersionID
                                whitelist.add(itemModel)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            caches[expId] = whitelist
        }
        return caches[expId]
    }

    /**
     * 初始化老版AB配置
     */
    private fun getOldConfig(context: Context): List<H5OnlineConfigModel>? {
        // Any stored value, including an empty list, is returned before the AB lookup.
        if (oldCaches != null) {
            return oldCaches
        }

        val abTestResult: AbTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            context,
            "202202171053361433",
            "202202171053369261"
        )

        // In the default version an empty list is stored, so oldIntercept returns false for every
        // url from then on.
        if (abTestResult.versionID == "202202171053369261") {
            oldCaches = mutableListOf()
        } else {
            val config: String? = abTestResult.versionArgs?.get("whitelist")
            // When the argument is empty, oldCaches stays null and the function returns null. The
            // next call then queries the AB result again.
            if (TextUtils.isEmpty(config).not()) {
                val whitelist: MutableList<H5OnlineConfigModel> = mutableListOf()
                try {
                    val configArray = JSONArray(config)

                    val size: Int = configArray.length()
                    if (size > 0) {
                        for (i in 0 until size) {
                            val itemConfig: JSONObject? = configArray.optJSONObject(i)
                            if (itemConfig != null) {
                                val url = itemConfig.optString("url")
                                val experimentId = itemConfig.optString("experimentId")
                                val defaultVersionID = itemConfig.optString("defaultVersionID")
                                // Unlike getConfig, this drops entries that lack experimentId or
                                // defaultVersionID, because oldIntercept needs both to look up
                                // each entry's own experiment.
                                if (TextUtils.isEmpty(url).not() &&
                                    TextUtils.isEmpty(experimentId).not() &&
                                    TextUtils.isEmpty(defaultVersionID).not()
                                ) {
                                    val itemModel = H5OnlineConfigModel()
                                    itemModel.url = url
                                    itemModel.experimentId = experimentId
                                    itemModel.defaultVersionID = defaultVersionID

                                    whitelist.add(itemModel)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                oldCaches = whitelist
            }
        }
        return oldCaches
    }

    /**
     * version 是否大于或等于 supportedVersion
     */
    private fun matchAppVersion(version: String?, supportedVersion: String?): Boolean {

        try {
            val versionArr = version?.split(".") ?: mutableListOf("0", "0", "0")
            val supportedVersionArr = supportedVersion?.split(".") ?: mutableListOf("0", "0", "1")
            if (versionArr.size == 3 && supportedVersionArr.size == 3) {
                if (versionArr[0] > supportedVersionArr[0]) {
                    return true
                }
                if (versionArr[0] == supportedVersionArr[0]
                    && versionArr[1] > supportedVersionArr[1]
                ) {
                    return true
                }
                return (versionArr[0] == supportedVersionArr[0]
                        && versionArr[1] == supportedVersionArr[1]
                        && versionArr[2] >= supportedVersionArr[2])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 1，非http链接，不走线上拦截
     * 2，AB灰度：收集拦截白名单，这些白名单不走线上拦截
     * 3，AB灰度：收集.cytavel.com白名单，这些白名单需要走线上拦截
     * 4, AB灰度：判断是否走线上拦截
     */
    private fun newIntercept(context: Context, url: String?): Boolean {
        // 1，非http链接，不走线上拦截
        if (TextUtils.isEmpty(url) || !url!!.startsWith("http")) {
            return false
        }

        // 2，纯WebView业务白名单，加入白名单的业务，不走线上拦截
        val pureWebViewList = getConfig(
            PURE_WEBVIEW_WHITELIST_EXPERIMENT_ID,
            PURE_WEBVIEW_WHITELIST_DEFAULT_VERSION_ID,
            context
        )
        if (pureWebViewList != null) {
            for (ext in pureWebViewList) {
                // A substring match, so a whitelist entry can match anywhere in the url, including
                // the query string. The pure-WebView whitelist is checked first, so it overrides
                // the cytavel-domain list below.
                if (url.contains(ext.url)) {
                    return false
                }
            }
        }

        // 3，拦截hellobike域名
        val hadMoveList = getConfig(HAD_MOVE_EXPERIMENT_ID, HAD_MOVE_DEFAULT_VERSION_ID, context)
            ?: return false
        // Any url in the cytavel-domain whitelist is intercepted without the .cytavel.com
        // check or the MOVE experiment.
        for (ext in hadMoveList) {
            if (url.contains(ext.url)) {
                return true
            }
        }

        // 4，判断域名是否需要移动到线上拦截中
        val isCytaVelUrl: Boolean = BifrostTinyAppUtils.containTargetUrl(url, ".cytavel.com")
        if (isCytaVelUrl.not()) {
            return false
        }

        // 5, AB灰度：判断是否走线上拦截
        val abTestResult: AbTestResult = CytaVelAbTest.getInstance().getABTestCacheResultWithId(
            context,
            MOVE_EXPERIMENT_ID,
            MOVE_DEFAULT_VERSION_ID
        )
        // interceptUrl reaches newIntercept only after this same lookup gave a non-default
        // version, so on that path this step repeats that test.
        return if (abTestResult.versionID == MOVE_DEFAULT_VERSION_ID) {
            // 走默认版本，无需拦截
            false
        } else {
            // 走实验组，拦截
            true
        }
    }

    /**
     * Returns true when url starts with a whitelist entry's url and that entry's own experiment is
     * not in its default version. It returns false when the list is null or empty, or when nothing
     * matches.
     */
    private fun oldIntercept(context: Context, url: String): Boolean {
        val lists = getOldConfig(context) ?: return false
        var whitelistUrl = false
        if (lists.isNotEmpty()) {
            // 任一白名单命中实验组，返回true
            for (ext in lists) {
                if (url.startsWith(ext.url)) {
                    // 判断是否走普通版
                    if (TextUtils.isEmpty(ext.experimentId) ||
                        TextUtils.isEmpty(ext.defaultVersionID)
                    ) {
                        continue
                    }
                    val abTestResult: AbTestResult =
                        CytaVelAbTest.getInstance().getABTestCacheResultWithId(
                            context,
                            ext.experimentId,
                            ext.defaultVersionID
                        )
                    // AB灰度中，没有进入默认版本
                    if (abTestResult.versionID != ext.defaultVersionID) {
                        whitelistUrl = true
                        // The first matching entry outside its default version decides the result.
                        // Later entries are not looked up, so list order changes how many AB
                        // lookups run but not the outcome.
                        break
                    }
                }
            }
        }
        return whitelistUrl
    }

    /**
     * 实验组走新版拦截，默认版本走老版拦截
     */
    fun interceptUrl(context: Context, url: String): Boolean {
        // Every call logs the url under the Nebula tag before the routing decision.
        Logger.debugTagged("Nebula", "interceptUrl:$url")
        if (CytaVelAbTest.getInstance().getABTestCacheResultWithId(
                context, MOVE_EXPERIMENT_ID, MOVE_DEFAULT_VERSION_ID
            ).versionID != MOVE_DEFAULT_VERSION_ID
        ) {
            // url cannot be null here, but newIntercept still returns false for empty or non-http
            // urls before it reads any whitelist.
            return newIntercept(context, url)
        } else {
            return oldIntercept(context, url)
        }
    }
}
