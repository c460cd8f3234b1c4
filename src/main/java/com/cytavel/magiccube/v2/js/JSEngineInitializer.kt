/*
 * Builder that assembles a MagicCardJsEngine for one card. The with* calls store config, card,
 * data and script. build then registers each bridge from WKBridges, hands card-aware bridges
 * whatever was set, and finally loads the script. All with* calls must come before build, because
 * build reads the fields only at that moment.
 */
package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.utils.runSafely
import com.cytavel.magiccube.v2.MagicCard
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.data.Data
import com.cytavel.magiccube.v2.js.bridges.wk.BaseCardWKBridge
import com.cytavel.magiccube.v2.js.bridges.wk.IWKVoidBridge
import com.cytavel.magiccube.v2.js.bridges.wk.WKBridges

class JSEngineInitializer {
    private val bridges: List<IWKVoidBridge> = WKBridges.getBridges()

    companion object {
        // Re-points the card-aware bridges of an existing engine at a new config and card; setData
        // is not called, so their data stays as it was.
        fun bindCardBridges(jsEngine: IJsEngine, magicConfig: MagicConfig, magicCard: MagicCard) {
            for ((_, value) in jsEngine.bridges) {
                if (value is BaseCardWKBridge) {
                    value.setMagicConfig(magicConfig)
                    value.setMagicCard(magicCard)
                }
            }
        }
    }
    private var scriptName: String? = null
    private var magicConfig: MagicConfig? = null

    private var magicCard: MagicCard? = null
    var data: Data? = null
        private set
    private var dataMap: HashMap<String, Any?>? = null

    private var engine: IJsEngine? = null

    @Throws(Throwable::class)
    fun build(withWkObject: Boolean): IJsEngine {
        // Fields are copied to locals so the null checks below can smart-cast.
        val magicConfig = this.magicConfig
        val magicCard = this.magicCard
        val scriptName = this.scriptName
        val data = this.data
        val dataMap = this.dataMap

        val jsEngine: IJsEngine = engine ?: MagicCardJsEngine()

        bridges.forEach {
            jsEngine.registerBridge(it)
            if (it is BaseCardWKBridge) {
                magicConfig?.let { config ->
                    it.setMagicConfig(config)
                }
                magicCard?.let { card ->
                    it.setMagicCard(card)
                }
                data?.let { d ->
                    it.setData(d)
                }
            }
        }

        // Without both a non-blank script name and data, nothing is loaded and the engine is
        // returned with bridges only.
        if (!scriptName.isNullOrBlank() && data != null) {
            // The clone taken in withData wins; when it is null or empty, the map from data is
            // read now instead, e.g. data set with an empty map that fills before build.
            val map = if (dataMap.isNullOrEmpty()) {
                data.getMap()
            } else {
                dataMap
            }
            jsEngine.load(scriptName, map, withWkObject)
        }

        return jsEngine
    }

    fun withMagicCard(magicCard: MagicCard): JSEngineInitializer {
        this.magicCard = magicCard
        return this
    }

    fun withMagicConfig(magicConfig: MagicConfig):JSEngineInitializer {
        this.magicConfig = magicConfig
        return this
    }

    fun withData(data: Data):JSEngineInitializer {
        this.data = data

        // Shallow HashMap clone, so top-level entries added or removed later do not reach build;
        // if the clone is not a HashMap, dataMap becomes null.
        runSafely {
            this.dataMap = data.getMap().clone() as? HashMap<String, Any?>
        }
        return this
    }

    fun withScriptName(scriptName: String?):JSEngineInitializer {
        this.scriptName = scriptName
        return this
    }
}
