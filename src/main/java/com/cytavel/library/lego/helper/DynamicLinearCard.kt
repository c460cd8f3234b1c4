/*
 * Lays module data out as a linear list card: a list gives one item per element, a single map
 * gives one item, and anything else gives none. On onDataRefresh it builds a LayoutParam with the
 * data source and a callback into sendDataEvent, then gets a DSL interceptor through the
 * feature-flagged V2 path or the legacy one. It registers DSL urls, swaps the interceptor into its
 * layout extra and runs the subclass hook. Finally it stores the data, feeds the optional header
 * and calls show(). The header is added only if isWithHeader is set when the card attaches to a
 * page. Exposure checks the position against the item count and tracks the matching list element
 * or the whole map.
 */
package com.cytavel.library.lego.helper

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.AbstractLayoutInterceptor
import com.cytavel.library.lego.core.LayoutBinderExtra
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutParam
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.support.LegoItemHeader
import com.cytavel.library.lego.utils.DpUtils
import com.cytavel.library.lego.utils.isFeatureEnabled

open class DynamicLinearCard(
    var isWithHeader: Boolean = false
) : SimpleCard() {
    protected var moduleData: Any? = null

    private var layoutExtra: LayoutBinderExtra? = null

    protected var coroutineSupport: CoroutineSupport = CoroutineSupport()

    open override fun getItemCount(): Int {
        return when (moduleData) {
            is List<*> -> {
                (moduleData as List<*>).size
            }

            is Map<*, *> -> {
                // A map is shown as one item.
                1
            }

            else -> {
                // 其他类型, 默认0
                0
            }
        }
    }

    override fun getLayoutExtra(): LayoutBinderExtra {
        // Created lazily once and reused across refreshes.
        if (layoutExtra == null) {
            layoutExtra = LayoutBinderExtra()
        }
        return layoutExtra!!
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
        // Checked only at attach time; changing isWithHeader later does not add or remove a header
        // here.
        if (isWithHeader) {
            setHeader(LegoItemHeader(parent.context))
        }
    }

    open override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.LINEAR).also {
            // Spacing is applied only when verticalSpace is positive, and is converted from dp to
            // pixels as the bottom margin of the linear layout.
            layoutConfig?.verticalSpace?.apply {
                if (this > 0f) {
                    it.bottomMargin = DpUtils.dpToPx(this)
                }
            }
        }
    }

    private fun extractHeaderData(moduleData: Any?): Map<*, *>? {
        when (moduleData) {
            null -> {
                return null
            }

            is List<*> -> {
                // An empty list gets no header data; any other non-null data uses
                // extraAttribute.value, not moduleData itself.
                if (moduleData.isEmpty()) {
                    return null
                }
                // The cast throws if extraAttribute.value is neither null nor a Map.
                return extraAttribute.value as Map<*, *>?
            }

            else -> {
                return extraAttribute.value as Map<*, *>?
            }
        }
    }

    protected open fun update(moduleData: Any?) {
        this.moduleData = moduleData
        // 此处提供专门的 header 数据
        (headerBinder as? LegoItemHeader)?.setData(extractHeaderData(moduleData))
        show()
    }

    protected open fun onBindLayoutExtra(layoutExtra: LayoutBinderExtra) {

    }

    protected open fun getDslLayoutInterceptorV2(
        moduleData: Any?,
        param: LayoutParam? = null
    ): AbstractLayoutInterceptor? {
        // With the flag off, the legacy interceptor gets neither the data source type nor the
        // native callback carried by param.
        return if (isFeatureEnabled("lego_opt_dsl_data_source")) {
            layoutConfig?.dslItemHelper?.createLayoutInterceptor(
                coroutineSupport,
                moduleData,
                key,
                param
            )
        } else {
            createLegacyInterceptor(moduleData)
        }
    }

    /**
     * 老的 dsl 拦截器
     */
    @Deprecated("不再建议使用, 请使用 getDslLayoutInterceptorV2")
    protected open fun createLegacyInterceptor(moduleData: Any?): AbstractLayoutInterceptor? {
        return layoutConfig?.dslItemHelper?.createLayoutInterceptor(
            coroutineSupport,
            moduleData,
            key
        )
    }


    open override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        val params = LayoutParam().also {
            it.dataSource = legoDataSource
            it.callback = { action, data ->
                sendDataEvent(action, data)
            }
        }

        val dslInterceptor = getDslLayoutInterceptorV2(moduleData = moduleData, param = params)
        // A null interceptor leaves interceptors from an earlier refresh in place.
        if (dslInterceptor != null) {
            // Registers view type ids for the urls before update calls show().
            layoutConfig?.dslItemHelper?.collectDslUrls(moduleData)
            getLayoutExtra().apply {
                // Clearing first leaves only the interceptor for the current data.
                clearInterceptors()
                addInterceptor(dslInterceptor)
            }
        }
        // 装配 layoutExtra
        getLayoutExtra().apply {
            onBindLayoutExtra(this)
        }
        update(moduleData)
    }

    open override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Placeholder holder around an empty View; nothing is bound into it here.
        return SimpleViewHolder(View(context))
    }

    open override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        viewType: Int
    ) {
    }

    open override fun onDestroy() {
        super.onDestroy()
        coroutineSupport.cancel()
    }

    /**
     * 曝光回调
     */
    open override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        // These guards keep the index inside the data. Example: with a three-item list, position 3
        // returns and position 1 reports element 1.
        if (position < 0) {
            return
        }
        val count = getItemCount()
        if (count <= 0) {
            return
        }
        if (count <= position) {
            return
        }
        // The local copy of moduleData allows the smart casts below and reads one value
        // throughout; other types have count 0 and have already returned.
        when (val innerData = moduleData) {
            is List<*> -> {
                layoutConfig?.dslItemHelper?.reportTrack(innerData[position])
            }

            is Map<*, *> -> {
                // A map has one item, so only position 0 gets here, and the whole map is reported.
                layoutConfig?.dslItemHelper?.reportTrack(moduleData)
            }
        }
    }

}
