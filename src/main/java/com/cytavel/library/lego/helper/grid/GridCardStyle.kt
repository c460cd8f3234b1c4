/*
 * Base for grid card styles: each subclass supplies a type code, binds a view holder to a
 * GridListEntity and reports its visible items, all through one tracking manager keyed by page and
 * card.
 */
package com.cytavel.library.lego.helper.grid

import android.content.Context
import com.cytavel.library.lego.helper.grid.helper.GridCardTrackManager
import com.cytavel.library.lego.helper.grid.model.GridListEntity

abstract class GridCardStyle(
    val pageKey: String? = null, val cardKey: String? = null
) {
    /**
     * 挂一下卡片的曝光打点
     */
    val trackManager by lazy {
        // Built on first access from the keys given to the constructor.
        GridCardTrackManager(pageKey, cardKey)
    }

    abstract fun getStyleType(): Int

    abstract fun bind(context: Context?, vh: AbsGridCard.VH?, entity: GridListEntity?)

    abstract fun reportVisibleItems(bottomMargin: Int)
}
