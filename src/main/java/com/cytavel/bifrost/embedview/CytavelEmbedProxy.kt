/*
 * Maps an embed view type string to a view class through a shared static registry, which
 * getEmbedViewClass reads on each lookup.
 */
package com.cytavel.bifrost.embedview

import com.mpaas.mriver.integration.embed.RVEmbedProxy

class CytavelEmbedProxy : RVEmbedProxy {
    companion object {
        var embedMap = HashMap<String?, Class<*>>()
        fun addRegisterEmbedView(type: String?, kClass: Class<*>) {
            embedMap[type] = kClass
        }

        fun removeRegisterEmbedView(type: String?) {
            embedMap.remove(type)
        }
    }

    /**
     * Returns null for a type that was never registered.
     */
    override fun getEmbedViewClass(type: String?): Class<*>? {
        return embedMap[type]
    }
}
