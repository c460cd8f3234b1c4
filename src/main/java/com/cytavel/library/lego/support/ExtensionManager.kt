/*
 * Supplies views for one layout, preferring a preloaded view from preLoadService under a key built
 * from the page key, layout key and offset, and inflating the resolved layout resource otherwise.
 * addPreLayout records such keys together with a layout id and count in a list shared by all
 * instances.
 */
package com.cytavel.library.lego.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.cytavel.library.lego.api.model.PreLayoutEntity
import com.cytavel.library.lego.core.ILayout
import com.cytavel.library.lego.engine.service.IPreLoadLayoutService
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.ISubCard
import java.util.concurrent.CopyOnWriteArrayList

class ExtensionManager(private val context: Context, private val layout: ILayout) {

    companion object {
        var preLayoutCache = CopyOnWriteArrayList<PreLayoutEntity>()
    }

    var preLoadService: IPreLoadLayoutService? = null

    /**
     * An ICard key includes the offset, so page "p", key "k" and offset 2 give "LEGOp_k2"; an
     * ISubCard key ignores the offset, and any other layout gets an empty key.
     */
    private fun getLayoutKey(offset: Int): String {
        return if (layout is ICard) {
            "LEGO${layout.pageKey}_${layout.key}${offset}"
        } else if (layout is ISubCard) {
            "LEGO${layout.pageKey}_${layout.key}"
        } else {
            ""
        }
    }

    /**
     * Any exception from the preload service or from inflation returns null, so callers must
     * handle a missing view; inflating with a null parent drops the root's XML layout params.
     */
    fun createView(offset: Int = 0): View? {
        return try {
            preLoadService?.getLayout(getLayoutKey(offset), context) ?:
                LayoutInflater.from(context)
                    .inflate(layout.resolveOffset(offset), null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The lock is per instance, but the list is shared; CopyOnWriteArrayList keeps adds from
     * different instances consistent. Repeated calls add duplicate entries.
     */
    @Synchronized
    fun addPreLayout(offset: Int = 0, count: Int = 1) {
        preLayoutCache.add(
            PreLayoutEntity().apply {
                layoutKey = getLayoutKey(offset)
                layoutId = layout.resolveOffset(offset)
                this.count = count
            }
        )
    }

}
