/*
 * Process-wide registry of dialog handlers keyed by string, which HomeDialogChainHandler uses as
 * its last lookup. It also holds a nullable cachedFlag that is only stored and returned here.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog

object HomeDialogStaticHolder {
    private var cachedFlag: Boolean? = null
    private val handlers = HashMap<String, IHomeDialogHandler>()

    fun getHandler(appKey: String?): IHomeDialogHandler? {
        // Null or empty keys are never stored, so they always miss.
        if (appKey.isNullOrEmpty()) return null
        return handlers[appKey]
    }

    fun getCachedFlag(): Boolean? {
        return cachedFlag
    }

    fun setCachedFlag(value: Boolean?) {
        cachedFlag = value
    }

    fun putHandler(appKey: String?, handler: IHomeDialogHandler) {
        if (appKey.isNullOrEmpty()) return
      // The first handler for a key wins; call removeHandler before registering a replacement.
      if (handlers.containsKey(appKey)) {
            return
        }
        handlers[appKey] = handler
    }

    fun clearHandlers() {
        handlers.clear()
    }

    fun removeHandler(scene: String?) {
        if (scene == null){
            return
        }
        try {
            handlers.remove(scene)
        }catch (t: Exception){
            HomeDialogTracker.trackError(scene,t)
        }
    }
}
