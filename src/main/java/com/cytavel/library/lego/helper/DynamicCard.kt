/*
 * Presents module data as one card item whose own view holder is an empty View that binds nothing,
 * with layout work handed to a DSL layout interceptor. Each onDataRefresh builds a LayoutParam
 * carrying the data source and a callback into sendDataEvent. It then gets an interceptor through
 * the feature-flagged V2 path or the legacy one, registers DSL urls, swaps the interceptor in,
 * runs the subclass hook on the layout extra, and finally stores the data and calls show().
 * Exposure reports tracking for the whole module data, and onDestroy cancels the coroutine support
 * that the card passes to every interceptor it creates.
 */
package com.cytavel.library.lego.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.AbstractLayoutInterceptor
import com.cytavel.library.lego.core.LayoutBinderExtra
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutParam
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.utils.isFeatureEnabled

open class DynamicCard : SimpleCard() {
    protected var moduleData: Any? = null

    private var layoutExtra: LayoutBinderExtra? = null

    protected var coroutineSupport: CoroutineSupport = CoroutineSupport()

    open override fun getItemCount(): Int {
        // Always one item, whatever shape moduleData has.
        return 1
    }

    open override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }

    override fun getLayoutExtra(): LayoutBinderExtra {
        // Created lazily on first use and reused, so later refreshes work on the same object.
        if (layoutExtra == null) {
            layoutExtra = LayoutBinderExtra()
        }
        return layoutExtra!!
    }

    protected open fun onBindLayoutExtra(layoutExtra: LayoutBinderExtra) {

    }


    protected open fun getDslLayoutInterceptorV2(
        moduleData: Any?,
        param: LayoutParam? = null
    ): AbstractLayoutInterceptor? {
        // With the flag off, the legacy interceptor is built without the data source type or the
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
    @Deprecated("不再建议使用")
    protected open fun createLegacyInterceptor(moduleData: Any?): AbstractLayoutInterceptor? {
        return layoutConfig?.dslItemHelper?.createLayoutInterceptor(
            coroutineSupport,
            moduleData,
            key
        )
    }

    protected open fun update(moduleData: Any?) {
        this.moduleData = moduleData
        show()
    }


    open override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        val params = LayoutParam().also {
            it.dataSource = legoDataSource
            it.callback = { action, data ->
                sendDataEvent(action, data)
            }
        }

        // A null result, such as when layoutConfig or its helper is absent, keeps whatever
        // interceptors were added earlier.
        val dslInterceptor = getDslLayoutInterceptorV2(moduleData = moduleData, param = params)
        if (dslInterceptor != null) {
            // Assigns view type ids for the urls before update calls show().
            layoutConfig?.dslItemHelper?.collectDslUrls(moduleData)
            getLayoutExtra().apply {
                // Clears before adding, so only the interceptor for the current data remains.
                clearInterceptors()
                addInterceptor(dslInterceptor)
            }
        }
        // 装配 layoutExtra
        getLayoutExtra().apply {
            // Runs even when no interceptor was created, so subclasses always get the hook.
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
        // Only a Map with a trackParam entry produces an event; list data reports nothing.
        layoutConfig?.dslItemHelper?.reportTrack(moduleData)
    }
}
