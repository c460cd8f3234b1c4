/*
 * Renders map-shaped DSL items in a RecyclerView. getViewType turns a position's map into a URL
 * and then an id. createViewHolder builds a FrameLayout wrapping a MagicBoxLayout, but only for
 * ids the dslItemHelper recognizes. interceptBind finds that box at child index 0, resets its
 * layout and hands the map to bindView. bindView loads the styled content in a coroutine, and
 * event URLs go to layoutConfig.interceptStartUrl before being opened.
 */
package com.cytavel.library.lego.helper.dsl

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.core.AbstractLayoutInterceptor
import com.cytavel.library.lego.engine.LayoutConfig
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.getInitializer
import com.cytavel.magiccube.widget.MagicBoxLayout
import kotlinx.coroutines.launch

// dsl使用的布局拦截器
open class MagicDslLayoutInterceptor(
        val layoutConfig: LayoutConfig,
        val coroutineSupport: CoroutineSupport?,
        val data: Map<Int, Any?>,
        val moduleKey: String? = ""
) : AbstractLayoutInterceptor() {

    /**
     * Returns null when the position has no entry or its value is not a map.
     */
    private fun getMapData(position: Int): Map<String, Any>? {
        return data[position] as? Map<String, Any>
    }

    /**
     * interceptBind relies on this shape, a FrameLayout whose first child is a MagicBoxLayout, and
     * returns false for any other.
     */
    open fun createViewHolder(
            context: Context,
            type: Int
    ): RecyclerView.ViewHolder {
        val frameLayout = FrameLayout(context)
        frameLayout.addView(MagicBoxLayout(context))
        return SimpleViewHolder(frameLayout)
    }

    override fun createViewHolder(
            parent: ViewGroup,
            type: Int
    ): RecyclerView.ViewHolder? {
        val context = parent.context ?: return null
        // Types the helper does not mark as DSL ids get a null holder.
        return if (layoutConfig.dslItemHelper.isDslId(type)) {
            createViewHolder(context, type)
        } else {
            null
        }
    }

    override fun getViewType(position: Int): Int? {
        // A missing or non-map entry yields a null type.
        val dslData = getMapData(position) ?: return null
        val url = layoutConfig.dslItemHelper.getDslUrl(dslData)
        return layoutConfig.dslItemHelper.getIdByUrl(url)
    }

    open var nativeCallback: ((String, HashMap<String, Any?>) -> Unit)? = null

    /**
     * Sends url, moduleKey and the item map under the name "legoCallNative" and does nothing while
     * nativeCallback is null.
     */
    private fun sendNativeCall(url: String, dslData: Map<String, Any>) {
        nativeCallback?.invoke("legoCallNative", hashMapOf<String, Any?>().apply {
            put("url", url)
            put("moduleKey", moduleKey)
            put("data", dslData)
        })
    }

    protected fun openUrl(context: Context?, url: String) {
        if (context == null) return
        // A null moduleKey is passed as an empty string.
        getInitializer()?.startUrl(context, url, moduleKey ?: "")
    }

    protected open fun bindView(dslContainerView: MagicBoxLayout, dslData: Map<String, Any>) {
        // Nothing loads when coroutineSupport is null.
        coroutineSupport?.launch {
            val url = layoutConfig.dslItemHelper.getDslUrl(dslData)
            // A URL consumed by interceptStartUrl stops there, and any other is opened through
            // openUrl.
            dslContainerView.loadWithStyleUrl(url, dslData) { eventUrl ->
                if (layoutConfig.interceptStartUrl(dslContainerView.context, eventUrl, moduleKey ?: "", dslData))
                    Unit
                else {
                    openUrl(dslContainerView.context, eventUrl)
                }
            }
        }
    }

    override fun interceptBind(
            holder: RecyclerView.ViewHolder,
            position: Int
    ): Boolean {
        val frameLayout = holder.itemView as? FrameLayout
                ?: return false
        if (frameLayout.childCount <= 0) return false
        val dslContainerView = frameLayout[0] as? MagicBoxLayout
                ?: return false
        // This is set on every bind, so a recycled box always fills the width and wraps its
        // height.
        dslContainerView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        dslContainerView.gravity = Gravity.CENTER
        val dslData = getMapData(position) ?: return false
        bindView(dslContainerView, dslData)
        // True tells the caller this interceptor bound the item.
        return true
    }

}
