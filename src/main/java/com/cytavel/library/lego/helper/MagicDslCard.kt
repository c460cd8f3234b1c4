/*
 * Renders module data as a single MagicBoxLayout row styled from dslUrl, and reports a tracking
 * event when the row is validly exposed. onDataRefresh stores the data and calls show, and
 * getItemCount then decides whether the row exists. The view holder builds the layout, and binding
 * loads the style in coroutineSupport. onDestroy cancels that coroutine scope, so pending loads
 * stop once the card is destroyed.
 */
package com.cytavel.library.lego.helper

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.utils.LegoTrackHelper
import com.cytavel.magiccube.widget.MagicBoxLayout

import kotlinx.coroutines.launch

/**
 * DSL 类型的 card 基类
 *
 *
 * 如果使用 该类来构造使用dsl展示的 卡片，dsl数据结构size只能是1，其他地方需要视情况进行修改，通过传递
 *
 *
 * [ILegoCardEvent.onDestroy] 生命周期 来 实现取消 耗时的网络请求 或 其他资源
 */
@Deprecated(message = "不再建议使用,请使用 [DynamicCard]")
open class MagicDslCard : SimpleCard() {
    protected open var dslData: Any? = null
    protected open val coroutineSupport = CoroutineSupport()

    protected open fun createDslViewHolder(context: Context): RecyclerView.ViewHolder {
        return SimpleViewHolder(MagicBoxLayout(context))
    }


    protected open fun bindDslView(holder: RecyclerView.ViewHolder, dataMap: Map<String, Any>) {
        // Holders whose itemView is not a MagicBoxLayout are left unbound.
        val dslLayout = holder.itemView as? MagicBoxLayout ?: return
        coroutineSupport.launch {
            dslLayout.loadWithStyleUrl(
                this@MagicDslCard.dslUrl, dataMap, null
            )
        }
    }


    protected fun reportTrack() {

        if (getItemCount() <= 0) {
            return
        }

        // Any exception while reading the map or tracking is caught and dropped.
        try {
            //获取ext数据
            val dataMap = this.dslData as? Map<*, *>
            // A trackParam entry inside the module data takes precedence over the card's own
            // trackParam.
            val trackParamMap = dataMap?.get("trackParam") ?: trackParam

            val trackMap = trackParamMap as? Map<*, *> ?: return


            // 预留字段参数
            val categoryId = trackMap["categoryId"] as? String ?: return
            // categoryId, pageId and moduleId must all be strings or no event is sent;
            // businessInfo may be absent.
            val pageId = trackMap["pageId"] as? String ?: return
            val moduleId = trackMap["moduleId"] as? String ?: return
            val businessInfo = trackMap["businessInfo"] as? HashMap<String, String>?
            LegoTrackHelper.trackPageEvent(categoryId, pageId, moduleId, businessInfo)

        } catch (e: Exception) {
        }
    }

    override fun layout(): LayoutModel {
        return LayoutModel(LayoutType.SIMPLE)
    }


    override fun getItemCount(): Int {
        // Both data and a non-empty dslUrl are required, so the card shows one row or none; a
        // count of zero also makes reportTrack return early.
        if (dslData != null && !dslUrl.isNullOrEmpty()) {
            return 1
        }
        return 0
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // Without a context no MagicBoxLayout is built, and a plain View holder takes its place.
        val context = context ?: return SimpleViewHolder(View(context))
        return createDslViewHolder(context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
        val context = context ?: return
        if (context is Activity && context.isFinishing) {
            //如果activity 是finish状态，不bindview
            return
        }
        // Data that is not a Map leaves the holder unbound.
        val dataObj = dslData as? Map<String, Any>?
        if (dataObj == null) {
            return
        }
        bindDslView(holder, dataObj)
    }


    override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
        super.onDataRefresh(moduleData, legoDataSource)
        this.dslData = moduleData
        show()
    }

    override fun onValidExpose(position: Int) {
        super.onValidExpose(position)
        reportTrack()
    }

    override fun onDestroy() {
        super.onDestroy()
        //cancel请求和不再收到响应
        coroutineSupport.cancel()
    }

}
