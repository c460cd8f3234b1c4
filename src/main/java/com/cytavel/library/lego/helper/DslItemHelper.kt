/*
 * Tracks DSL-driven module data for a layout config. It picks out maps that carry a "dslUrl" key,
 * wraps them in a MagicDslLayoutInterceptor, and gives each distinct url a view type id counted up
 * from LayoutViewAdapter.MAX_VIEW_TYPE. The url-to-id table and its counter live on the helper
 * instance, so getIdByUrl, getUrlById and isDslId all read one numbering that lasts as long as the
 * helper. collectDslUrls fills that table. createLayoutInterceptor leaves the table alone, but
 * when a data source is given it writes the source type into each DSL map. reportTrack reads a
 * nested "trackParam" map for exposure tracking and drops any failure.
 */
package com.cytavel.library.lego.helper

import com.cytavel.library.lego.core.AbstractLayoutInterceptor
import com.cytavel.library.lego.core.LayoutParam
import com.cytavel.library.lego.core.LayoutViewAdapter
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.helper.dsl.MagicDslLayoutInterceptor
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.library.lego.utils.getDataSourceIndex

class DslItemHelper(val layoutConfig: LayoutConfig) {
    private val dslUrlKey: String = "dslUrl"

    // 数据源类型
    private val dataSourceTypeKey: String = "legoDataSourceType"

    /**
     * Offset added to the base id for the next new url; it only grows, so one helper never hands
     * out the same id twice.
     */
    private var counter = 0
    /**
     * Maps each distinct dslUrl to its view type id; entries are never changed or removed here.
     */
    private val dslUrlIndexes: HashMap<String, Int> = hashMapOf()

    @Deprecated("功能不全, 不建议使用")
    fun createLayoutInterceptor(
        coroutine: CoroutineSupport,
        moduleData: Any?,
        tag: String? = "",
    ): AbstractLayoutInterceptor {
        // Deprecated path: no data source type is written and no native callback is attached.
        return MagicDslLayoutInterceptor(
            layoutConfig,
            coroutine,
            buildDslData(moduleData),
            tag
        )
    }

    fun createLayoutInterceptor(
        coroutine: CoroutineSupport,
        moduleData: Any?,
        tag: String? = "",
        params: LayoutParam?
    ): AbstractLayoutInterceptor {
        // dslData holds the caller's own maps, not copies, so the type written below lands in
        // moduleData itself.
        val dslData = buildDslData(moduleData)
        params?.dataSource?.also {
            // Done before the interceptor is built, so it receives maps that already carry the
            // source type.
            applyDataSourceType(dslData, it)
        }
        return MagicDslLayoutInterceptor(
            layoutConfig,
            coroutine,
            dslData,
            tag
        ).also {
            // Routes actions from the DSL view back to the caller; without params the interceptor
            // gets no native callback.
            params?.callback?.also { callback ->
                it.nativeCallback = callback
            }
        }
    }

    // 把数据源类型写入每条 dsl 数据
    private fun applyDataSourceType(
        dslData: HashMap<Int, Any?>,
        dataSource: LegoDataSource
    ) {
        if (dslData.isNotEmpty()) {
            val typeIndex = getDataSourceIndex(dataSource)
            // Only values that are a HashMap at runtime get the key; other Map types are left as
            // they are, and generic types are not checked.
            dslData.forEach {
                (it.value as? HashMap<String, Any>)?.apply {
                    put(dataSourceTypeKey, typeIndex)
                }
            }
        }
    }


    private fun idBase(): Int {
// base id of magic dsl view types
        return LayoutViewAdapter.MAX_VIEW_TYPE
    }


    private fun collectDslUrl(moduleData: Any?) {
        assignDslId(extractDslUrl(moduleData))
    }

    private fun assignDslId(dslUrl: Any?) {
        // Null or non-string urls are ignored and get no id.
        val str = dslUrl as? String ?: return
        // A url seen before keeps its first id, and the counter does not move.
        if (dslUrlIndexes.contains(str)) return
        // Example: with the base id 100, the first url gets 100 and the second gets 101.
        dslUrlIndexes[str] = idBase() + counter++
    }

    fun getIdByUrl(url: String?): Int? {
        // Null and empty urls map to nothing; a url never passed through collectDslUrls also
        // yields null.
        if (url.isNullOrEmpty()) {
            return null
        }
        return dslUrlIndexes[url]
    }

    fun getUrlById(id: Int): String? {
        // Linear scan over all urls; because ids are unique, at most one key can match.
        for ((k, v) in dslUrlIndexes) {
            if (v == id) return k
        }
        return null
    }

