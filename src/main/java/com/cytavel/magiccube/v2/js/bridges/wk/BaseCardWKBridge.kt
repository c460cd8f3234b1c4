/*
 * Base for the JS bridges, holding the card, its config and its data for subclasses. Card and
 * config are held weakly, so once either is collected the getters return null and handlers bail
 * out early. Callers must call setMagicCard and setMagicConfig before a handler runs; until then
 * every lookup through these getters is null. JS callbacks go through the object's event queue,
 * and UI work goes through the card context's post.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import android.content.Context
import com.cytavel.magiccube.utils.UIUtils
import com.cytavel.magiccube.v2.MagicCard
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject
import com.cytavel.magiccube.v2.js.wrapper.WKJSArray
import java.lang.ref.WeakReference

open class BaseCardWKBridge {

    /**
     * Held weakly so the bridge does not keep the card alive.
     */
    private var magicCardRef: WeakReference<MagicCard>? = null
    private var magicConfigRef: WeakReference<MagicConfig>? = null
    open fun onAttach() {

    }

    open fun onDetach() {

    }

    fun setMagicCard(magicCard: MagicCard) {
        magicCardRef = WeakReference(magicCard)
    }

    fun setMagicConfig(magicConfig: MagicConfig) {
        magicConfigRef = WeakReference(magicConfig)
    }

    /**
     * Unlike card and config, the data is held strongly.
     */
    fun setData(data: Data) {
        _data = data
    }

    fun invokeJsMethod(obj: IWKJSObject, methodName: String, array: WKJSArray?) {
        obj.postToEventQueue {
            // The liveness check runs when the queued task executes, not when it is posted, since
            // the context may die in between.
            if (!isContextAlive()) return@postToEventQueue
            obj.callVoidFunction(methodName, array)
        }
    }

    fun postToCardContext(runnable: Runnable) {
        getMagicCard()?.cardContext?.post(runnable)
    }

    protected fun getContext(): Context? {
        return getMagicCard()?.getContext()
    }

    protected fun getMagicCard(): MagicCard? {
        return magicCardRef?.get()
    }

    protected fun getMagicConfig(): MagicConfig? {
        return magicConfigRef?.get()
    }

    protected fun isSessionReady(): Boolean {
        val card = getMagicCard() ?: return false
        val config = getMagicConfig() ?: return false
        // Returns false when card, config or the config's session result is missing; otherwise the
        // card context decides whether the session matches.
        return card.cardContext.matchesSession(config.sessionResult ?: return false)
    }

    private var _data: Data? = null

    protected val data: Data?
        get() = _data

    protected fun isContextAlive(): Boolean {
        return UIUtils.isContextAlive(getContext())
    }
}
