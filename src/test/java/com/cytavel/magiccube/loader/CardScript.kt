package com.cytavel.magiccube.loader

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.v2.MagicCard
import com.cytavel.magiccube.v2.StyleModelCache
import com.cytavel.magiccube.widget.MagicBoxLayout
import org.robolectric.shadows.ShadowDialog

// For tests of alerts drawn from a wukong card: the style server's answer for a card url, and the
// card's own script calling the app (the host runs no card script), as the shown card would.
object CardScript {

    fun serveStyle(url: String, style: String = """{"type":"container","children":[{"type":"text","text":[{"content":"${'$'}{type}"}]}]}""") {
        StyleModelCache.cacheStyleModel(url, StyleModel().apply {
            styleString = style
            styleUrl = url
            layoutModel = parseViewModel()
        })
    }

    /** The latest dialog that shows a card, if one does. */
    fun shownCard(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && find(it.window!!.decorView) != null }

    /** The card in [dialog] calls `callNative(params)`. */
    fun callNative(dialog: Dialog, params: Map<String, Any?>) = callNative(dialog.window!!.decorView, params)

    /** The card shown in [view] (a page's own card) calls `callNative(params)`. */
    fun callNative(view: View, params: Map<String, Any?>) {
        val layout = find(view)!!
        val card = MagicBoxLayout::class.java.getDeclaredField("card").apply { isAccessible = true }.get(layout) as MagicCard
        card.cardContext.config!!.magicInfo.callNativeListener.onCallNative(HashMap(params))
    }

    private fun find(view: View): MagicBoxLayout? = view as? MagicBoxLayout
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
}