    fun getDslUrl(dslData: Map<String, Any?>?): String? {
        if (dslData.isNullOrEmpty()) {
            return null
        }
        // Unlike extractDslUrl, a non-string value here yields null rather than its toString.
        return dslData[dslUrlKey] as? String
    }


    fun collectDslUrls(moduleData: Any?) {
        if (moduleData is List<*>) {
            // Each list item that is a map with a dslUrl gets an id in list order, so earlier
            // items get lower ids.
            moduleData.forEachIndexed { index, item ->
                collectDslUrl(item)
            }
        }
        // For a list this call finds nothing, since extractDslUrl only reads maps; for a single
        // map it registers that map's url.
        collectDslUrl(moduleData)
    }

    fun extractDslUrl(moduleData: Any?): String? {
        val map = moduleData as? Map<*, *> ?: return null
        // Any non-null value is turned into a string, so a number under "dslUrl" still counts as a
        // url.
        return map[dslUrlKey]?.toString()
    }

    /**
     * Example: with the base id 100, view types 100 through 599 count as DSL, and 600 does
     * not.
     */
    fun isDslId(viewType: Int): Boolean {
        val index = viewType - idBase()
// magic dsl ids run from base id to base id + 499
        return index in 0..499
    }

    fun buildDslData(moduleData: Any?): HashMap<Int, Any?> {
        // Keys are item positions in the module data. Example: the list [A with url, B without, C
        // with] gives {0: A, 2: C}, a lone map with a url gives {0: map}, and anything else gives
        // an empty map.
        val dslData = HashMap<Int, Any?>()

        if (moduleData is Map<*, *>) {
            val dslUrl = extractDslUrl(moduleData)
            // An empty or missing url leaves the map out entirely.
            if (!dslUrl.isNullOrEmpty()) {
                dslData[0] = moduleData
            }
        }

        if (moduleData is List<*>) {
            moduleData.forEachIndexed { index, any ->
                if (any is Map<*, *>) {
                    val dslUrl = extractDslUrl(any)
                    if (!dslUrl.isNullOrEmpty()) {
                        dslData[index] = any
                    }
                }
            }
        }

        return dslData
    }

    /**
     * 上报 DSL 埋点信息
     *
     * DSL 数据结构：
     * {
     *     "trackParam": {
     *         "categoryId": "...",
     *         "moduleId": "...",
     *         "pageId": "...",
     *         "businessInfo": { ... }
     *     }
     * }
     *
     * @param moduleData 模块数据, 仅处理 Map
     */
    fun reportTrack(moduleData: Any?) {
        try {
            // 从 moduleData 中提取 trackParam
            val trackParam = when (moduleData) {
                is Map<*, *> -> moduleData["trackParam"] as? Map<*, *>
                else -> null
            } ?: return

            // 提取各个字段
            val categoryId = trackParam["categoryId"] as? String ?: return
            // All three ids must be strings; if any is absent or of another type, nothing is
            // reported.
            val moduleId = trackParam["moduleId"] as? String ?: return
            val pageId = trackParam["pageId"] as? String ?: return

            // 提取 businessInfo（可选字段）
            @Suppress("UNCHECKED_CAST")
            val businessInfo = trackParam["businessInfo"] as? HashMap<String, String>

            // 调用 LegoTrackHelper 进行埋点上报
            LegoTrackHelper.trackPageEvent(
                categoryId,
                pageId,
                moduleId,
                businessInfo
            )
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * Holds a static reportTrack that runs the same steps without needing a helper instance.
     */
    companion object {
        /**
         * 上报 DSL 埋点信息
         *
         * DSL 数据结构：
         * {
         *     "trackParam": {
         *         "categoryId": "...",
         *         "moduleId": "...",
         *         "pageId": "...",
         *         "businessInfo": { ... }
         *     }
         * }
         *
         * @param moduleData 模块数据, 仅处理 Map
         */
        fun reportTrack(moduleData: Any?) {
            try {
                // 从 moduleData 中提取 trackParam
                val trackParam = when (moduleData) {
                    is Map<*, *> -> moduleData["trackParam"] as? Map<*, *>
                    else -> null
                } ?: return

                // 提取各个字段
                val categoryId = trackParam["categoryId"] as? String ?: return
                val moduleId = trackParam["moduleId"] as? String ?: return
                val pageId = trackParam["pageId"] as? String ?: return

                // 提取 businessInfo（可选字段）
                @Suppress("UNCHECKED_CAST")
                val businessInfo = trackParam["businessInfo"] as? HashMap<String, String>

                // 调用 LegoTrackHelper 进行埋点上报
                LegoTrackHelper.trackPageEvent(
                    categoryId,
                    pageId,
                    moduleId,
                    businessInfo
                )
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

}
